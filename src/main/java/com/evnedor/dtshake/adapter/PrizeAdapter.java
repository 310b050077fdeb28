/*
 * Fills one list cell per ScoreExchange of the score mall. getView inflates item_prize only when
 * no recycled view is offered, then writes the exchange's picture, name, gold cost and remaining
 * count into it. The list arrives through setData, and getCount reports zero until one is given.
 */
package com.evnedor.dtshake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.dtshake.R;
import com.evnedor.dtshake.model.ScoreExchange;

import java.util.List;

/**
 * Cells of the score mall (FragmentPrize): picture, name, the gold it costs and how many are left
 * of each ScoreExchange.
 */
public class PrizeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<ScoreExchange> data;

	public PrizeAdapter(LayoutInflater inflater, Context context) {
		this.inflater = inflater;
		this.context = context;
	}

	/**
	 * Only swaps the list reference. The view shows the new rows after notifyDataSetChanged, which
	 * this method leaves to the caller.
	 */
	public void setData(List<ScoreExchange> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell already holds the item_prize layout, so only new cells are inflated.
		// Every field below is rewritten, so no text from an earlier row stays.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_prize, parent, false);
		}
		ScoreExchange exchange = data.get(position);
		LoadImageTool.loadimage(exchange.getExchangePic(), (ImageView) convertView.findViewById(R.id.iv_prize));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(exchange.getExchangeName());
		((TextView) convertView.findViewById(R.id.tv_gold)).setText(exchange.getExchangeScore() + "金币");
		((TextView) convertView.findViewById(R.id.tv_number)).setText("剩余" + exchange.getExchangeNum());
		return convertView;
	}
}
