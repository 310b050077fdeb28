/*
 * Binds goods models to the rows of a goods-type list, showing name, price, shortened summary,
 * struck-through original price, paid-order count and thumbnail. getView inflates a row and builds
 * its holder only when no view is recycled. In that same branch it recomputes maxEms, which caps
 * the summary length. All other fields are rebound on every call, so reused rows show the item at
 * their new position.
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

public class GoodsOtherAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument, which must not be null because getCount calls size
     * without a check.
     */
    private List<GoodsListModel> list = new ArrayList<GoodsListModel>();

    private Context ctx;

    private int maxEms;

    public GoodsOtherAdapter(Context ctx, List<GoodsListModel> list) {
        super();
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        OtherGoodsHodel hodle;
        if (view == null) {
            hodle = new OtherGoodsHodel();
            view = LayoutInflater.from(ctx).inflate(
                    R.layout.goodstype_list_item_item, null);

            hodle.goodstype_list_item_item_goodprice = (TextView) view
                    .findViewById(R.id.goodstype_list_item_item_goodprice);
            hodle.goodstype_list_item_item_goodimage = (ImageView) view
                    .findViewById(R.id.goodstype_list_item_item_goodimage);
            hodle.goodstype_list_item_item_goodsdetail = (TextView) view
                    .findViewById(R.id.goodstype_list_item_item_goodsdetail);
            hodle.goodstype_list_item_item_goodsoldprice = (TextView) view
                    .findViewById(R.id.goodstype_list_item_item_goodsoldprice);
            hodle.goodstype_list_item_item_goodsscore = (TextView) view
                    .findViewById(R.id.goodstype_list_item_item_goodsscore);
            hodle.goodstype_list_item_item_goodsname = (TextView) view
                    .findViewById(R.id.goodstype_list_item_item_goodsname);

            int otherWidth = DisplayMetricsTool.dip2px(ctx, 130);
            int width = DisplayMetricsTool.getWidth(ctx);
            int textSize = DisplayMetricsTool.sp2px(ctx, 14);
            // With a width of 720, dip2px giving 260 and sp2px giving 28, maxEms becomes (720 -
            // 260) / 28 = 16 characters for the summary.
            maxEms = (width - otherWidth) / textSize;

            view.setTag(hodle);
        } else {
            hodle = (OtherGoodsHodel) view.getTag();
        }

        hodle.goodstype_list_item_item_goodsname.setText(list.get(position).getGoodsName());
        hodle.goodstype_list_item_item_goodprice.setText("￥"
                + list.get(position).getSellPrice());
        // Concatenating "" always hands CutStringToLength a non-null string, so a null summary
        // becomes the text "null".
        hodle.goodstype_list_item_item_goodsdetail.setText(StringOper
                .CutStringToLength(maxEms, list.get(position).getSummary() + ""));

        hodle.goodstype_list_item_item_goodsoldprice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        hodle.goodstype_list_item_item_goodsoldprice.setText("￥"
                + list.get(position).getGoodsFakePrice());

        // An order count of "0" or an empty string leaves the field blank. Any other value gets a
        // suffix, so "12" shows as "12人". A null count throws NullPointerException at the first
        // equals call.
        if (list.get(position).getPayOrders().equals("0")
                || list.get(position).getPayOrders().equalsIgnoreCase("")) {
            // Setting empty text rather than skipping the call keeps a recycled row from showing
            // the previous item's count.
            hodle.goodstype_list_item_item_goodsscore.setText("");
        } else {
            hodle.goodstype_list_item_item_goodsscore.setText(list.get(position)
                    .getPayOrders()
                    + "人");
        }

        // The thumbnail is requested on every bind, so a recycled row's image view is pointed at
        // the current item's picture.
        String imageurl = list.get(position).getSmallPicUrl();
        ImgTool.getInstance().loadImg(imageurl, hodle.goodstype_list_item_item_goodimage);
        return view;
    }

}
