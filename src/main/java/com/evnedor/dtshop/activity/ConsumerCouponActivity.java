/*
 * Shows one order or coupon described by a comma-separated payload from the "data" intent extra,
 * and lets the user redeem it or confirm receipt. onCreate parses the payload and binds the views,
 * then getDataInfo asks ReadQrCode for the order. setData fills the screen from the first order
 * returned and decides whether the confirm button is visible. Tapping the button opens a
 * non-cancellable dialog; its positive button calls confirm(), which posts an RSA-encrypted string
 * to UseCard and updates the status on "Succ". isObject, read from the payload, switches between
 * receipt confirmation and coupon consumption throughout.
 */
package com.evnedor.dtshop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeUtils;
import com.evnedor.base.utils.EncryptUtils;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.GoodsOrderModel;
import com.evnedor.dtshop.uitls.Base64;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：消费券详情页
 */
public class ConsumerCouponActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img;
    private TextView tvname, tvPrice, tvHj, confirm, tvOrderNo, tvOrderTime, tvOrderStatus, tvPrice2;
    private RelativeLayout rl_root;

    /**
     * Comma-separated payload: field 0 is the user GUID sent to ReadQrCode, field 1 the order ID
     * sent there, field 2 is appended to the encrypted UseCard string, and an optional field 3
     * becomes isObject.
     */
    private String data;
    /**
     * Order shown on screen; set by setData and null until the first ReadQrCode reply is shown,
     * which keeps onClick inert until then.
     */
    private GoodsOrderModel orderModel;
    /**
     * True only when field 3 of data parses as "true" (Boolean.parseBoolean ignores case, anything
     * else gives false); also false when data has fewer than four fields. True selects receipt
     * mode, false coupon-consumption mode.
     */
    private boolean isObject;
    /**
     * Base64 text decoded in confirm() into the key bytes passed to EncryptUtils.encryptRSA.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCxuWhp6EgQfrrSBtxlBwbU35lhjC67X0Y1KrhqolIfYo3/yWV1eryYVUhk5xeHsbKg9RHD9TpIZRUWIW5a8MrMBcgr1A/dgIHi2EM28drH4JRTmkTLVHReggFbb046k0ISpLW3XVW0jHB3/z3S1c/NT9V63SQK6WJ65/YP5xISNQIDAQAB";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_coupon);
        data = getIntent().getStringExtra("data");
        // A payload prefixed with "IsCard:" is Base64 of the plain comma-separated text, so
        // stripping the prefix and decoding gives the same format as an unprefixed payload, e.g.
        // "IsCard:" + Base64("u,o,c,true") becomes "u,o,c,true".
        if (data.contains("IsCard:")) {
            data = new String(Base64.decode(data.replace("IsCard:", "")));
        }
        if (data.split(",").length >= 4) {
            isObject = Boolean.parseBoolean(data.split(",")[3]);
        }
        findViewById(R.id.setting_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tvOrderNo = findViewById(R.id.orderno);
        rl_root = findViewById(R.id.dt_standard_goods_order_detail);
        tvOrderTime = findViewById(R.id.ordertime);
        tvOrderStatus = findViewById(R.id.orderstatus);
        img = findViewById(R.id.dt_standard_goods_order_imageid);
        tvname = findViewById(R.id.dt_standard_goods_order_goodsname);
        tvPrice = findViewById(R.id.dt_standard_goods_order_goodsprice);

        tvHj = findViewById(R.id.orderhj);
        confirm = findViewById(R.id.confirm);
        tvPrice2 = findViewById(R.id.dt_standard_goods_order_goodsoldprice);
        // The original price is drawn struck through.
        tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        confirm.setOnClickListener(this);
        // Called after all views are bound, because the reply handler writes into them.
        getDataInfo();

    }

    /**
     * The reply's "Orders" JSON array is parsed by Gson into GoodsOrderModel items, run through
     * DecodeUtils.decode, and only the first item is shown; an empty list leaves the detail layout
     * as it was, and a JSON error is only printed.
     */
    private void getDataInfo() {
        Log.e("tag", data);
        Map<String, String> map = new HashMap<String, String>();
        map.put("UserGUID", data.split(",")[0]);
        map.put("OrderID", data.split(",")[1]);

        OkGo.<String>post(GoodsAPI.COMMON_URL + "interface/GoodsOrdersAPI.ashx?action=ReadQrCode").tag(this)
                .params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    String jsonstr = obj.getString("Orders");
                    Gson gson = new Gson();
                    List<GoodsOrderModel> listdate;
                    listdate = gson.fromJson(jsonstr, new TypeToken<List<GoodsOrderModel>>() {
                    }.getType());
                    DecodeUtils.decode(listdate);
                    if (listdate != null && listdate.size() > 0) {
                        setData(listdate.get(0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reveals the detail layout and fills it. In receipt mode, order status "99" means finished
     * and hides the button, while any other status shows it labelled for receipt. In coupon mode,
     * consumption status "0" means unused and shows the button; any other value shows it as used
     * and hides it.
     */
    private void setData(GoodsOrderModel goodsOrderModel) {
        rl_root.setVisibility(View.VISIBLE);
        this.orderModel = goodsOrderModel;
        tvOrderNo.setText("订单编号：" + goodsOrderModel.getOrderID());
        tvOrderTime.setText("下单时间：" + goodsOrderModel.getCreateTime());
        if (isObject) {
            if (goodsOrderModel.getOrderStatus().equals("99")) {
                tvOrderStatus.setText("已完成");
                confirm.setVisibility(View.GONE);
            }
            else {
                confirm.setVisibility(View.VISIBLE);
                tvOrderStatus.setText("未完成");
                confirm.setText("确认收货");
            }
        }
        else {
            //根据实际情况设置消费状态
            tvOrderStatus.setText(goodsOrderModel.getConsumptionStatus().equals("0") ? "未消费" : "已消费");
            if (goodsOrderModel.getConsumptionStatus().equals("0")) {
                confirm.setVisibility(View.VISIBLE);
            } else {
                confirm.setVisibility(View.GONE);
            }

        }
        ImgTool.getInstance().loadImg(goodsOrderModel.getSmallPicUrl(), img);
        tvname.setText(goodsOrderModel.getGoodsName());
        tvPrice.setText("¥" + goodsOrderModel.getSinglePrice());
        tvPrice2.setText("¥" + goodsOrderModel.getGoodsFakePrice());
        tvHj.setText("合计：¥" + goodsOrderModel.getTotalPrice());
    }

    /**
     * confirm is the view this activity registers with this listener; since the dialog is not
     * cancellable, only its two buttons close it, and only the positive one calls confirm().
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (orderModel == null || data == null) {
            return;
        }
        String message = "";
        if (isObject) {
            message = "是否确认收货?";
        }
        else {
            message = "确认使用该消费劵么?";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                        confirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds "signedInUserGUID,orderID,field2", encrypts its bytes with RSA and PKCS1 padding
     * under the decoded PUBLIC_KEY, and sends the Base64 ciphertext as "from" with type "sell".
     * The GUID here comes from the signed-in user rather than field 0 of data, and the ID is
     * orderModel.getID() rather than getOrderID().
     */
    private void confirm() {
        Map<String, String> map = new HashMap<String, String>();
        String str = Assistant.getUserInfoByOrm(this).getUserGUID() + "," + orderModel.getID() + "," +
                data.split(",")[2];
        byte[] decode = Base64.decode(PUBLIC_KEY);
        byte[] en = EncryptUtils.encryptRSA(str.getBytes(), decode, true, "RSA/ECB/PKCS1Padding");
        map.put("from", Base64.encode(en));
        map.put("type", "sell");
        OkGo.<String>post(GoodsAPI.COMMON_URL + "interface/GoodsOrdersAPI.ashx?action=UseCard").params(map, false).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String result = jsonObject.getString("Result");
                            // The server's Msg is shown whatever the result; the screen changes
                            // only when Result is "Succ".
                            Toast.makeText(ConsumerCouponActivity.this, jsonObject.getString("Msg"), Toast.LENGTH_SHORT)
                                    .show();
                            if (result.equals("Succ")) {
                                // Status is set to consumed first and overwritten with finished in
                                // receipt mode, matching the labels setData would show for the
                                // updated order.
                                tvOrderStatus.setText("已消费");
                                confirm.setVisibility(View.GONE);
                                if (isObject) {
                                    tvOrderStatus.setText("已完成");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
