/*
 * List adapter that draws one row per GiftModel: prize name, required invite count, a status badge
 * and the prize logo. Rows reuse their views through a ViewHolder stored in the view's tag.
 * setGiftModels only replaces the list reference; the adapter triggers no refresh itself.
 */
package com.evnedor.myinvite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.myinvite.R;
import com.evnedor.myinvite.model.GiftModel;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
	private List<GiftModel> giftModels;
	private Context mContext;
	public GiftAdapter(Context ctx,List<GiftModel> giftModels) {
		this.mContext = ctx;
		this.giftModels = giftModels;
	}
	
	public void setGiftModels(List<GiftModel> giftModels) {
		this.giftModels = giftModels;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return giftModels == null?0:giftModels.size();
	}

	@Override
	public Object getItem(int position) {
		return giftModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its child views are cached in a holder. A recycled row reads
		// the holder back from its tag, so findViewById runs only once per row view.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_gift, parent,false);
			holder.iv_gift = (ImageView) convertView.findViewById(R.id.iv_gift);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		GiftModel giftModel = giftModels.get(position);
		holder.tv_name.setText(giftModel.getPrizeName());
		// The count label shows getPrizePrice as the number of invites needed, e.g. "邀请人数：5人".
		holder.tv_count.setText("邀请人数："+giftModel.getPrizePrice()+"人");

		// Status mapping: "1" is exchanged and "2" is not yet qualified, both on the grey badge.
		// Any other non-null value is exchangeable, on the can_exchange badge. A null value shows
		// as exchanged.
		if(giftModel.getPrizeIsChange() != null){
			if(giftModel.getPrizeIsChange().equals("1")){
				holder.tv_status.setText("已兑换");
				holder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.no_exchange_status));
			}else if(giftModel.getPrizeIsChange().equals("2")){
				holder.tv_status.setText("未达条件");
				holder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.no_exchange_status));
			}else{
				holder.tv_status.setText("可兑换");
				holder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.can_exchange_status));
			}
		}else{
			holder.tv_status.setText("已兑换");
			holder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.no_exchange_status));
		}


		// The logo is loaded on every bind, so a recycled row shows this row's image rather than
		// the previous one's.
		ImgTool.getInstance().loadImg(giftModel.getPrizeLogo(), holder.iv_gift);
		return convertView;
	}
	class ViewHolder{
		ImageView iv_gift;
		TextView tv_name,tv_count,tv_status;
	}
}
