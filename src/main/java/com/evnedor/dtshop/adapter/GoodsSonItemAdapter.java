/*
 * Adapter for the goods of one producer, shown in a nested list: each row gets the price, a name
 * and summary cut to a width-based length, a struck-through old price, the paid order count and a
 * small picture. getView inflates a row and fills an OtherGoodsHodel only when no recycled view is
 * given, recomputing both length limits at that moment. Every call then rebinds all fields from
 * the item at the position.
 */
package com.evnedor.dtshop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.utils.StringOper;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.model.GoodsListModel;

import java.util.ArrayList;
import java.util.List;

class GoodsSonItemAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this with the caller's list, which must not be null because
	 * getCount and getItem call it directly.
	 */
	private List<GoodsListModel> list=new ArrayList<GoodsListModel>();
	private Context ctx;
    /**
     * 最大显示字数
     */
    private int maxEms1 = 0;
	/**
	 * maxEms1 limits the summary and maxEms2 limits the name; both stay 0 until the first row is
	 * inflated.
	 */
	private int maxEms2 = 0;

	public GoodsSonItemAdapter(Context ctx,List<GoodsListModel> list){
		this.ctx=ctx;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {
		OtherGoodsHodel hodle=null;
		if (view==null) {
			hodle=new OtherGoodsHodel();
			view=LayoutInflater.from(ctx).inflate(R.layout.goodstype_list_item_item, null);
            hodle.goodstype_list_item_item_goodprice = (TextView) view.findViewById(R.id.goodstype_list_item_item_goodprice);
            hodle.goodstype_list_item_item_goodimage = (ImageView) view.findViewById(R.id.goodstype_list_item_item_goodimage);
            hodle.goodstype_list_item_item_goodsdetail = (TextView) view.findViewById(R.id.goodstype_list_item_item_goodsdetail);
            hodle.goodstype_list_item_item_goodsoldprice = (TextView) view.findViewById(R.id.goodstype_list_item_item_goodsoldprice);
            hodle.goodstype_list_item_item_goodsscore = (TextView) view.findViewById(R.id.goodstype_list_item_item_goodsscore);
            hodle.goodstype_list_item_item_goodsname = (TextView) view.findViewById(R.id.goodstype_list_item_item_goodsname);
            view.setTag(hodle);

            // 根据屏幕宽度动态设置最大显示字数
            int diffwidth = DisplayMetricsTool.dip2px(ctx, 170);
            int screenwidth = DisplayMetricsTool.getWidth(ctx);
            int textSize1 = DisplayMetricsTool.sp2px(ctx, 16);
			int textSize2 = DisplayMetricsTool.sp2px(ctx, 14);
            // Example: on a 1080-pixel-wide screen, with a 510 pixel margin for 170 dp, 48 pixels
            // for 16 sp and 42 for 14 sp, maxEms1 is 570 / 48 - 1 = 10 and maxEms2 is 570 / 42 =
            // 13, both after integer division.
            maxEms1 = (screenwidth - diffwidth)/textSize1-1;
			maxEms2 = (screenwidth - diffwidth)/textSize2;
		}else {
			hodle=(OtherGoodsHodel) view.getTag();
		}
		hodle.goodstype_list_item_item_goodprice.setText("￥"+list.get(arg0).getSellPrice());
		hodle.goodstype_list_item_item_goodsdetail.setText(StringOper.CutStringToLength(maxEms1, list.get(arg0).getSummary()));
		hodle.goodstype_list_item_item_goodsname.setText(StringOper.CutStringToLength(maxEms2, list.get(arg0).getGoodsName()));

		hodle.goodstype_list_item_item_goodsoldprice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置中划线，并加清晰
		hodle.goodstype_list_item_item_goodsoldprice.setText("￥"+list.get(arg0).getGoodsFakePrice());//原价

		// getPayOrders() must not be null; "0" clears the order count.
		if (!list.get(arg0).getPayOrders().equalsIgnoreCase("0"))//没有人购买，不显示。
			hodle.goodstype_list_item_item_goodsscore.setText(list.get(arg0).getPayOrders() + "人");//订单人数
		else
			hodle.goodstype_list_item_item_goodsscore.setText("");

		String imageurl = list.get(arg0).getSmallPicUrl();
		ImgTool.getInstance().loadImg(imageurl, hodle.goodstype_list_item_item_goodimage);
		return view;
	}

}
