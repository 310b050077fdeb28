/*
 * Adapter for the list of prizes the user won. Each row shows the prize image, its name and "兑换码："
 * followed by its code. The confirm button shows only for prizes not yet confirmed, and a tap
 * passes the row's position to the OnConfirmListner set through setListner.
 */
package com.evnedor.myinvite.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.myinvite.R;
import com.evnedor.myinvite.model.UserExchange;

import java.util.List;

/**
 * Lists prizes the user won with their exchange codes. A prize not yet confirmed ("True" in
 * ClientIsChange means confirmed) shows a confirm button that reports its position.
 */
public class UserExchangeAdapter extends BaseAdapter {
	private List<UserExchange> list;
	private FragmentActivity mContext;
	/**
	 * This may stay null; if it does, taps on confirm are ignored.
	 */
	private OnConfirmListner listner;

	public UserExchangeAdapter(List<UserExchange> list, FragmentActivity ctx) {
		this.list = list;
		this.mContext = ctx;
	}

	/**
	 * Only swaps the list reference. Call notifyDataSetChanged for the list to redraw.
	 */
	public void setList(List<UserExchange> list) {
		this.list = list;
	}

	public void setListner(OnConfirmListner listner) {
		this.listner = listner;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are never called for it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row view is inflated once and keeps its views in a holder stored in the tag; a
		// recycled row gets the holder back without looking the views up again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_exchange, parent, false);
			holder.iv_prize = (ImageView) convertView.findViewById(R.id.iv_prize);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			holder.btn_confirm = (Button) convertView.findViewById(R.id.btn_confirm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserExchange exchange = list.get(position);
		holder.tv_name.setText(exchange.getPrizeName());
		holder.tv_code.setText("兑换码：" + exchange.getPrizeCode());
		// The check is an exact, case-sensitive match on "True", so "true", null or any other
		// value leaves the button visible.
		holder.btn_confirm.setVisibility("True".equals(exchange.getClientIsChange()) ? View.GONE : View.VISIBLE);
		// The click listener is set again on every bind, because a recycled button still holds the
		// listener of the row it showed before, which would report the wrong position.
		holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listner != null) {
					listner.onConfirm(position);
				}
			}
		});
		ImgTool.getInstance().loadImg(exchange.getPrizeLogo(), holder.iv_prize);
		return convertView;
	}

	/** Told the position of the prize whose confirm button was tapped. */
	public interface OnConfirmListner {
		void onConfirm(int position);
	}

	class ViewHolder {
		ImageView iv_prize;
		TextView tv_name, tv_code;
		Button btn_confirm;
	}
}
