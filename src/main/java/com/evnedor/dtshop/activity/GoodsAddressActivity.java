/*
 * Shows the user's saved delivery contacts in a list, first filled from the local ORMLite table
 * and then replaced by the server's copy. Every server request is an Intent to GoodsHttpService
 * that carries a Messenger wrapped around mHandler, so replies arrive as Messages on the main
 * thread. onCreate, onActivityResult and a reply with arg1 of 2 all fire the same list request, so
 * the list is refreshed after each round trip. Tapping a row opens the edit screen, the footer
 * opens the creation screen, and the header text switches the adapter's edit mode.
 */
package com.evnedor.dtshop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.adapter.GoodsAddressAdapter;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.RegisterUserContacts;
import com.evnedor.dtshop.service.GoodsHttpService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class GoodsAddressActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout goodsaddress_create;
	private ImageButton goodsaddress_break;
	private ListView listView;
	private TextView goodsaddress_update;
	private GoodsAddressAdapter adapter;
	/**
	 * The handler clears and refills this list in place rather than assigning a new one, and
	 * onItemClick reads rows from it by position.
	 */
	private List<RegisterUserContacts> list = new ArrayList<RegisterUserContacts>();
	private List<RegisterUserContacts> list_temp = new ArrayList<RegisterUserContacts>();
	/**
	 * Empty until initView copies it from the locally stored user info, which onCreate does before
	 * the first request is sent.
	 */
	private String UserGUID = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_address);
		initView();
		
		// Runs after initView so the request carries the real UserGUID instead of the empty
		// default.
		get_Contacts_AddressList(GoodsAddressActivity.this, GoodsAPI.API_GOODS_CONTACTSADDRESS_URL, API.STID, UserGUID, new Messenger(mHandler));
	}

	/**
	 * Each service request has its own "api" code and its own extra key for the Messenger. The
	 * Messenger is how the reply reaches mHandler.
	 */
	public void get_Contacts_AddressList(Context context, String url, String StID, String UserGUID, Messenger mMessenger) {
		// android开始Service的动作
		Intent localIntent = new Intent(context, GoodsHttpService.class);
		localIntent.putExtra("api", GoodsAPI.GOODS_CONTACTS_ADDRESS__API);
		localIntent.putExtra(GoodsAPI.GOODS_CONTACTS_ADDRESS_MESSAGE, mMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("StID", StID);
		localIntent.putExtra("UserGUID", UserGUID);
		context.startService(localIntent);
	}

	private void initView() {
		goodsaddress_update = (TextView) findViewById(R.id.goodsaddress_update);
		goodsaddress_break = (ImageButton) findViewById(R.id.goodsaddress_break);
		listView = (ListView) findViewById(R.id.goodsaddress_listview1);
		View v = getLayoutInflater().inflate(
				R.layout.goods_address_footer, null);
		// The footer is added before setAdapter, as older Android versions require for footer
		// views.
		listView.addFooterView(v);
		goodsaddress_create = (RelativeLayout) v
				.findViewById(R.id.goodsaddress_create);
		// Locally stored contacts fill the list at once, so rows show before the server reply
		// arrives.
		RuntimeExceptionDao<RegisterUserContacts, String> addDAO = getHelper()
				.getMode(RegisterUserContacts.class);
		list = addDAO.queryForAll();
		adapter = new GoodsAddressAdapter(this, list);
		listView.setAdapter(adapter);
		goodsaddress_update.setOnClickListener(this);
		goodsaddress_create.setOnClickListener(this);
		goodsaddress_break.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer occupies position list.size(): with 3 contacts it sits at position 3,
				// and this guard returns instead of reading past the list. The footer's own click
				// listener handles that tap.
				if (position >= list.size()) {
					return;
				}
				Intent i = new Intent(GoodsAddressActivity.this,
						GoodsAddressUpdateActivity.class);
				i.putExtra("contact", list.get(position));
				// Request code 200 is not checked in onActivityResult, which reloads the list
				// after any result.
				startActivityForResult(i, 200);
			}
		});
		
		UserInfoModel userInfo = Assistant.getUserInfoByOrm(this);
		UserGUID = userInfo.getUserGUID();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("tag", "onActivityResult");
		// Reloads whatever the result code, so a cancelled edit still triggers a fresh request.
		get_Contacts_AddressList(GoodsAddressActivity.this, GoodsAPI.API_GOODS_CONTACTSADDRESS_URL, API.STID, UserGUID, new Messenger(mHandler));
	}
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what == 1 is handled. Within it, arg1 2 toasts msg.obj and requests the list
			// again, arg1 4 only toasts, and any other arg1 is treated as a list reply.
			switch (msg.what) {
			case 1:
				if (msg.arg1 == 2) {
					get_Contacts_AddressList(GoodsAddressActivity.this, GoodsAPI.API_GOODS_CONTACTSADDRESS_URL, API.STID, UserGUID, new Messenger(mHandler));
					Toast.makeText(GoodsAddressActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();

				} else if (msg.arg1==4) {
					Toast.makeText(GoodsAddressActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				} else {
					list.clear();
					// The first element of the bundle's "list" array list is itself the list of
					// contacts.
					list_temp = (List) msg.getData().getParcelableArrayList("list").get(0);
					list.addAll(list_temp);
					adapter.setSelectionState(0);
					adapter.clear();
					adapter.notifyDataSetChanged();
					
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.goodsaddress_update) {
			// Any value other than 1, including the initial one, switches edit mode to 1.
			if (adapter.isEdit == 1) {
				adapter.isEdit = 0;
			} else {
				adapter.isEdit = 1;
			}
			adapter.notifyDataSetChanged();
		} else if (id == R.id.goodsaddress_create) {
			Intent i = new Intent(GoodsAddressActivity.this,
					GoodaAddressRegActivity.class);
			// The creation screen gets a Messenger for this same handler, so its replies reach
			// mHandler directly.
			i.putExtra(GoodsAPI.GOODS_ADD_CONTACTSADDRESS_MESSAGE, new Messenger(mHandler));
			startActivityForResult(i, 200);
		} else if (id == R.id.goodsaddress_break) {
			finish();
		}
	}
	
	/**
	 * 删除地址
	 */
	public void del_address(Context context, String url, String ID, String UserGUID, Messenger mMessenger) {
		// android开始Service的动作
		Intent localIntent = new Intent(context, GoodsHttpService.class);
		// The ID and the user are sent together.
		localIntent.putExtra("api", GoodsAPI.GOODS_DEL_CONTACTSADDRESS__API);
		localIntent.putExtra(GoodsAPI.GOODS_DEL_CONTACTSADDRESS_MESSAGE, mMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("ID", ID);
		localIntent.putExtra("UserGUID", UserGUID);
		context.startService(localIntent);
	}
	
	/**
	 * 设置为默认地址
	 */
	public void defalt_address(Context context, String url, String ID, String UserGUID, Messenger mMessenger) {
		// android开始Service的动作
		Intent localIntent = new Intent(context, GoodsHttpService.class);
		// Same request shape as del_address, with the default-address api code and Messenger key
		// in place of the delete ones.
		localIntent.putExtra("api", GoodsAPI.GOODS_DEFAULT_CONTACTSADDRESS__API);
		localIntent.putExtra(GoodsAPI.GOODS_DEFAULT_CONTACTSADDRESS_MESSAGE, mMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("ID", ID);
		localIntent.putExtra("UserGUID", UserGUID);
		context.startService(localIntent);

	}

}
