/*
 * Feeds a ListView with one row per GoodsListModel from the caller's list. Each row shows the
 * name, a shortened summary, the price, a struck-through old price, the buyer count, a flag badge
 * and a small picture. getView inflates a row only when no recycled view is given, builds a
 * ListViewHolder for it and keeps the holder as the view's tag; setContentView then fills that
 * holder from the item at the row's position. Building a holder also recomputes maxEms from the
 * screen width, and setContentView reads that field to cut the summary. getView inflates before it
 * binds, so the first row always has a computed limit.
 */
package com.evnedor.dtshop.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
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

/**
 * 搜索页面 Adapter
 */
public class GoodsSerachListAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mLayoutInflater;
    /**
     * The constructor replaces this with the caller's list object itself, not a copy, so later
     * changes to that list show only after notifyDataSetChanged.
     */
    private List<GoodsListModel> goodslist = new ArrayList<GoodsListModel>();
    /**
     * Largest number of summary characters that fit beside the picture; written by
     * getListViewHolder, read by setContentView, and 0 until the first row is inflated.
     */
    private int maxEms;

    public GoodsSerachListAdapter(Context context, List<GoodsListModel> informationList) {

        mContext = context;
        goodslist = informationList;
        if (mLayoutInflater == null) {
            mLayoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception.
        return goodslist != null ? goodslist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null when there is no list; a position past the end still throws from List.get.
        return goodslist != null ? goodslist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListViewHolder viewHolder = null;
        // Recycled views already carry their holder in the tag, so the findViewById lookups run
        // only for newly inflated rows.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.goodslist_item1,null);
            viewHolder = getListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    /**
     * The annotations silence the lint warning for View.setBackground, which exists only from API
     * 16 on.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setContentView(ListViewHolder viewHolder, int position) {

        // The ListView only asks for positions below getCount, so a non-empty list means position
        // is in range.
        if (goodslist != null && goodslist.size() > 0) {

            // Every field is written on each bind, including the empty buyer text and the null
            // badge, because a recycled row would otherwise keep the previous item's values.
            GoodsListModel information = goodslist.get(position);
            viewHolder.dt_standard_goods_index_list_goodsname.setText(information.getGoodsName());
            // maxEms bounds the summary length so it fits the space left beside the picture.
            viewHolder.dt_standard_goods_index_list_goodsdetail.setText(StringOper.CutStringToLength(maxEms,information.getSummary()));
            viewHolder.dt_standard_goods_index_list_goodsprice.setText("￥" + information.getSellPrice());
            //设置中划线，并加清晰
            viewHolder.dt_standard_goods_index_list_goodsoldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.dt_standard_goods_index_list_goodsoldprice.setText("￥" + information.getGoodsFakePrice());//原价
            // getPayOrders() must not be null; "0" clears this text.
            if (!information.getPayOrders().equalsIgnoreCase("0"))//没有人购买，不显示。
                viewHolder.dt_standard_goods_index_list_goodsaddress.setText(information.getPayOrders() + "人");//订单人数
            else
                viewHolder.dt_standard_goods_index_list_goodsaddress.setText("");

            // Flags 2 to 5 pick a badge, and 4 and 5 share the same drawable; any other value
            // clears the background.
            if ("2".equals(information.getGoodsFlag()))
                viewHolder.dt_standard_goods_index_list_imageflag.setBackground(mContext.getResources().getDrawable(R.drawable.dt_standard_goods_goodsindex_noappointmentflagimg));
            else if ("3".equals(information.getGoodsFlag()))
                viewHolder.dt_standard_goods_index_list_imageflag.setBackground(mContext.getResources().getDrawable(R.drawable.dt_standard_goods_goodsindex_hotflagimg));
            else if ("4".equals(information.getGoodsFlag()))
                viewHolder.dt_standard_goods_index_list_imageflag.setBackground(mContext.getResources().getDrawable(R.drawable.dt_standard_goods_goodsindex_newgoodsflagimg));
            else if ("5".equals(information.getGoodsFlag()))
                viewHolder.dt_standard_goods_index_list_imageflag.setBackground(mContext.getResources().getDrawable(R.drawable.dt_standard_goods_goodsindex_newgoodsflagimg));
            else
                viewHolder.dt_standard_goods_index_list_imageflag.setBackground(null);
            //加载图片
            String imageurl = information.getSmallPicUrl();
            ImgTool.getInstance().loadImg(imageurl, viewHolder.dt_standard_goods_index_list_imageid);
        }
    }

    private ListViewHolder getListViewHolder(View convertView) {

        ListViewHolder holder = new ListViewHolder();
        //赋值
        holder.dt_standard_goods_index_list_goodsname = (TextView) convertView.findViewById(R.id.dt_standard_goods_index_list_goodsname);//商品名称
        holder.dt_standard_goods_index_list_goodsdetail = (TextView) convertView.findViewById(R.id.dt_standard_goods_index_list_goodsdetail);//商品描述
        holder.dt_standard_goods_index_list_goodsprice = (TextView) convertView.findViewById(R.id.dt_standard_goods_index_list_goodsprice);//商品价格
        holder.dt_standard_goods_index_list_goodsoldprice = (TextView) convertView.findViewById(R.id.dt_standard_goods_index_list_goodsoldprice);//商品原价
        holder.dt_standard_goods_index_list_imageid = (ImageView) convertView.findViewById(R.id.dt_standard_goods_index_list_imageid);//商品主图
        holder.dt_standard_goods_index_list_goodsaddress = (TextView) convertView.findViewById(R.id.dt_standard_goods_index_list_goodsaddress);//商品订单量
        holder.dt_standard_goods_index_list_imageflag = (ImageView) convertView.findViewById(R.id.dt_standard_goods_index_list_imageflag);//商品标志

        // 根据屏幕宽度动态设置最大显示字数
        int diffwidth = DisplayMetricsTool.dip2px(mContext, 140);
        int screenwidth = DisplayMetricsTool.getWidth(mContext);
        int textSize1 = DisplayMetricsTool.sp2px(mContext, 14);
        // Example: if dip2px gives 420 for the 140 dp margin and sp2px gives 42 for 14 sp on a
        // 1080-pixel-wide screen, maxEms is (1080 - 420) / 42 = 15 after integer division; the
        // value stays the same for every row while the screen width does not change.
        maxEms = (screenwidth - diffwidth)/textSize1;

        return holder;
    }

    /**
     * Caches the seven child views of one row so that binding skips findViewById; there is one
     * instance per inflated row, stored as that row's tag.
     */
    private class ListViewHolder {
        public TextView dt_standard_goods_index_list_goodsname;//商品名称
        public TextView dt_standard_goods_index_list_goodsdetail;//商品详细
        public TextView dt_standard_goods_index_list_goodsprice;//商品价格
        public TextView dt_standard_goods_index_list_goodsoldprice;//商品原价
        public TextView dt_standard_goods_index_list_goodsaddress;//商品订单量
        public ImageView dt_standard_goods_index_list_imageid;//图片
        public ImageView dt_standard_goods_index_list_imageflag;//标志
    }
}
