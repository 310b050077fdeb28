/*
 * Binds goods list models to rows showing name, shortened summary, sell price, struck-through
 * original price, thumbnail, distance from a stored location and an optional badge. The
 * constructor takes the location once from MyApplication's static fields, so rows measure distance
 * from that position until a new adapter is built. getView inflates a row or reuses its holder,
 * then setContentView fills it. getListViewHolder also recomputes maxEms, which setContentView
 * uses to cut the summary.
 */
package com.evnedor.dtshop.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.application.MyApplication;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.utils.StringOper;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.model.GoodsIndexListModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

	/**
	 * The initial empty list is replaced by the constructor argument, which may be null; getCount
	 * and getItem then act as if the list were empty.
	 */
	private List<GoodsIndexListModel> goodslist = new ArrayList<GoodsIndexListModel>();
	private LayoutInflater mLayoutInflater;
	/** the context */
	private Context mContext = null;
	private MyApplication app;
	/**
	 * Snapshot of the device position used as the origin for every row's distance.
	 */
	private double Latitude=0;
	private double Longitude=0;
	private int maxEms=0;
	public GoodsListAdapter(Context context, List<GoodsIndexListModel> informationList) {
		super();
		this.mContext = context;
		this.goodslist = informationList;
		if (mLayoutInflater == null) {

			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// The context must be the MyApplication instance itself; an activity or other context
		// makes this cast throw ClassCastException.
		app=(MyApplication) context;
		Latitude=MyApplication.latitude;
		Longitude=MyApplication.lontitude;
	}

	@Override
	public int getCount() {
		return goodslist != null ? goodslist.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return goodslist != null ? goodslist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder viewHolder = null;
		if (convertView == null) {

			convertView = mLayoutInflater.inflate(R.layout.goodslist_item1,
					null);

			viewHolder = getListViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ListViewHolder) convertView.getTag();
		}
		// Binding happens on every call, not only after inflation, so a recycled row is
		// overwritten with the item at its new position.
		setContentView(viewHolder, position);
		return convertView;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setContentView(ListViewHolder viewHolder, int position) {
		if (goodslist != null && goodslist.size() > 0) {
			GoodsIndexListModel information = goodslist.get(position);

			viewHolder.dt_standard_goods_index_list_goodsname
					.setText(information.getGoodsName());
			viewHolder.dt_standard_goods_index_list_goodsdetail
					.setText(StringOper.CutStringToLength(maxEms,information.getSummary()));
			viewHolder.dt_standard_goods_index_list_goodsprice
					.setText("￥"+information.getSellPrice());
			// setFlags replaces all existing paint flags, so only strike-through and anti-aliasing
			// remain on the old-price text.
			viewHolder.dt_standard_goods_index_list_goodsoldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			viewHolder.dt_standard_goods_index_list_goodsoldprice.setText("￥"+information.getGoodsFakePrice());
			ImgTool.getInstance().loadImg(information.getSmallPicUrl(), viewHolder.dt_standard_goods_index_list_imageid);

			// distanceBetween writes the distance in metres into results[0]. parseDouble throws if
			// a coordinate string is null or not numeric, which aborts the bind.
			float[] results = new float[1];
			Location.distanceBetween(Latitude, Longitude,
					Double.parseDouble(information.getLatitude()),Double.parseDouble(information.getLongitude()), results);

			if (results != null) {
				viewHolder.dt_standard_goods_index_list_goodsaddress
						.setText(StringOper.getDistance(results[0]));
			}

			Log.i("tag", information.getGoodsFlag());

			// Clears the badge first, so a recycled row whose item has no matching flag shows no
			// leftover badge.
			viewHolder.dt_standard_goods_index_list_imageflag.setBackgroundResource(0);
			// setBackground exists only from API 16. Older devices take the else branch, which
			// uses setBackgroundDrawable with the same flag-to-badge mapping.
			if(Build.VERSION.SDK_INT >= 16){
				// Flags 2, 3 and 4 each pick a badge, and 5 reuses the badge of 4. Any other value
				// leaves the background cleared.
				if(information.getGoodsFlag().equalsIgnoreCase("2"))
				{
					viewHolder.dt_standard_goods_index_list_imageflag
							.setBackground(mContext
									.getResources()
									.getDrawable(
											R.drawable.dt_standard_goods_goodsindex_noappointmentflagimg));
				}
				else if(information.getGoodsFlag().equalsIgnoreCase("3"))
				{
					viewHolder.dt_standard_goods_index_list_imageflag
							.setBackground(mContext
									.getResources()
									.getDrawable(
											R.drawable.dt_standard_goods_goodsindex_hotflagimg));
				}
				else if(information.getGoodsFlag().equalsIgnoreCase("4"))
				{
					viewHolder.dt_standard_goods_index_list_imageflag
							.setBackground(mContext
									.getResources()
									.getDrawable(
											R.drawable.dt_standard_goods_goodsindex_newgoodsflagimg));
				}else if(information.getGoodsFlag().equalsIgnoreCase("5"))
				{
					viewHolder.dt_standard_goods_index_list_imageflag
							.setBackground(mContext
									.getResources()
									.getDrawable(
											R.drawable.dt_standard_goods_goodsindex_newgoodsflagimg));
				}
			}
			else
			{
				if(information.getGoodsFlag().equalsIgnoreCase("2"))
				{
					viewHolder.dt_standard_goods_index_list_imageflag
							.setBackgroundDrawable(mContext
									.getResources()
									.getDrawable(
											R.drawable.dt_standard_goods_goodsindex_noappointmentflagimg));
				}
				else if(information.getGoodsFlag().equalsIgnoreCase("3"))
				{
					viewHolder.dt_standard_goods_index_list_imageflag
							.setBackgroundDrawable(mContext
									.getResources()
									.getDrawable(
											R.drawable.dt_standard_goods_goodsindex_hotflagimg));
				}
				else if(information.getGoodsFlag().equalsIgnoreCase("4"))
				{
					viewHolder.dt_standard_goods_index_list_imageflag
							.setBackgroundDrawable(mContext
									.getResources()
									.getDrawable(
											R.drawable.dt_standard_goods_goodsindex_newgoodsflagimg));
				}else if(information.getGoodsFlag().equalsIgnoreCase("5"))
				{
					viewHolder.dt_standard_goods_index_list_imageflag
							.setBackgroundDrawable(mContext
									.getResources()
									.getDrawable(
											R.drawable.dt_standard_goods_goodsindex_newgoodsflagimg));
				}
			}
		}
	}

	/**
	 * Looks up each child view once per inflated row. It also recomputes maxEms, treating 130 dp
	 * as taken by the image and margins and 14 sp as one character's width. With a width of 1080,
	 * dip2px giving 390 and sp2px giving 42, maxEms becomes 690 / 42 = 16.
	 */
	private ListViewHolder getListViewHolder(View convertView) {
		ListViewHolder listViewHolder = new ListViewHolder();

		listViewHolder.dt_standard_goods_index_list_goodsname = (TextView) convertView
				.findViewById(R.id.dt_standard_goods_index_list_goodsname);
		listViewHolder.dt_standard_goods_index_list_goodsdetail = (TextView) convertView
				.findViewById(R.id.dt_standard_goods_index_list_goodsdetail);
		listViewHolder.dt_standard_goods_index_list_goodsprice = (TextView) convertView
				.findViewById(R.id.dt_standard_goods_index_list_goodsprice);
		listViewHolder.dt_standard_goods_index_list_goodsoldprice = (TextView) convertView
				.findViewById(R.id.dt_standard_goods_index_list_goodsoldprice);
		listViewHolder.dt_standard_goods_index_list_imageid = (ImageView) convertView
				.findViewById(R.id.dt_standard_goods_index_list_imageid);
		listViewHolder.dt_standard_goods_index_list_goodsaddress = (TextView) convertView
				.findViewById(R.id.dt_standard_goods_index_list_goodsaddress);
		listViewHolder.dt_standard_goods_index_list_imageflag = (ImageView) convertView
				.findViewById(R.id.dt_standard_goods_index_list_imageflag);

		int otherWidth = DisplayMetricsTool.dip2px(mContext, 130);
		int width =DisplayMetricsTool.getWidth(mContext);
		int textSize = DisplayMetricsTool.sp2px(mContext, 14);
		maxEms=(width-otherWidth)/textSize;
		return listViewHolder;
	}

	/**
	 * Holds the child views of one row and lives in the row's tag for reuse.
	 */
	private class ListViewHolder {
		public TextView dt_standard_goods_index_list_goodsname;
		public TextView dt_standard_goods_index_list_goodsdetail;
		public TextView dt_standard_goods_index_list_goodsprice;
		public TextView dt_standard_goods_index_list_goodsoldprice;
		public ImageView dt_standard_goods_index_list_imageid;
		public TextView dt_standard_goods_index_list_goodsaddress;
		public ImageView dt_standard_goods_index_list_imageflag;
	}

}
