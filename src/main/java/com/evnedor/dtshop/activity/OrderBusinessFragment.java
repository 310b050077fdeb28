/*
 * Shows a paged, pull-to-refresh list of goods orders for the logged-in producer, filtered by a
 * pay status passed in through the fragment arguments. init wires the views and starts the first
 * load. loadData then fetches pages of ten orders, using the current list size as the offset. A
 * refresh clears the list first, while pulling up appends to it. The fragment and its adapter
 * share one goodsList instance, so each change to it is followed by notifyDataSetChanged. A reload
 * overlay with a spinning animation stays up until a response parses, and reappears on a network
 * or JSON error.
 */
package com.evnedor.dtshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshListView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeUtils;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.GoodsOrderModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderBusinessFragment extends BaseFragment {
    /**
     * Sent as the PayStatus request parameter. init replaces this default with the argument stored
     * by newInstance before the first request goes out.
     */
    private String payType = "1";
    private PullToRefreshListView orderListView;
    private OredrBusinessAdapter mAdapter;
    /**
     * Reassigned in init just before the adapter is built, so the adapter's mList and this field
     * are the same list object.
     */
    private List<GoodsOrderModel> goodsList = new ArrayList<>();
    private int page = 0;
    private FrameLayout onclick_reload;
    private ImageView reload_btn;
    /**
     * Replaced each time the reload button is tapped. onFinish stops whichever instance is current
     * at that moment.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Stores payType under the "payType" key that init reads back with getArguments(). A fragment
     * created without these arguments has no bundle to read from.
     */
    static OrderBusinessFragment newInstance(String payType) {
        OrderBusinessFragment newFragment = new OrderBusinessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("payType", payType);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_business, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        onclick_reload = (FrameLayout) view.findViewById(R.id.reload_tips);
        reload_btn = (ImageView) view.findViewById(R.id.reload_btn);
        reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.progress_round));
        // The cast only works if R.drawable.progress_round is an animation-list drawable, so the
        // reload icon spins while the first load runs.
        animationDrawable = (AnimationDrawable) reload_btn.getDrawable();
        animationDrawable.start();
        reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
                // The overlay is kept visible while the retried request is in flight. onSuccess
                // hides it once the response parses.
                onclick_reload.setVisibility(View.VISIBLE);
                reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.progress_round));
                animationDrawable = (AnimationDrawable) reload_btn.getDrawable();
                // start() has no effect on an AnimationDrawable that is already running, so
                // stopping it first guarantees the animation is running again.
                animationDrawable.stop();
                animationDrawable.start();
            }
        });

        orderListView = (PullToRefreshListView) view.findViewById(R.id.ordermanager_lv);
        orderListView.setHeaderLayout(new PullHeaderLayout(getActivity()));
        orderListView
                .setFooterLayout(new LoadingFooterLayout(getActivity(), PullToRefreshBase.Mode.PULL_FROM_END));
        // BOTH enables both gestures: pulling down calls onPullDownToRefresh, which reloads from
        // offset 0, and pulling up calls onPullUpToRefresh, which appends the next page.
        orderListView.setMode(PullToRefreshBase.Mode.BOTH);
        orderListView.setHasPullUpFriction(true);
        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The Handler is created on the UI thread here, so loadData and its list changes
                // run on that thread about 500 ms after the gesture.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false);
                    }
                }, 500);
            }
        });

        // Must be read before loadData at the end of init, because the request builds its
        // PayStatus parameter from this field.
        payType = getArguments().getString("payType");
        goodsList = new ArrayList<>();
        mAdapter = new OredrBusinessAdapter(getActivity(), goodsList);
        orderListView.setAdapter(mAdapter);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of goodsList for this pull-to-refresh list, so
                // position 1 maps to goodsList.get(0).
                GoodsOrderModel order = goodsList.get(position - 1);
                Intent intent = new Intent();
                intent.setClass(getActivity(), OrderDetailNewActivity.class);
                intent.putExtra("order", order);
                intent.putExtra("type", payType);
                // The detail screen receives the clicked order, the list's pay type and a true
                // "isSj" flag. It is started with request code 100.
                intent.putExtra("isSj", true);
                startActivityForResult(intent, 100);
            }
        });
        loadData(true);
    }

    /**
     * With isRefresh true, the list is emptied and the request asks for the first ten orders.
     * Otherwise the request asks for the ten after those already shown. For example, after two
     * full pages goodsList.size() is 20, so a pull-up sends top=10 and dtop=20.
     */
    private void loadData(final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("producerID", Assistant.getUserInfoByOrm(getActivity()).getProducerID());
        map.put("PayStatus", payType);
        // For pay type "3", the request also filters on OrderStatus 91, which the adapter labels
        // as refunded.
        if (payType.equals("3")) {
            map.put("OrderStatus", "91");
        }
        map.put("top", "10");
        if (isRefresh) {
            // Clearing before dtop is computed is what makes a refresh send dtop=0. The adapter is
            // notified at once so the list never shows rows that are no longer in goodsList.
            goodsList.clear();
            mAdapter.notifyDataSetChanged();
        }
        map.put("dtop", goodsList.size() + "");

        // The tag ties the request to this fragment through OkGo's tag mechanism. The callbacks
        // below run on the UI thread and touch views directly.
        OkGo.<String>get(GoodsAPI.COMMON_URL + "/interface/GoodsOrdersAPI.ashx?action=GetGoodsOrdersListByProducerID")
                .params(map, false)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The response body must be a JSON object whose "Orders" field holds
                            // the order array. getString returns that array as text for Gson to
                            // parse.
                            String jsonstr = new JSONObject(response.body()).getString("Orders");
                            Gson gson = new Gson();
                            List<GoodsOrderModel> listdate = gson.fromJson(jsonstr,
                                    new TypeToken<List<GoodsOrderModel>>() {
                                    }.getType());
                            // The parsed orders pass through DecodeUtils.decode before they are
                            // shown.
                            DecodeUtils.decode(listdate);

                            if (isRefresh) {
                                // Clearing again here means a refresh result replaces whatever the
                                // list holds when the response arrives, not just what it held when
                                // the request was sent.
                                goodsList.clear();
                                goodsList.addAll(listdate);
                            } else {
                                goodsList.addAll(listdate);
                            }
                            mAdapter.notifyDataSetChanged();

                            onclick_reload.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onclick_reload.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onclick_reload.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so the pull indicator and the spinner
                        // stop in either case.
                        super.onFinish();
                        orderListView.onRefreshComplete();
                        animationDrawable.stop();
                    }
                });
    }

    /**
     * Binds each GoodsOrderModel to a goods_business_item row, reusing recycled views through
     * OrderBusinessViewHolder.
     */
    private class OredrBusinessAdapter extends BaseAdapter {
        private Context mContext;
        private List<GoodsOrderModel> mList;
        private LayoutInflater inflater;

        public OredrBusinessAdapter(Context mContext, List<GoodsOrderModel> mList) {
            this.mContext = mContext;
            this.mList = mList;
            this.inflater = LayoutInflater.from(this.mContext);
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, giving zero rows.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so an id is not stable for an order once the list is
            // refreshed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderBusinessViewHolder holder = null;
            // Views are looked up only when a row is inflated. Recycled rows get their holder back
            // from the tag, which saves the findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.goods_business_item, null);
                holder = new OrderBusinessViewHolder();
                holder.tvOrderNo = (TextView) convertView.findViewById(R.id.orderno);
                holder.tvOrderTime = (TextView) convertView.findViewById(R.id.ordertime);
                holder.tvOrderStatus = (TextView) convertView.findViewById(R.id.orderstatus);
                holder.img = (ImageView) convertView.findViewById(R.id.dt_standard_goods_order_imageid);
                holder.tvname = (TextView) convertView.findViewById(R.id.dt_standard_goods_order_goodsname);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.dt_standard_goods_order_goodsprice);
                holder.tvHj = (TextView) convertView.findViewById(R.id.orderhj);
                holder.tvPrice2 = (TextView) convertView.findViewById(R.id.dt_standard_goods_order_goodsoldprice);
                // The paint flags are set only at inflation, and a recycled view keeps them, so
                // every old-price label stays struck through.
                holder.tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线 并加抗锯齿
                convertView.setTag(holder);
            } else {
                holder = (OrderBusinessViewHolder) convertView.getTag();
            }
            GoodsOrderModel goodsOrderModel = mList.get(position);

            holder.tvOrderNo.setText("下单用户：" + goodsOrderModel.getUserName());
            holder.tvOrderTime.setText("下单时间：" + goodsOrderModel.getCreateTime());
            ImgTool.getInstance().loadImg(goodsOrderModel.getSmallPicUrl(), holder.img);
            holder.tvname.setText(goodsOrderModel.getGoodsName());
            holder.tvPrice.setText("¥" + goodsOrderModel.getSinglePrice());
            holder.tvPrice2.setText("¥" + goodsOrderModel.getGoodsFakePrice());
            holder.tvHj.setText("合计：¥" + goodsOrderModel.getTotalPrice());
            // Maps the status codes to labels. PayStatus "0" shows unpaid. PayStatus "1" is
            // refined by OrderStatus: 99 shows completed, 91 refunded, 92 refund in progress, and
            // any other value paid.
            if (goodsOrderModel.getPayStatus().equals("0")) {
                holder.tvOrderStatus.setText("未支付");
            }
            if (goodsOrderModel.getPayStatus().equals("1")) {
                if (goodsOrderModel.getOrderStatus().equals("99")) {
                    holder.tvOrderStatus.setText("已完成");
                } else {
                    if (goodsOrderModel.getOrderStatus().equals("91")) {
                        holder.tvOrderStatus.setText("已退款");
                    } else if (goodsOrderModel.getOrderStatus().equals("92")) {
                        holder.tvOrderStatus.setText("退款中");
                    } else {
                        holder.tvOrderStatus.setText("已支付");
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Holds the looked-up child views of one row. It is stored as the row view's tag so getView
     * can reuse it.
     */
    class OrderBusinessViewHolder {
        public TextView tvOrderNo;
        public TextView tvOrderTime;
        public TextView tvOrderStatus;
        public ImageView img;
        public TextView tvname;
        public TextView tvPrice;
        public TextView tvHj;
        public TextView tvPrice2;
    }
}
