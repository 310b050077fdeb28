/*
 * Shows the details of the order passed in the intent after payment and offers onward navigation.
 * onCreate looks up the views, reads the order extra and fills each line with a label plus an
 * order field. It then makes this activity the click listener for the three buttons, and onClick
 * branches on the clicked view's id.
 */
package com.evnedor.dtshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.model.GoodsOrderModel;

public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView order_isobject;
    private TextView order_success_orderno;//订单号
    private TextView order_success_createtime;//下单时间
    private TextView order_success_buynum;//购买数量
    private TextView order_success_totalprice;//总价
    private TextView order_success_add;//配送地址
    private TextView order_success_type;//配送时间
    private TextView order_success_orderinfo;//订单信息
    private TextView order_success_orderdetail;//查看订单详情
    private TextView order_success_ordermanager;//返回商城
    private ImageButton command_return = null;
    private TextView command_title = null;
    private GoodsOrderModel order;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_success);
        order_isobject = (TextView) this.findViewById(R.id.order_isobject);
        order_success_orderno = (TextView) this.findViewById(R.id.order_success_orderno);
        order_success_createtime = (TextView) this.findViewById(R.id.order_success_createtime);
        order_success_buynum = (TextView) this.findViewById(R.id.order_success_buynum);
        order_success_totalprice = (TextView) this.findViewById(R.id.order_success_totalprice);
        order_success_add = (TextView) this.findViewById(R.id.order_success_add);
        order_success_type = (TextView) this.findViewById(R.id.order_success_type);
        order_success_orderinfo = (TextView) this.findViewById(R.id.order_success_orderinfo);
        order_success_orderdetail = (TextView) this.findViewById(R.id.order_success_orderdetail);
        order_success_ordermanager = (TextView) this.findViewById(R.id.order_success_ordermanager);
        command_return = (ImageButton) findViewById(R.id.command_return);
        command_title = (TextView) findViewById(R.id.command_title);

        order = (GoodsOrderModel) getIntent().getSerializableExtra("order");

        // Any IsRealObject value other than "True", compared ignoring case, switches the heading
        // to the virtual-goods wording; otherwise the layout's own text stays.
        if (!order.getIsRealObject().equalsIgnoreCase("True")) {
            order_isobject.setText("虚拟物品订单信息");
        }
        order_success_orderno.setText("订单号　：" + order.getOrderID());
        order_success_createtime.setText("下单时间：" + order.getCreateTime());
        order_success_buynum.setText("购买数量：" + order.getBuyNum());
        order_success_totalprice.setText("总　　价：" + order.getTotalPrice());
        order_success_add.setText("配送地址：" + order.getDispatchingAddress());
        // DispatchingTime "1" shows weekday delivery, "2" weekend delivery, and any other value
        // shows both.
        if (order.getDispatchingTime().equals("1")) {
            order_success_type.setText("配送时间：工作日配送");
        } else if (order.getDispatchingTime().equals("2")) {

            order_success_type.setText("配送时间：周末配送");
        } else {

            order_success_type.setText("配送时间：工作日和周末配送");
        }
        order_success_orderinfo.setText("订单信息：" + order.getReMark());

        command_title.setText("支付成功");

        order_success_orderdetail.setOnClickListener(this);
        order_success_ordermanager.setOnClickListener(this);
        command_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent();
        int id = view.getId();
        // The return-to-shop button opens GoodsIndexActivity and closes this screen.
        if (id == R.id.order_success_ordermanager) {
            i.setClass(this, GoodsIndexActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.order_success_orderdetail) {
            UserInfoModel userInfo = Assistant.getUserInfoByOrm(OrderSuccessActivity.this);
            // When a stored user exists, the order manager opens with index 1. Otherwise an
            // implicit intent with action basePackage plus "login" is started. Either way this
            // screen finishes.
            if (userInfo != null) {
                i = new Intent(this, OrderManagerActivity.class);
                i.putExtra("UserGUID", userInfo.getUserGUID());
                i.putExtra("index", 1);
                startActivity(i);
                finish();
            } else {
                i = new Intent();
                i.setAction(basePackage + "login");
                startActivity(i);
                finish();
            }
        } else if (id == R.id.command_return) {
            finish();
        }
    }
}
