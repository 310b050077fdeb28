/*
 * Binds a list of MyWenzhengModel items to list rows, each showing a title, a line of the form
 * asker 对 area 提问 time, and a four-label, three-icon progress bar. getView inflates a row once,
 * caches its child views in a MyHodler stored as the view's tag, and on every bind sets the texts
 * and passes the item's progress string to MyHodler.setState. setState colours the labels and
 * swaps the icons for progress values "1" to "4".
 */
package com.evnedor.dtpolitics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.model.MyWenzhengModel;

import java.util.List;

public class WenZhengProgressAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, which getCount reports as an empty list and getItem as null for every position.
	 */
	private List<MyWenzhengModel> list;

	public WenZhengProgressAdapter(Context context, List<MyWenzhengModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only swaps the reference, so nothing redraws until the caller also calls
	 * notifyDataSetChanged.
	 */
	public void setList(List<MyWenzhengModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return (list != null ? list.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or the position is past its end.
		return list != null && position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it is not tied to any item and changes when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHodler wzViewHolder = null;
		// A recycled row already has its holder as its tag, so only a fresh row pays for inflation
		// and the findViewById lookups.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_question_progress_item, null);
			wzViewHolder = new MyHodler();
			wzViewHolder.txtContentAskTime = (TextView) convertView.findViewById(R.id.txtContentAskTime);
			wzViewHolder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
			wzViewHolder.txtState1 = (TextView) convertView.findViewById(R.id.txtState1);
			wzViewHolder.txtState2 = (TextView) convertView.findViewById(R.id.txtState2);
			wzViewHolder.txtState3 = (TextView) convertView.findViewById(R.id.txtState3);
			wzViewHolder.txtState4 = (TextView) convertView.findViewById(R.id.txtState4);
			wzViewHolder.ivState1 = (ImageView) convertView.findViewById(R.id.iv_state1);
			wzViewHolder.ivState2 = (ImageView) convertView.findViewById(R.id.iv_state2);
			wzViewHolder.ivState3 = (ImageView) convertView.findViewById(R.id.iv_state3);
			convertView.setTag(wzViewHolder);
		} else {
			wzViewHolder = (MyHodler) convertView.getTag();
		}
		// Unlike getItem, this reads the list directly with no null or range check.
		MyWenzhengModel myWenzhengModel = list.get(position);
		wzViewHolder.txtContent.setText(myWenzhengModel.getPoliticsTitle());
		// The time asked is cut at its last colon, which drops the final field, so "10:30:45"
		// becomes "10:30".
		wzViewHolder.txtContentAskTime.setText(myWenzhengModel.getUserRealName() + " 对  "
					+ myWenzhengModel.getPoliticsAreaName() + " 提问    "
					+ myWenzhengModel.getCreateTime().substring(0, myWenzhengModel.getCreateTime().lastIndexOf(":"))
					+ "\t");
		// The progress string picks one of the fixed colour and icon patterns in setState.
		String state = list.get(position).getProgress();
		wzViewHolder.setState(state);
		return convertView;
	}

	/**
	 * An inner class, so each holder loads its own copy of the two icon drawables through the
	 * adapter's context when it is built, once per inflated row.
	 */
	private class MyHodler {

		private TextView txtState1;
		private TextView txtState2;
		private TextView txtState3;
		private TextView txtState4;
		private Drawable topDrawable2 = context.getResources().getDrawable(
				R.drawable.dt_standard_schedule_icon2);
		private Drawable topDrawable3 = context.getResources().getDrawable(
				R.drawable.dt_standard_schedule_icon3);
		private ImageView ivState1;
		private ImageView ivState2;
		private ImageView ivState3;
		private TextView txtContent;
		private TextView txtContentAskTime;
		private String state;

		public ImageView getIvState1() {
			return ivState1;
		}

		public ImageView getIvState2() {
			return ivState2;
		}

		public ImageView getIvState3() {
			return ivState3;
		}
		public TextView getTxtState1() {
			return txtState1;
		}

		public void setTxtState1(TextView txtState1) {
			this.txtState1 = txtState1;
		}

		public TextView getTxtState2() {
			return txtState2;
		}

		public void setTxtState2(TextView txtState2) {
			this.txtState2 = txtState2;
		}

		public TextView getTxtState3() {
			return txtState3;
		}

		public void setTxtState3(TextView txtState3) {
			this.txtState3 = txtState3;
		}

		public TextView getTxtState4() {
			return txtState4;
		}

		public void setTxtState4(TextView txtState4) {
			this.txtState4 = txtState4;
		}

		public String getState() {
			return state;
		}
		
	
		/**
		 * Progress n colours labels 1 to n with common_color and greys the rest, and icon k gets
		 * topDrawable2 when k is below n, otherwise topDrawable3; for "3", labels 1 to 3 are
		 * coloured, label 4 is grey, icons 1 and 2 use topDrawable2 and icon 3 uses topDrawable3.
		 */
		public void setState(String state) {
			this.state = state;
			// Any other value, null included, matches no branch and leaves the views as the
			// previous bind set them, so a recycled row keeps the old row's colours.
			if("1".equals(state)){
				getIvState1().setImageDrawable(topDrawable3);
				getIvState2().setImageDrawable(topDrawable3);
				getIvState3().setImageDrawable(topDrawable3);
				getTxtState1().setTextColor(context.getResources().getColor(R.color.common_color));
				getTxtState2().setTextColor(Color.parseColor("#989898"));
				getTxtState3().setTextColor(Color.parseColor("#989898"));
				getTxtState4().setTextColor(Color.parseColor("#989898"));
			}else if("2".equals(state)){
				getIvState1().setImageDrawable(topDrawable2);
				getIvState2().setImageDrawable(topDrawable3);
				getIvState3().setImageDrawable(topDrawable3);
				getTxtState1().setTextColor(context.getResources().getColor(R.color.common_color));
				getTxtState2().setTextColor(context.getResources().getColor(R.color.common_color));
				getTxtState3().setTextColor(Color.parseColor("#989898"));
				getTxtState4().setTextColor(Color.parseColor("#989898"));
			}else if("3".equals(state)){
				getIvState1().setImageDrawable(topDrawable2);
				getIvState2().setImageDrawable(topDrawable2);
				getIvState3().setImageDrawable(topDrawable3);
				getTxtState1().setTextColor(context.getResources().getColor(R.color.common_color));
				getTxtState2().setTextColor(context.getResources().getColor(R.color.common_color));
				getTxtState3().setTextColor(context.getResources().getColor(R.color.common_color));
				getTxtState4().setTextColor(Color.parseColor("#989898"));
			}else if("4".equals(state)){
				getIvState1().setImageDrawable(topDrawable2);
				getIvState2().setImageDrawable(topDrawable2);
				getIvState3().setImageDrawable(topDrawable2);
				getTxtState1().setTextColor(context.getResources().getColor(R.color.common_color));
				getTxtState2().setTextColor(context.getResources().getColor(R.color.common_color));
				getTxtState3().setTextColor(context.getResources().getColor(R.color.common_color));
				getTxtState4().setTextColor(context.getResources().getColor(R.color.common_color));
			}
		}
	}
}
