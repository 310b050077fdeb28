/*
 * Lists a user's contact addresses in a ListView with two modes chosen by isEdit: pick mode shows
 * a radio button per row, edit mode shows a delete button and an arrow. Checks live in the states
 * map and getView rebuilds each row's radio from it. Saving and deleting report back to
 * GoodsAddressActivity's mHandler through a Messenger, so the adapter must be built with that
 * activity as its context.
 */
package com.evnedor.dtshop.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnedor.base.api.API;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.activity.GoodsAddressActivity;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.RegisterUserContacts;
import com.evnedor.dtshop.service.GoodsHttpService;

import java.util.HashMap;
import java.util.List;

public class GoodsAddressAdapter extends BaseAdapter {
	private List<RegisterUserContacts> list = null;
	private Context context;
	private String UserGUID;
	/**
	 * 0 shows the radio buttons, and any other value shows the delete buttons and arrows. getView
	 * reads it, so a change shows on the next redraw.
	 */
	public int isEdit = 0;
	GoodsAddressActivity activity;
	/**
	 * While this is 0, the IsDefault flag from the data checks rows. Any radio tap calls setSelectionState(1),
	 * so the user's choice is no longer overwritten on redraw.
	 */
	int selectionState = -1;
	/**
	 * Maps a row position, as a decimal string, to whether that row is checked. A radio tap leaves
	 * only the tapped row true.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	/**
	 * Holds the position of the row that was checked before the latest radio tap, so that a 否
	 * answer can restore it. Starts at 0.
	 */
	public int resut = 0;

	public GoodsAddressAdapter(Context context, List<RegisterUserContacts> list) {
		this.list = list;
		this.context = context;
		// Any context that is not a GoodsAddressActivity makes this cast throw ClassCastException.
		activity = (GoodsAddressActivity) context;
		UserInfoModel userInfo = Assistant.getUserInfoByOrm(context);
		// The user GUID is read once here and sent with every delete, save and reload request.
		UserGUID = userInfo.getUserGUID();
	}

	public int getSelectionState() {
		return selectionState;
	}

	public void setSelectionState(int selectionState) {
		this.selectionState = selectionState;
	}

	public void clear() {
		states.clear();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.goods_address_item, null);
			holder = new ViewHolder();
			holder.goodsaddress_contactsname = (TextView) convertView
					.findViewById(R.id.goodsaddress_contactsname);
			holder.goodsaddress_contactsphone = (TextView) convertView
					.findViewById(R.id.goodsaddress_contactsphone);
			holder.goodsaddress_contactsaddress = (TextView) convertView
					.findViewById(R.id.goodsaddress_contactsaddress);
			holder.goodsaddress_delbtn = (ImageButton) convertView
					.findViewById(R.id.goodsaddress_delbtn);
			holder.goodsaddress_arrowimg = (ImageView) convertView
					.findViewById(R.id.goodsaddress_arrowimg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.goodsaddress_contactsname.setText(list.get(position)
				.getContactsName());
		holder.goodsaddress_contactsaddress.setText(list.get(position)
				.getContactsAddress());
		holder.goodsaddress_contactsphone.setText(list.get(position)
				.getContactsPhone());
		// The radio is looked up on every bind and then stored in the holder.
		final RadioButton radio = (RadioButton) convertView
				.findViewById(R.id.goodsaddress_radiobutton);
		holder.goodsaddress_radiobutton = radio;
		if (isEdit == 0) {
			holder.goodsaddress_radiobutton.setVisibility(View.VISIBLE);
			holder.goodsaddress_delbtn.setVisibility(View.GONE);
			holder.goodsaddress_arrowimg.setVisibility(View.GONE);
		} else {
			holder.goodsaddress_radiobutton.setVisibility(View.GONE);
			holder.goodsaddress_delbtn.setVisibility(View.VISIBLE);
			holder.goodsaddress_arrowimg.setVisibility(View.VISIBLE);
			// 删除按钮
			holder.goodsaddress_delbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new AlertDialog.Builder(context)
							.setTitle("删除")
							.setMessage("确定删除？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {			
											// The delete runs in GoodsHttpService. The request
											// carries the API name, URL, row's address ID and user
											// GUID, and the Messenger wraps activity.mHandler so
											// the result comes back to the activity.
											Intent localIntent = new Intent(
													context,
													GoodsHttpService.class);
											localIntent.putExtra("api", GoodsAPI.GOODS_DEL_CONTACTSADDRESS__API);
											localIntent
													.putExtra(
															GoodsAPI.GOODS_DEL_CONTACTSADDRESS_MESSAGE,
															new Messenger(
																	activity.mHandler));
											localIntent.putExtra("url", GoodsAPI.API_GOODS_DELCONTACTSADDRESS_URL);
											localIntent.putExtra("ID",
													list.get(position).getID());
											localIntent.putExtra("UserGUID", UserGUID);
											context.startService(localIntent);
										}

									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											arg0.dismiss();
										}
									}).show();
				}
			});
		}

		holder.goodsaddress_radiobutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("tag----------------", position + "");
						// The key of any true entry is saved into resut as an int and every entry
						// is cleared. If no entry was true, resut keeps its old value.
						int i = 0;
						for (String key : states.keySet()) {
							i += 1;
							if (states.get(key) == true) {
								

								resut = Integer.parseInt(key);
								Log.i("tag", i + "--");
							}
							states.put(key, false);
						}
						// A RadioButton is checked after being clicked, so this normally stores
						// true for the tapped row.
						states.put(String.valueOf(position),
								radio.isChecked());
						setSelectionState(1);
						notifyDataSetChanged();
						
						// Example: rows 0–2 with row 1 checked. Tapping row 2 sets resut to 1 and
						// states to {0:false, 1:false, 2:true}. Answering 是 saves row 2 as the
						// default and reloads the list, while answering 否 unchecks row 2 and
						// checks row 1 again.
						new AlertDialog.Builder(context).setTitle("确认").setMessage("是否保存修改")
						.setPositiveButton("是", new DialogInterface.OnClickListener() 
						{
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// 保存修改
									activity.defalt_address(context, GoodsAPI.API_GOODS_DEFAULT_CONTACTSADDRESS_URL,list.get(position).getID(),
											UserGUID,new Messenger(activity.mHandler));
									// 重新请求通讯地址列表
									activity.get_Contacts_AddressList(context,
											GoodsAPI.API_GOODS_CONTACTSADDRESS_URL,
											API.STID, UserGUID,
													new Messenger(activity.mHandler));
								}
							})
							.setNegativeButton("否", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									states.put(String.valueOf(position), false);
									// Any resut other than -1 is checked again, so setResut(-1)
									// skips the restore.
									if (resut != -1) {
										states.put(String.valueOf(resut), true);
	
									}
									notifyDataSetChanged();
								}
							}).show();
					}
				});
				
		boolean res;
		// A row the data marks as default is checked only while selectionState is 0. The
		// comparison ignores case, so "true" also matches.
		if(list.get(position).getIsDefault().equalsIgnoreCase("True") && selectionState == 0){
		    states.put(String.valueOf(position), true);
		}
		// Rows with no entry are recorded as false, so the tap loop above also covers every row
		// drawn so far.
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);

		} else
			res = true;

		// The check is set on every bind because convertView may still show another row's check.
		holder.goodsaddress_radiobutton.setChecked(res);
		return convertView;
	}

	class ViewHolder {
		TextView goodsaddress_contactsname;
		TextView goodsaddress_contactsphone;
		TextView goodsaddress_contactsaddress;
		RadioButton goodsaddress_radiobutton;
		ImageButton goodsaddress_delbtn;
		ImageView goodsaddress_arrowimg;
	}

	public int getResut() {
		return resut;
	}

	public void setResut(int resut) {
		this.resut = resut;
	}

}
