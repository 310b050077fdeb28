/*
 * Shows a one-item order form for the goods passed in the fragment arguments and submits that
 * order in the background. The quantity starts at 1 and can go up to the stock count, and the
 * total is recomputed from the unit price on each change. On submit, thirteen positional fields go
 * into an Intent for GoodsHttpService along with a Messenger. The service's reply comes back to
 * mHandler, which offers to continue to OrderConfirmActivity. The isSubmit flag blocks repeat
 * submits until a failure reply clears it.
 */
package com.evnedor.dtshop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.GoodsDialog;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.GoodsDetailModel;
import com.evnedor.dtshop.model.GoodsOrderModel;
import com.evnedor.dtshop.service.GoodsHttpService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubmitOrder_Fragment1 extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Positional order fields that submit_order reads by index: 0 user GUID, 1 quantity, 3 phone,
	 * 7 goods id, 8 unit price, 9 total, 10 station id, 12 sign; the other slots are sent as fixed
	 * values.
	 */
	private String[] str = new String[13];
	private TextView goodsName,goodsNum,goodsPrice,goodsTotalPrice,submit_order1_phonenum;
	private ImageView goodsAdd,goodsSub;
	private float price = 0;
	private ProgressDialog progressDialog;
	/**
	 * num is the chosen quantity and starts at 1; goodsNo is the stock limit parsed from the
	 * arguments and caps num in onClick.
	 */
	private int num = 1,goodsNo = 1;
	/**
	 * Stays null when no user info is stored, so a phone must then be entered through showDialog
	 * before submitting.
	 */
	private String phoneNum = null;
	private List<GoodsOrderModel> list = new ArrayList<GoodsOrderModel>();
	private Bundle bundle;
	private RelativeLayout submit_order1_updatephone;
	private EditText et;
	private SharedPreferences sharedPreferences;
	private GoodsDetailModel goodsDetail;
	private ImageButton submit_order1_return;
	/**
	 * Set to 1 when a request starts and reset to 0 only by a failure or error reply; after
	 * success it stays 1 while the pay dialog leads to finishing the activity.
	 */
	private int isSubmit = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_submit_order1, container, false);
		initView(view);
		return view;
	}
	
	@SuppressLint("NewApi")
	private void initView(View view) {
		// The arguments must hold "GoodsDetail", "goodsNo", "goodsPrice", "goodsName", "UserGUID"
		// and "goodsId"; if "goodsNo" or "goodsPrice" is missing or not numeric, the parse calls
		// below throw.
		bundle = getArguments();
		goodsDetail = (GoodsDetailModel) (bundle.getSerializable("GoodsDetail"));
		goodsName = (TextView) view.findViewById(R.id.submit_order1_goodsname);
		goodsNum = (TextView) view.findViewById(R.id.submit_order1_goodsnum);
		goodsPrice = (TextView) view.findViewById(R.id.submit_order1_goodsprice);
		goodsTotalPrice = (TextView) view.findViewById(R.id.submit_order1_goodstotalprice);
		submit_order1_phonenum = (TextView) view.findViewById(R.id.submit_order1_phonenum);
		goodsAdd = (ImageView) view.findViewById(R.id.submit_order1_goodsadd);
		goodsSub = (ImageView) view.findViewById(R.id.submit_order1_goodssub);
		view.findViewById(R.id.submit_order1_goodssubmit).setOnClickListener(this);
		submit_order1_updatephone = (RelativeLayout) view.findViewById(R.id.submit_order1_updatephone);
		submit_order1_return = (ImageButton) view.findViewById(R.id.submit_order1_return);
		
		//获得商品库存数量
		goodsNo = Integer.parseInt(bundle.getString("goodsNo"));
		
		//获取单品价格
		price = Float.parseFloat(bundle.getString("goodsPrice"));
		
		//获取商品名称
		goodsName.setText(bundle.getString("goodsName"));
		
		//页面一进来数量要还原--重置
		goodsNum.setText("1");
		
		//商品价格要和上一个页面保持一致
		goodsPrice.setText(bundle.getString("goodsPrice")+"元");
		
		//商品总价要还原--重置
		goodsTotalPrice.setText("￥"+bundle.getString("goodsPrice"));
		// The phone comes from stored user info first; if that is empty, it falls back to the
		// "phone" preference saved by an earlier submit.
		UserInfoModel userInfo = Assistant.getUserInfoByOrm(getActivity());
		if(userInfo!=null){
			submit_order1_phonenum.setText(userInfo.getUserPhone());
			phoneNum = submit_order1_phonenum.getText().toString();
			if(TextUtils.isEmpty(phoneNum)){
				sharedPreferences = getActivity().getSharedPreferences("phone", getActivity().MODE_PRIVATE);
				phoneNum = sharedPreferences.getString("phone", "");
				submit_order1_phonenum.setText(phoneNum);
			}
		}
		
		//添加手机号
		submit_order1_updatephone.setOnClickListener(this);
		//添加数量
		goodsAdd.setOnClickListener(this);
		//减少数量
		goodsSub.setOnClickListener(this);
		//返回
		submit_order1_return.setOnClickListener(this);
		
		
	}
	
	/**
	 * Receives the order-insert reply from GoodsHttpService through the Messenger passed in
	 * submit_order. What 2 means is success; -1 (failure) and 0 (error) free the form again.
	 */
	Handler mHandler = new Handler() {
		@SuppressLint("NewApi") public void handleMessage(Message msg) {
			switch (msg.what) {				
				case 2: 
					progressDialog.dismiss();
					// The first element of the parcelable "list" is itself the order list, and the
					// confirm button then uses that list's first order.
					list = (List<GoodsOrderModel>) msg.getData().getParcelableArrayList("list").get(0);
					try {
						
						
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setMessage("是否去支付？");// 提示信息
						// 标题
						builder.setTitle("提示");
						// 确定
						builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,	int which) {
										dialog.dismiss();
										Intent i = new Intent();
										GoodsOrderModel order = list.get(0);
										// The order gets its name from the on-screen label before
										// it is passed as the "order" extra.
										order.setGoodsName(goodsName.getText().toString());
										i.putExtra("order", order);
										i.setClass(getActivity(),OrderConfirmActivity.class);
										startActivity(i);
										getActivity().finish();
									}
								});
						// 取消
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,	int which) {
										dialog.dismiss();
										// The order already exists on the server at this point, so
										// cancelling only closes the screen and the toast points
										// the user to their order list.
										getActivity().finish();
										Toast.makeText(getActivity(), "在我的订单中可以继续付款！", Toast.LENGTH_SHORT).show();

									}
								});
						//生成对话框
						builder.create().show();
						
					} catch (Exception e) {
					}
					
					break;
				// Error and failure are treated the same: the guard flag is cleared so the user
				// can press submit again.
				case 0:
				case - 1: 
					isSubmit = 0;
					progressDialog.dismiss();
					Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// One listener serves all five clickable views and dispatches on the view id.
		int id = v.getId();
		if (id == R.id.submit_order1_updatephone) {
			showDialog();
		} else if (id == R.id.submit_order1_goodsadd) {
			// For example, with goodsNo 3, clicks take num from 1 to 2 and then 3; a third click
			// only shows the stock-shortage toast.
			if(goodsNo > num){
				num++;
				goodsNum.setText(String.valueOf(num));
				goodsTotalPrice.setText("￥" + multiply(num, price));
			}else{
				Toast.makeText(getContext(), "商品库存不足", Toast.LENGTH_SHORT).show();
			}
			// The minus icon has two images: one while a decrement is possible (num above 1) and
			// the other at the floor of 1.
			if(num > 1){
				goodsSub.setImageResource(R.drawable.dt_standard_goods_goodsordersubmit_minusbgimg);
			}else{
				goodsSub.setImageResource(R.drawable.dt_standard_goods_goodsordersubmit_minusbgimg1);
			}
		} else if (id == R.id.submit_order1_goodssub) {
			// The quantity never drops below 1, so a press at 1 only refreshes the icon.
			if(num > 1){
				num--;
				goodsNum.setText(String.valueOf(num));
				goodsTotalPrice.setText("￥" + multiply(num, price));
			}
			
			if(num > 1){
				goodsSub.setImageResource(R.drawable.dt_standard_goods_goodsordersubmit_minusbgimg);
			}else{
				goodsSub.setImageResource(R.drawable.dt_standard_goods_goodsordersubmit_minusbgimg1);
			}
		} else if (id == R.id.submit_order1_goodssubmit) {
			// Blocks submit while no phone has been loaded or entered.
			if(phoneNum == null || phoneNum.equalsIgnoreCase("") || phoneNum==""){
				Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
			}else{//提交交易
				// Prevents a second insert while the first request is pending.
				if(isSubmit==1){
					Toast.makeText(getActivity(), "订单不能重复提交", Toast.LENGTH_SHORT).show();
				}else{
					isSubmit = 1;
					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setMax(100);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("正在提交订单");
					progressDialog.show();
					str[0] = bundle.getString("UserGUID");// UserGUID
					// The quantity is read from the label, which always mirrors num.
					str[1] = goodsNum.getText().toString();//BuyNum
					str[2] = ""; // 联系人
					str[3] = phoneNum;
					str[4] = "0";//是否是实物商品
					str[5] = "";//配送地址
					str[6] = "";//配送时间
					str[7] = bundle.getString("goodsId");//goodsId
					str[8] = String.valueOf(price);
					// The total uses the same helper as the on-screen total, so both agree.
					str[9] = String.valueOf(multiply(num, price));//总价
					str[10] = API.STID;
					str[11] = "";
					str[12] = API.sign;
					submit_order(getActivity(), GoodsAPI.API_GOODS_GOODSORER_INSERT_URL, str, new Messenger(mHandler));
					// The phone is saved to preferences right after the request starts, whatever
					// the outcome, so initView can offer it next time.
					sharedPreferences = getActivity().getSharedPreferences("phone", getActivity().MODE_PRIVATE);
					sharedPreferences.edit().putString("phone", phoneNum).apply();
				}
			}
		} else if (id == R.id.submit_order1_return) {
			getActivity().finish();
		}
		
	}
	/**
	 * Copies str into named Intent extras by fixed index, so callers must fill all thirteen slots
	 * in that order; the service answers through the Messenger handed over here.
	 */
	public void submit_order(Context context, String url, String[] str,
			Messenger paramMessenger) {
		Intent localIntent = new Intent(context, GoodsHttpService.class);
		localIntent.putExtra("api", GoodsAPI.GOODS_GOODSORDER_INSERT_API);
		localIntent.putExtra(GoodsAPI.GOODS_GOODSORDER_INSERT_MESSAGE, paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("userGUID", str[0]);
		localIntent.putExtra("BuyNum", str[1]);
		localIntent.putExtra("ContactsPerson", str[2]);
		localIntent.putExtra("ContactsPhone", str[3]);
		localIntent.putExtra("IsRealObject", str[4]);
		localIntent.putExtra("DispatchingAddress", str[5]);
		localIntent.putExtra("DispatchingTime", str[6]);
		localIntent.putExtra("GoodsID", str[7]);
		localIntent.putExtra("SinglePrice", str[8]);
		localIntent.putExtra("TotalPrice", str[9]);
		localIntent.putExtra("StID", str[10]);
		localIntent.putExtra("ReMark", str[11]);
		localIntent.putExtra("sign", str[12]);
		context.startService(localIntent);
	}
	
	/**
	 * Lets the user replace the contact phone; the displayed number and phoneNum change only when
	 * the entry matches the pattern.
	 */
	private void showDialog() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout1 = inflater.inflate(R.layout.update_phone_dialog, null);
		// 初始化布局视图
		et = (EditText)layout1.findViewById(R.id.ed_number);
		final GoodsDialog.Builder builder = new GoodsDialog.Builder(getActivity());
		builder.setContentView(layout1);
		// 标题
		builder.setTitle("提示");
		// 确定
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On a mismatch only a toast is shown and the dialog is not dismissed, so
						// the user can correct the entry.
						String typed = et.getText().toString();
						// Requires a 1, then one digit 3 to 8, then nine digits. For
						// example, 13812345678 matches.
						String check2 = "^[1][3-8]\\d{9}$";
						Pattern regex = Pattern.compile(check2);
						Matcher matcher = regex.matcher(typed);
						boolean isMatched = matcher.matches();
						if (!isMatched){
							Toast.makeText(getActivity(), "手机号码格式不正确", Toast.LENGTH_LONG).show();
						}else{
							// Updating phoneNum here is what allows the submit check to pass.
							phoneNum = typed;
							submit_order1_phonenum.setText(phoneNum);
							dialog.dismiss();
						}
					}
				});
		// 取消
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		//生成对话框
		builder.create().show();
		
		
	}
	/**
	 * Each float is converted through its decimal string form and then multiplied exactly in
	 * BigDecimal, so 3 times 19.9 becomes "3.0" times "19.9" = 59.70, returned as 59.7 after the
	 * final float conversion.
	 */
	public float multiply(float quantity , float unitPrice){
		BigDecimal b1 = new BigDecimal(quantity + "");
		BigDecimal b2 = new BigDecimal(unitPrice + "");
		return b1.multiply(b2).floatValue();
	}

}
