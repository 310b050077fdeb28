/*
 * Backs a ListView in one of two modes chosen by the type field. Mode 0 shows one row per
 * producer, with its distance from the user and a nested list of that producer's goods; mode 1
 * shows one row per single good. In mode 0, list holds GoodsProductersModel items, and listMap
 * holds at the same position a map from producer name to that producer's goods; in mode 1, list
 * holds GoodsListModel items. The nested list starts with at most four goods, and a click on the
 * load-more area swaps in the full set. Clicking a good opens GoodsDetailActivity with its ID.
 */
package com.evnedor.dtshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnedor.base.application.MyApplication;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.utils.DisplayMetricsTool;
import com.evnedor.base.utils.StringOper;
import com.evnedor.base.view.NoScrollListView;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.activity.GoodsDetailActivity;
import com.evnedor.dtshop.model.GoodsListModel;
import com.evnedor.dtshop.model.GoodsProductersModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单列模式
 */
public class GoodsTypeGoodsListAdapter extends BaseAdapter {

    private Context ctx;
    /**
     * Row layout used for every position: 0 for producer rows, 1 for single goods; set through
     * setType and returned by getItemViewType.
     */
    private int type = 1;
    /**
     * Left as a raw list because its element type depends on type; getView casts each element to
     * the class that mode expects.
     */
    private List list = new ArrayList();
    private List<HashMap> listMap = new ArrayList<HashMap>();
    /**
     * The user position is copied from MyApplication's static fields at construction, so later
     * updates to those fields are not seen by this adapter.
     */
    private double Latitude = 0.0;
    private double Longitude = 0.0;
    private MyApplication app;
    /**
	 * 最大显示字数
	 */
	private int maxEms = 0;

    /**
     * Must be 0 or 1 to stay within getViewTypeCount; rows already on screen keep their old layout
     * until the list is refreshed.
     */
    public void setType(int i) {
        type = i;
    }


    @SuppressWarnings("unchecked")
    public GoodsTypeGoodsListAdapter(Context ctx, List list, List<HashMap> listMap) {
        this.ctx = ctx;
        this.list = list;
        this.listMap = listMap;
        // The cast requires ctx to be the MyApplication instance; any other Context throws
        // ClassCastException here.
        app = (MyApplication) ctx;
        Latitude = MyApplication.latitude;
        Longitude = MyApplication.lontitude;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Out-of-range positions give null instead of throwing.
        return list != null && arg0 < list.size() ? list.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getItemViewType(int position) {

        // All rows share one type, so a recycled view always matches the current mode's holder.
        return type;
    }

    @Override
    public int getViewTypeCount() {

        // Two types let the ListView keep separate recycling pools for the producer and goods
        // layouts, so a view of one kind is never handed to the other.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ProducterViewHolder viewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(ctx).inflate(R.layout.goodstype_list_item, null);
                    viewHolder = new ProducterViewHolder();
                    viewHolder.goodstype_list_item_shopnameid = (TextView) convertView.findViewById(R.id.goodstype_list_item_shopnameid);
                    viewHolder.goodstype_list_item_distanceid = (TextView) convertView.findViewById(R.id.goodstype_list_item_distanceid);
                    viewHolder.goodstype_list_item_shopaddressid = (TextView) convertView.findViewById(R.id.goodstype_list_item_shopaddressid);
                    viewHolder.goodstype_list_item_loadmore = (TextView) convertView.findViewById(R.id.goodstype_list_item_loadmore);
                    viewHolder.goodstype_list_item_listid = (NoScrollListView) convertView.findViewById(R.id.goodstype_list_item_listid);
                    viewHolder.goodstype_list_item_relative = (RelativeLayout) convertView.findViewById(R.id.goodstype_list_item_relative);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ProducterViewHolder) convertView.getTag();
                }
                Log.i("tag", list.size() + "fdsfs");
                GoodsProductersModel model = null;
                try {
                    model = (GoodsProductersModel) list.get(position);
                } catch (Exception e) {
                    String s = e.getMessage();
                }
                viewHolder.goodstype_list_item_shopnameid.setText(model.getProducterName());
                viewHolder.goodstype_list_item_shopaddressid.setText("");
                //计算商家与用户位置的距离
                float[] results = new float[1];
                // distanceBetween writes the distance in meters into results[0]; the producer's
                // coordinates are strings and must parse as doubles, or this throws
                // NumberFormatException.
                Location.distanceBetween(Latitude, Longitude, Double.parseDouble(model.getLatitude()), Double.parseDouble(model.getLongitude()), results);
                if (results != null) {

                    viewHolder.goodstype_list_item_distanceid.setText(StringOper.getDistance(results[0]));
                }

                HashMap<String, List<GoodsListModel>> map = new HashMap<String, List<GoodsListModel>>();
                // listMap must be index-aligned with list, and the map at this position must have
                // the producer's name as a key, because the loop below iterates the lookup result
                // directly.
                map = listMap.get(position);
                // goodsList is what the nested adapter shows, and goodsTempList keeps every good
                // so the click handler can expand to the full set later; both are final because
                // the listeners capture them.
                final List<GoodsListModel> goodsList = new ArrayList<GoodsListModel>();
                final List<GoodsListModel> goodsTempList = new ArrayList<GoodsListModel>();
                GoodsSonItemAdapter adapter;
                List<GoodsListModel> listGoodsList = new ArrayList<GoodsListModel>();
                listGoodsList = map.get(model.getProducterName());
                for (GoodsListModel goodsListModel : listGoodsList) {
                    goodsTempList.add(goodsListModel);
                }
                // Made visible again on each bind because a recycled row may have had it hidden by
                // an earlier click.
                viewHolder.goodstype_list_item_relative.setVisibility(View.VISIBLE);
                // Example: with 7 goods, the first 4 are shown and the text offers the other 3;
                // with 4 or fewer, all are shown and the text says there are no more.
                if (goodsTempList.size() > 4) {
                    for (int j = 0; j < 4; j++) {
                        goodsList.add(goodsTempList.get(j));
                    }
                    adapter = new GoodsSonItemAdapter(ctx, goodsList);
                    viewHolder.goodstype_list_item_loadmore.setText("查看该商家的其他" + (goodsTempList.size() - 4) + "个团购");

                } else {
                    goodsList.addAll(goodsTempList);
                    adapter = new GoodsSonItemAdapter(ctx, goodsList);
                    viewHolder.goodstype_list_item_loadmore.setText("该商家没有更多团购");
                }
                viewHolder.goodstype_list_item_listid.setAdapter(adapter);
                viewHolder.goodstype_list_item_listid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        Intent i = new Intent();
                        // goodsList is read at click time, so after expansion the clicked index
                        // maps into the full list.
                        i.putExtra("goodsId", goodsList.get(arg2).getID());
                        // Needed because ctx is the application context, and starting an activity
                        // from outside an activity requires a new task.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setClass(ctx, GoodsDetailActivity.class);
                        ctx.startActivity(i);
                    }
                });

                // Final copy so that the anonymous listener can capture whichever adapter was
                // chosen above.
                final GoodsSonItemAdapter adapter1 = adapter;
                viewHolder.goodstype_list_item_relative.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Log.i("tag", "查看剩余团购");

                        // Clearing and refilling the same list object keeps the nested adapter's
                        // reference valid, so notifyDataSetChanged is enough to show every good.
                        goodsList.clear();
                        goodsList.addAll(goodsTempList);
                        adapter1.notifyDataSetChanged();
                        // Hidden only when there was something to expand; with four or fewer
                        // goods, the area stays and keeps its no-more text.
                        if (goodsTempList.size() > 4) {
                            arg0.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case 1:
                GoodsViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(ctx).inflate(R.layout.goodstype_list_item2, null);
                    holder = new GoodsViewHolder();
                    holder.goodstype_list_item_goodsname = (TextView) convertView.findViewById(R.id.goodstype_list_item_goodsname);
                    holder.goodstype_list_item_goodsdetail = (TextView) convertView.findViewById(R.id.goodstype_list_item_goodsdetail);
                    holder.goodstype_list_item_goodsprice = (TextView) convertView.findViewById(R.id.goodstype_list_item_goodsprice);
                    holder.goodstype_list_item_goodsoldprice = (TextView) convertView.findViewById(R.id.goodstype_list_item_goodsoldprice);
                    holder.goodstype_list_item_buynum = (TextView) convertView.findViewById(R.id.goodstype_list_item_buynum);
                    holder.goodstype_list_item_img = (ImageView) convertView.findViewById(R.id.goodstype_list_item_img);
                    holder.goodstype_list_item_imgflag = (ImageView) convertView.findViewById(R.id.goodstype_list_item_imgflag);
                    convertView.setTag(holder);
                    // 根据屏幕宽度动态设置最大显示字数
                    int diffwidth = DisplayMetricsTool.dip2px(ctx, 130);
                    int screenwidth = DisplayMetricsTool.getWidth(ctx);
                    int textSize = DisplayMetricsTool.sp2px(ctx, 14);
                    // Example: if dip2px gives 390 for 130 dp and sp2px gives 42 for 14 sp on a
                    // 1080-pixel-wide screen, maxEms is (1080 - 390) / 42 = 16 after integer
                    // division.
                    maxEms = (screenwidth - diffwidth)/textSize;
                } else {
                    holder = (GoodsViewHolder) convertView.getTag();
                }
                GoodsListModel model1 = null;
                try {
                    model1 = (GoodsListModel) list.get(position);

                } catch (Exception e) {
                    String s = e.getMessage();
                }

                holder.goodstype_list_item_goodsname.setText(model1.getGoodsName());
                holder.goodstype_list_item_goodsdetail.setText(StringOper.CutStringToLength(maxEms, model1.getSummary()));
                ImgTool.getInstance().loadImg(model1.getSmallPicUrl(), holder.goodstype_list_item_img);
                holder.goodstype_list_item_goodsprice.setText("￥" + model1.getSellPrice());
                holder.goodstype_list_item_goodsoldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置中划线，并加清晰
                holder.goodstype_list_item_goodsoldprice.setText("￥" + model1.getGoodsFakePrice());//原价
                // An empty or "0" order count clears the text, which also wipes a recycled row's
                // old value.
                if (!model1.getPayOrders().isEmpty() && !model1.getPayOrders().equalsIgnoreCase("0")) {
                    holder.goodstype_list_item_buynum.setText(model1.getPayOrders() + "人");
                } else {
                    holder.goodstype_list_item_buynum.setText("");
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    static class GoodsViewHolder {
        public TextView goodstype_list_item_goodsname = null;
        public TextView goodstype_list_item_goodsdetail = null;
        public TextView goodstype_list_item_goodsprice = null;
        public TextView goodstype_list_item_goodsoldprice = null;
        public TextView goodstype_list_item_buynum = null;
        public ImageView goodstype_list_item_img = null;
        public ImageView goodstype_list_item_imgflag = null;
    }

    static class ProducterViewHolder {
        public TextView goodstype_list_item_shopnameid = null;
        public TextView goodstype_list_item_distanceid = null;
        public TextView goodstype_list_item_shopaddressid = null;
        public TextView goodstype_list_item_loadmore = null;
        public RelativeLayout goodstype_list_item_relative = null;
        public NoScrollListView goodstype_list_item_listid = null;
    }

}
