/*
 * Lists an expert's answered questions from Hotspot items, each row showing the question and the
 * reply with a coloured prefix. The image URL and user name given to the constructor are the same
 * for every row; only the two texts vary with position. getView inflates each row once and keeps
 * its four views in a ViewHolder_ProfessionerHelp tag.
 */
package com.evnedor.dtmutual.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.dtmutual.R;
import com.evnedor.dtmutual.model.Hotspot;

import java.util.List;

//专家解疑 适配器

public class ProfessionerHelpAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List list;
	/**
	 * Shared by all rows and set only in the constructor, so changing them needs a new adapter.
	 */
	private String imgUrl;
	private String userName;
	private Context context;

	public ProfessionerHelpAdapter(Context context, List list, String imgUrl,
			String userName) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.imgUrl = imgUrl;
		this.userName = userName;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Requires a non-null list from the constructor.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder_ProfessionerHelp holder;
		if (convertView == null) {
			holder = new ViewHolder_ProfessionerHelp();
			convertView = mInflater.inflate(R.layout.item_professioner_help,
					null);
			holder.professioner_help_img = (ImageView) convertView
					.findViewById(R.id.professioner_help_img);
			holder.professioner_help_name = (TextView) convertView
					.findViewById(R.id.professioner_help_name);

			holder.professioner_help_cooperationcontent = (TextView) convertView
					.findViewById(R.id.professioner_help_cooperationcontent);

			holder.professioner_help_reply = (TextView) convertView
					.findViewById(R.id.professioner_help_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_ProfessionerHelp) convertView.getTag();
		}

		Hotspot hotspot = (Hotspot) list.get(position);
		ImgTool.getInstance().loadImg(imgUrl, holder.professioner_help_img);

		holder.professioner_help_name.setText(userName);

		String questionText = "问：" + hotspot.getCooperationContent();
		SpannableStringBuilder builder1 = new SpannableStringBuilder(questionText);
		ForegroundColorSpan questionSpan = new ForegroundColorSpan(context
				.getResources().getColor(R.color.red));
		// The span covers indices 0 to 2, the two-character prefix; for content "X" the text is
		// three characters long and only the first two are red.
		builder1.setSpan(questionSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		String answerText = "答：" + hotspot.getReply();
		SpannableStringBuilder builder2 = new SpannableStringBuilder(answerText);
		ForegroundColorSpan answerSpan = new ForegroundColorSpan(context
				.getResources().getColor(R.color.common_color));
		// Same two-character range in the common colour; INCLUSIVE_EXCLUSIVE only matters for text
		// later inserted at the span's edges, which does not happen here.
		builder2.setSpan(answerSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		holder.professioner_help_cooperationcontent.setText(builder1);
		holder.professioner_help_reply.setText(builder2);

		return convertView;
	}

}
