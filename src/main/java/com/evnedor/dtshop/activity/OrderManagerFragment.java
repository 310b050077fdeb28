/*
 * Shows one user's goods orders for a given pay status in a pull-to-refresh list. Each row can
 * open the order's detail, payment, cancellation or comment screen. newInstance stores the pay
 * status and user GUID as arguments, and init reads them back, starts the first fetch and binds
 * the adapter to goodsList. get_order_list parses the Orders array with Gson, refills goodsList in
 * place and tells the adapter to redraw. The reload button, pull-to-refresh, any return from a
 * child screen and a successful cancellation all run that same fetch, and the adapter reads
 * payType to choose each row's controls.
 */
package com.evnedor.dtshop.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshListView;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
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

public class OrderManagerFragment extends BaseFragment {

    /**
     * Sent to the server as PayStatus and read by the adapter to pick row controls; init
     * overwrites this default with the argument value.
     */
    private String payType = "1";//0时为待支付
    /**
     * GUID of the user whose orders are listed, taken from the arguments in init.
     */
    private String UserGUID = "";
    private OrderManager_DataAdapter mAdapter;
    /**
     * The same instance is handed to mAdapter in init, and get_order_list refills it with clear
     * and addAll, so assigning a new list afterwards would leave the adapter showing the old one.
     */
    private List<GoodsOrderModel> goodsList = new ArrayList<GoodsOrderModel>();
    private PullToRefreshListView orderListView;
    private ImageView reload_btn;
    /**
     * Reload tip: shown while a reload runs and after a request error, hidden once a response
     * parses.
     */
    private FrameLayout onclick_reload;
    /**
     * Spinner on reload_btn; it is re-fetched from the button on each reload click and stopped in
     * the request's onFinish.
     */
    private AnimationDrawable animationDrawable;
    
    /**
     * Packs the pay status and user GUID into the arguments Bundle; init reads them back with
     * getArguments, so the fragment expects to be created this way.
     */
    static OrderManagerFragment newInstance(String payType, String UserGUID) {
        OrderManagerFragment newFragment = new OrderManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("payType", payType);
        bundle.putString("UserGUID", UserGUID);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ordermanager, container, false);
        init(view);
        return view;

    }

    private void init(View v) {
        onclick_reload = (FrameLayout) v.findViewById(R.id.reload_tips);

        reload_btn = (ImageView) v.findViewById(R.id.reload_btn);
        // The spinner starts at once because init also starts the first fetch; that request's
        // onFinish stops it.
        reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.progress_round));
        animationDrawable = (AnimationDrawable) reload_btn.getDrawable();
        animationDrawable.start();

        reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_order_list(UserGUID, payType);
                // Shows the tip with a fresh spinner while the new request runs.
                onclick_reload.setVisibility(View.VISIBLE);
                reload_btn.setImageDrawable(getResources().getDrawable(R.drawable.progress_round));
                animationDrawable = (AnimationDrawable) reload_btn.getDrawable();
                // Calling stop before start restarts the animation even if the drawable is already
                // marked as running.
                animationDrawable.stop();
                animationDrawable.start();
            }
        });

        orderListView = (PullToRefreshListView) v.findViewById(R.id.ordermanager_lv);
        orderListView.setHeaderLayout(new PullHeaderLayout(getActivity()));
        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Waits 1000 ms before fetching; the request's onFinish then closes the refresh
                // header.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        get_order_list(UserGUID, payType);
                    }
                }, 1000);

            }
        });


        Bundle b = getArguments();
        payType = b.getString("payType");
        UserGUID = b.getString("UserGUID");
        // First fetch; its callback fills goodsList and notifies mAdapter.
        get_order_list(UserGUID, payType);

        goodsList = new ArrayList<GoodsOrderModel>();
        mAdapter = new OrderManager_DataAdapter(getActivity(), goodsList);
        orderListView.setAdapter(mAdapter);

        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
                // Subtracts one from the clicked position to index goodsList, treating position 0
                // as a row above the orders.
                GoodsOrderModel order = goodsList.get(i - 1);
                Intent i1 = new Intent();

                i1.setClass(getActivity(), OrderDetailNewActivity.class);
                i1.putExtra("order", order);
                i1.putExtra("type", payType);
                // Request code 100 is used for every child screen; onActivityResult ignores the
                // code and refetches.
                startActivityForResult(i1, 100);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches on any return, whatever the request and result codes, so changes made in the
        // child screen show up.
        get_order_list(UserGUID, payType);
    }

    /**
     * Builds the query from the user GUID, pay status and a fixed sign of "1". For example,
     * PayStatus "3" also adds OrderStatus=91, while any other status sends only those three
     * parameters.
     */
    public void get_order_list(String userGUID, final String PayStatus) {
        Map<String, String> map = new HashMap<>();
        map.put("userGUID", userGUID);
        map.put("PayStatus", PayStatus);
        map.put("sign", "1");
        if (PayStatus.equals("3")) {
            map.put("OrderStatus", "91");
        }
        OkGo.<String>get(GoodsAPI.API_GOODS_GOODSORDERS_URL)
                .params(map, false)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // getString returns the Orders value as text, and Gson then parses
                            // that text as a list of GoodsOrderModel.
                            JSONObject jo = new JSONObject(response.body());
                            String jsonstr = jo.getString("Orders");

                            Gson gson = new Gson();
                            List<GoodsOrderModel> listdate = gson.fromJson(jsonstr, new TypeToken<List<GoodsOrderModel>>() {
                            }.getType());
                            // DecodeUtils.decode runs on the parsed list before it is shown.
                            DecodeUtils.decode(listdate);
                            // Refills the adapter's own list instance; an empty array leaves the
                            // list empty.
                            goodsList.clear();
                            goodsList.addAll(listdate);
                            mAdapter.notifyDataSetChanged();

                            // Reached only when parsing succeeds; after a JSONException the tip
                            // keeps its current visibility.
                            onclick_reload.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onclick_reload.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and error, so the refresh header and
                        // spinner stop either way.
                        orderListView.onRefreshComplete();
                        animationDrawable.stop();
                    }
                });
    }

    /**
     * Sends the order id and pay status to the delete endpoint. On success it refetches with the
     * PayStatus passed here, not the fragment's payType, and toasts "order cancelled"; on error it
     * toasts "cancellation failed".
     */
    public void del_GoodsOrder(String id, final String PayStatus) {
        Map<String, String> map = new HashMap<>();
        map.put("ID", id);
        map.put("PayStatus", PayStatus);
        map.put("sign","1");
        OkGo.<String>get(GoodsAPI.API_GOODS_GOODSORDERDEL_URL)
                .params(map, false)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        get_order_list(UserGUID, PayStatus);
                        Toast.makeText(getActivity(), "取消订单成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(getActivity(), "取消订单失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 订单列表适配器
     */
    private class OrderManager_DataAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Same instance as the fragment's goodsList, so refills there appear after
         * notifyDataSetChanged.
         */
        private List<GoodsOrderModel> list;
        private Context ctx;

        public OrderManager_DataAdapter(Context ctx, List<GoodsOrderModel> list) {
            this.ctx = ctx;
            this.inflater = LayoutInflater.from(ctx);
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id.
            return i;
        }

        @SuppressLint("NewApi")
        @TargetApi(16)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row caches its child views in an OrderViewHolder stored as
            // its tag, and a reused row gets them back from that tag.
            OrderViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.goods_order_item, null);
                holder = new OrderViewHolder();
                holder.goodsImg = (ImageView) convertView.findViewById(R.id.dt_standard_order_manager_img);
                holder.goodsName = (TextView) convertView.findViewById(R.id.dt_standard_order_manager_goodsname);
                holder.goodsPrice = (TextView) convertView.findViewById(R.id.dt_standard_order_manager_price);
                holder.goodsNum = (TextView) convertView.findViewById(R.id.dt_standard_order_manager_num);
                holder.goodsPay = (TextView) convertView.findViewById(R.id.dt_standard_order_manager_pay);
                holder.goodsPayCancel = (TextView) convertView.findViewById(R.id.dt_standard_order_manager_cancel);
                holder.goodsRating = (RatingBar) convertView.findViewById(R.id.dt_standard_order_manager_ratingBar);
                holder.order_comm = (LinearLayout) convertView.findViewById(R.id.order_comm);
                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }

            final GoodsOrderModel goodsOrder = list.get(position);
            ImgTool.getInstance().loadImg(goodsOrder.getSmallPicUrl(), holder.goodsImg);

            // Listeners are set again on every bind so a recycled row does not keep handlers bound
            // to the previous order.
            holder.goodsImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent();
                    i.putExtra("goodsId", goodsOrder.getGoodsID());
                    i.setClass(ctx, GoodsDetailActivity.class);
                    startActivity(i);
                }
            });

            holder.goodsName.setText(goodsOrder.getGoodsName());
            holder.goodsPrice.setText(goodsOrder.getTotalPrice());
            holder.goodsNum.setText(goodsOrder.getBuyNum());

            // Rows for payType "0" get pay and cancel buttons; any other status shows either a
            // rating or a comment button, based on CommentCount.
            if (payType.equalsIgnoreCase("0")) {
                holder.goodsRating.setVisibility(View.GONE);
                holder.goodsPay.setVisibility(View.VISIBLE);
                holder.goodsPay.setText("付　款");
                holder.goodsPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent();
                        i.putExtra("order", goodsOrder);
                        i.setClass(getActivity(), OrderConfirmActivity.class);
                        startActivityForResult(i, 100);
                    }
                });
                holder.goodsPayCancel.setText("取消订单");
                holder.goodsPayCancel.setVisibility(View.VISIBLE);
                holder.goodsPayCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        // setCancelable(false) means only the two buttons close the dialog.
                        builder.setMessage("是否取消本订单?")
                                .setCancelable(false)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // A null PayStatus on the order falls back to "1".
                                        del_GoodsOrder(goodsOrder.getID(), goodsOrder.getPayStatus() == null ? "1" : goodsOrder.getPayStatus());
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
            } else {
                // CommentCount must be an integer string and TotalStar a float string, or parsing
                // throws. For example, CommentCount "2" with TotalStar "4.5" shows 4.5 stars, and
                // tapping the row opens the comment screen with isComment "0".
                if (Integer.parseInt(goodsOrder.getCommentCount()) > 0) {
                    holder.goodsPay.setVisibility(View.GONE);
                    holder.goodsRating.setVisibility(View.VISIBLE);
                    holder.goodsRating.setRating(Float.parseFloat(goodsOrder.getTotalStar()));
                    holder.order_comm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent();
                            i.putExtra("isComment", "0");
                            i.putExtra("GID", goodsOrder.getGoodsID());
                            i.putExtra("TotalStar", goodsOrder.getTotalStar());
                            i.putExtra("GoodsName", goodsOrder.getGoodsName());
                            i.setClass(getActivity(), GoodsCommentActivity.class);
                            startActivityForResult(i, 100);
                        }
                    });
                } else {
                    holder.goodsPay.setVisibility(View.VISIBLE);
                    holder.goodsRating.setVisibility(View.GONE);
                    // Clears any listener a recycled row kept from an order that already had
                    // comments.
                    holder.order_comm.setOnClickListener(null);
                    holder.goodsPay.setText("评　价");
                    holder.goodsPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (view.getId() == R.id.dt_standard_order_manager_pay) {
                                Intent i = new Intent();
                                i.putExtra("isComment", "1");
                                i.putExtra("GID", goodsOrder.getGoodsID());
                                i.putExtra("TotalStar", goodsOrder.getTotalStar());
                                i.putExtra("GoodsName", goodsOrder.getGoodsName());
                                i.setClass(getActivity(), GoodsCommentActivity.class);
                                startActivityForResult(i, 100);
                            }
                        }
                    });
                }
            }
            return convertView;
        }
    }

    /**
     * Cached child views of one order row, kept as that row's tag.
     */
    class OrderViewHolder {
        public ImageView goodsImg;
        public TextView goodsName;
        public TextView goodsPrice;
        public TextView goodsNum;

        public TextView goodsPay;
        public TextView goodsPayCancel;
        public RatingBar goodsRating;
        public LinearLayout order_comm;
    }
}
