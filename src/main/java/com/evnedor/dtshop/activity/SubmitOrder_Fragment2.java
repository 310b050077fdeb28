/*
 * Shows an order form for one goods item, built from the fragment's arguments. The user can change
 * the quantity, the delivery time and the address, then send the order to GoodsHttpService. The
 * address comes from the local contacts table row marked IsDefault "True"; if there is none, the
 * service is asked for the address list, and mHandler's case 1 reads the table again. A submit
 * fills str, sets isSubmit and shows progressDialog. mHandler then handles the reply: -1 and 0 are
 * failures, and 2 is success, which offers payment through OrderConfirmActivity.
 */
package com.evnedor.dtshop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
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
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.GoodsOrderModel;
import com.evnedor.dtshop.model.RegisterUserContacts;
import com.evnedor.dtshop.service.GoodsHttpService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Click handling, the service reply handler and the address refresh after GoodsAddressActivity all
 * read and write these fields, so the form's state lives only here.
 */
public class SubmitOrder_Fragment2 extends BaseFragment implements View.OnClickListener{
	private TextView goodsName, goodsNum, goodsPrice, goodsTotalPrice,goodsPostPrice,
		submit_order2_dspatchingtime_type,submit_order2_address_uname,submit_order2_address_phone,submit_order2_address_add;
	
	private EditText submit_order2_remake;
	private String selecteName;
	private RelativeLayout submit_order2_dspatchingtime,submit_order2_updateaddress;
	private ProgressDialog progressDialog;
	/**
	 * Holds the 13 order values in the slot order that submit_order maps to named extras; the same
	 * array is refilled on each submit.
	 */
	private String str[] = new String[13];
	private Bundle bundle;
	/**
	 * price is the unit price parsed from the arguments; postprice is added to every total and
	 * shown as postage, starting at 0.
	 */
	private float price = 0, postprice = 0;
	/**
	 * num is the chosen quantity, goodsNo is its upper bound from the arguments, and
	 * dspatchingtime_type is 1 to 3, one more than the index of the chosen delivery option.
	 */
	private int num = 1, goodsNo = 1, dspatchingtime_type = 1;
	private ImageView goodsAdd, goodsSub;
	private ImageButton submit_order2_return;
	private int isSubmit = 0; //标志是否已提交订单
	private List<GoodsOrderModel> list = new ArrayList<GoodsOrderModel>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_submit_order2, container, false);
		init(view);
		return view;
	}
	@SuppressLint("NewApi")
	private void init(View view) {
		goodsName = (TextView)view.findViewById(R.id.submit_order2_goodsname);
		goodsNum = (TextView)view.findViewById(R.id.submit_order2_goodsnum);
		goodsPrice = (TextView)view.findViewById(R.id.submit_order2_goodsprice);
		goodsTotalPrice = (TextView)view.findViewById(R.id.submit_order2_totalprice);
		goodsPostPrice = (TextView)view.findViewById(R.id.submit_order2_postprice);
		submit_order2_address_uname = (TextView)view.findViewById(R.id.submit_order2_address_uname);
		submit_order2_address_phone = (TextView)view.findViewById(R.id.submit_order2_address_phone);
		submit_order2_address_add = (TextView)view.findViewById(R.id.submit_order2_address_add);
		submit_order2_dspatchingtime_type = (TextView)view.findViewById(R.id.submit_order2_dspatchingtime_type);
		submit_order2_remake = (EditText)view.findViewById(R.id.submit_order2_remake);
		goodsAdd = (ImageView)view.findViewById(R.id.submit_order2_goodsadd);
		goodsSub = (ImageView)view.findViewById(R.id.submit_order2_goodssub);
		view.findViewById(R.id.submit_order2_submit).setOnClickListener(this);
		submit_order2_return = (ImageButton) view.findViewById(R.id.submit_order2_return);
		submit_order2_dspatchingtime = (RelativeLayout) view.findViewById(R.id.submit_order2_dspatchingtime);
		submit_order2_updateaddress = (RelativeLayout) view.findViewById(R.id.submit_order2_updateaddress);
		// The arguments must hold numeric "goodsNo" and "goodsPrice" strings; a missing key gives
		// null, and parseInt or parseFloat then throws NumberFormatException.
		bundle = getArguments();
		goodsNo = Integer.parseInt(bundle.getString("goodsNo"));
		price = Float.parseFloat(bundle.getString("goodsPrice"));
		goodsName.setText(bundle.getString("goodsName"));
		goodsNum.setText("1");
		goodsPrice.setText(bundle.getString("goodsPrice") + "元");
		goodsPostPrice.setText(postprice + "元");
		// The first total shows the argument text as given, e.g. "12.50" gives "￥12.50"; after any
		// quantity change it is rebuilt from floats, e.g. "￥25.0".
		goodsTotalPrice.setText("￥" +bundle.getString("goodsPrice"));
		goodsAdd.setOnClickListener(this);
		goodsSub.setOnClickListener(this);
		submit_order2_dspatchingtime.setOnClickListener(this);
		submit_order2_updateaddress.setOnClickListener(this);
		submit_order2_return.setOnClickListener(this);
		//初始化收货地址信息
		RuntimeExceptionDao<RegisterUserContacts, String> addressDAO = getHelper().getMode(RegisterUserContacts.class);
		try {
			List<RegisterUserContacts> addList = addressDAO
					.queryBuilder()
					.where().eq("IsDefault", "True").query();
			if (addList.size() > 0) {
				RegisterUserContacts add = addList.get(0);
				submit_order2_address_uname.setText(add.getContactsName());
				submit_order2_address_phone.setText(add.getContactsPhone());
				submit_order2_address_add.setText(add.getContactsAddress());
			} else {
				// With no stored default address, the reply arrives on mHandler: case 1 reads the
				// table again, while -1 or 0 do nothing here because no submit dialog exists yet.
				get_Contacts_AddressList(getActivity(),
						GoodsAPI.API_GOODS_CONTACTSADDRESS_URL,
						API.STID,
						 bundle.getString("UserGUID"),
						new Messenger(mHandler));
			}
		} catch (SQLException e) {
			// On a query failure the address fields stay empty, and the submit button then only
			// shows the fill-in-address toast.
			e.printStackTrace();
		}
	}
	/**
	 * The service picks the request by its "api" code and answers through the given messenger.
	 */
	public void get_Contacts_AddressList(Context context, String url, String StID, String UserGUID, Messenger messenger) {
		Intent intent = new Intent(context, GoodsHttpService.class);
		intent.putExtra("api", GoodsAPI.GOODS_CONTACTS_ADDRESS__API);
		intent.putExtra(GoodsAPI.GOODS_CONTACTS_ADDRESS_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("StID", StID);
		intent.putExtra("UserGUID", UserGUID);
		context.startService(intent);
	}
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.submit_order2_goodsadd) {
			// goodsNo caps the quantity; with goodsNo 3, taps take num from 1 to 2 to 3, and
			// further taps change nothing.
			if (goodsNo > num) {
				num++;
				goodsNum.setText(String.valueOf(num));
				// With num 2 and price 9.9, multiply gives 19.8, and adding postprice 0.0 displays
				// "￥19.8".
				goodsTotalPrice.setText("￥" + (multiply(num,price)+postprice));
			}
			// The minus icon has one image while decreasing is possible (num above 1) and another
			// image at the floor of 1.
			if (num > 1) {
				goodsSub.setImageResource(R.drawable.dt_standard_goods_goodsordersubmit_minusbgimg);
			}else{
				goodsSub.setImageResource(R.drawable.dt_standard_goods_goodsordersubmit_minusbgimg1);
			}
		} else if (id == R.id.submit_order2_goodssub) {
			// Quantity never goes below 1.
			if (num > 1) {
				goodsSub.setImageResource(R.drawable.dt_standard_goods_goodsordersubmit_minusbgimg);
				num--;
				goodsNum.setText(String.valueOf(num));
				goodsTotalPrice.setText("￥" + (multiply(num,price)+postprice));
			}
			if (num > 1) {
				goodsSub.setImageResource(R.drawable.dt_standard_goods_goodsordersubmit_minusbgimg);
			}else{
				goodsSub.setImageResource(R.drawable.dt_standard_goods_goodsordersubmit_minusbgimg1);
			}
		} else if (id == R.id.submit_order2_submit) {
			// An order is only sent when a contact name is shown; otherwise the else branch asks
			// the user to complete the address.
			if (!submit_order2_address_uname.getText().toString().equalsIgnoreCase("") && submit_order2_address_uname.getText().toString() != null) {
			// isSubmit blocks resending until mHandler's -1 or 0 resets it to 0; after a
			// successful reply it stays 1.
			if (isSubmit == 1) {
				Toast.makeText(getActivity(), "不能重复提交订单", Toast.LENGTH_SHORT).show();
			}else{
				isSubmit = 1;
				// A new dialog is created per submit and kept in the field so mHandler can dismiss
				// it.
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMax(100);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在提交订单");
				progressDialog.show();
				try {
					// Slot positions must match the extras in submit_order; slot 1 reads the
					// displayed quantity, which always equals num.
					str[0] = bundle.getString("UserGUID");
					str[1] = goodsNum.getText().toString();
					str[2] = URLEncoder.encode(""+submit_order2_address_uname.getText().toString(), "utf-8");
					str[3] = URLEncoder.encode(""+submit_order2_address_phone.getText().toString(), "utf-8");
					// IsRealObject is always sent as "1".
					str[4] = "1";
					str[5] = URLEncoder.encode(""+submit_order2_address_add.getText().toString(), "utf-8");
					str[6] = String.valueOf(dspatchingtime_type);
					str[7] = bundle.getString("goodsId");
					str[8] = bundle.getString("goodsPrice");
					// The total is recomputed the same way as the displayed one, so both agree.
					str[9] = "" + (multiply(num,price) + postprice);
					str[10] = API.STID;
					str[11] = URLEncoder.encode(""+submit_order2_remake.getText(), "utf-8");
					str[12] = API.sign;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				submit_order(getActivity(), GoodsAPI.API_GOODS_GOODSORER_INSERT_URL, str, new Messenger(mHandler));
			}
		}else{
			Toast.makeText(getActivity(), "请完善收获地址", Toast.LENGTH_SHORT).show();
		}
		} else if (id == R.id.submit_order2_dspatchingtime) {
			chooseDispatchingTime();
		} else if (id == R.id.submit_order2_updateaddress) {
			Intent i = new Intent();
			i.setClass(getActivity(), GoodsAddressActivity.class);
			// onActivityResult ignores this request code and the result code, and re-reads the
			// default address.
			startActivityForResult(i, 200);
		} else if (id == R.id.submit_order2_return) {
			getActivity().finish();
		}
	}
	/**
	 * The service picks this request by its "api" code. Each str slot maps to one named extra.
	 */
	public void submit_order(Context context, String url, String str[], Messenger messenger) {
		Intent intent = new Intent(context, GoodsHttpService.class);
		intent.putExtra("api", GoodsAPI.GOODS_GOODSORDER_INSERT_API);
		intent.putExtra(GoodsAPI.GOODS_GOODSORDER_INSERT_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("userGUID", str[0]);
		intent.putExtra("BuyNum", str[1]);
		intent.putExtra("ContactsPerson", str[2]);
		intent.putExtra("ContactsPhone", str[3]);
		intent.putExtra("IsRealObject", str[4]);
		intent.putExtra("DispatchingAddress", str[5]);
		intent.putExtra("DispatchingTime", str[6]);
		intent.putExtra("GoodsID", str[7]);
		intent.putExtra("SinglePrice", str[8]);
		intent.putExtra("TotalPrice", str[9]);
		intent.putExtra("StID", str[10]);
		intent.putExtra("ReMark", str[11]);
		intent.putExtra("sign", str[12]);
		context.startService(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any result, including a cancel; if no default row exists, the fields keep their
		// previous text.
		super.onActivityResult(requestCode, resultCode, data);
		RuntimeExceptionDao<RegisterUserContacts, String> addressDAO = getHelper().getMode(RegisterUserContacts.class);
		try {
			List<RegisterUserContacts> addList = addressDAO
					.queryBuilder()
					.where().eq("IsDefault", "True").query();
			if (addList.size() > 0) {
				RegisterUserContacts add = addList.get(0);
				submit_order2_address_uname.setText(add.getContactsName());
				Log.i("onActivityResult", add.getContactsName());
				submit_order2_address_phone.setText(add.getContactsPhone());
				submit_order2_address_add.setText(add.getContactsAddress());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	private void chooseDispatchingTime() {
		// The tapped index plus one becomes dspatchingtime_type, so these three labels map to
		// types 1, 2 and 3.
		final String[] names = { "工作日配送", "周末配送", "工作日和周末配送" };
		new AlertDialog.Builder(getActivity()).setTitle("列表对话框")
				.setSingleChoiceItems(names, 0, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dspatchingtime_type = which+1;
						selecteName = names[which];
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The label is taken from the stored type, so it matches what a submit
						// will send.
						selecteName = names[dspatchingtime_type - 1];
						Toast.makeText(getActivity(), selecteName, Toast.LENGTH_SHORT).show();
						submit_order2_dspatchingtime_type.setText(selecteName);
					}
				}).setNegativeButton("取消", null).show();
	}
	/**
	 * 网络请求回调函数
	 */
	Handler mHandler = new Handler() {
		@SuppressLint("NewApi") @Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// -1 and 0 clear isSubmit, which lets the submit button send again. Before any submit
			// (no dialog yet) they are the address list's reply to init: no stored address.
			case -1:
				// A null dialog means no submit has been made, so the toast and the reset are
				// skipped.
				if (progressDialog == null) break;
				isSubmit = 0; 
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				if (progressDialog == null) break;
				isSubmit = 0;
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "订单提交失败", Toast.LENGTH_SHORT).show();
				break;
			// Address list reply: the table is queried again, and the fields change only if a
			// default row now exists.
			case 1:
				//初始化收货地址信息
				RuntimeExceptionDao<RegisterUserContacts, String> addressDAO = getHelper().getMode(RegisterUserContacts.class);
				try {
					List<RegisterUserContacts> addList = addressDAO
							.queryBuilder()
							.where().eq("IsDefault", "True").query();
					if (addList.size() > 0) {
						RegisterUserContacts add = addList.get(0);
						submit_order2_address_uname.setText(add.getContactsName());
						submit_order2_address_phone.setText(add.getContactsPhone());
						submit_order2_address_add.setText(add.getContactsAddress());
					} 
				} catch (SQLException e) {
					e.printStackTrace();
				}
				break;
			// Successful submit: the "list" entry's first element is taken as the order list, and
			// its first order is the one offered for payment.
			case 2:
				progressDialog.dismiss();
				list = (List<GoodsOrderModel>) msg.getData().getParcelableArrayList("list").get(0);
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("是否去支付？");
					builder.setTitle("提示");  
					// Confirm copies the shown goods name into the order, opens
					// OrderConfirmActivity with it, and closes this screen.
					builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {  
						@Override  
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent i = new Intent();
							GoodsOrderModel order = list.get(0);
							order.setGoodsName(goodsName.getText().toString());
    						i.putExtra("order", order);
    						i.setClass(getActivity(), OrderConfirmActivity.class);
							startActivity(i);
							getActivity().finish();
						}  
					});  
					// Cancel closes the screen; the toast tells the user the order can still be
					// paid later.
					builder.setNegativeButton("取消",   new DialogInterface.OnClickListener() {  
						public void onClick(DialogInterface dialog, int which) { 
							dialog.dismiss();
							getActivity().finish();
							Toast.makeText(getActivity(), "在我的订单中可以继续付款！", Toast.LENGTH_SHORT).show();
						}
					});  
					builder.create().show();
				} catch (Exception e) {
				}
			// Case 2 has no break of its own and reaches this default, which only breaks.
			default:
				break;
			}
		}
	};
	/**
	 * 乘法运算
	 * @param left 乘数1
	 * @param right 乘数2
	 * @return 乘积
	 */
	public float multiply(float left, float right) {
		// Float.toString gives the short decimal form, e.g. "9.9", so the product uses that text
		// instead of the float's binary expansion; floatValue then rounds the exact product back
		// to a float.
		BigDecimal multiplier = new BigDecimal("" + left);
		BigDecimal multiplicand = new BigDecimal("" + right);
		return multiplier.multiply(multiplicand).floatValue();
	}
}
