/*
 * Static helpers for connectivity checks, stored-login lookups and network-state monitoring. The
 * IsContectInterNet methods and isWifi inspect ConnectivityManager's active network, while
 * IsConnect probes a server URL on a new thread and reports success to a handler. User lookups
 * read either SharedPreferences keys or the first row of an ORM table, releasing the helper they
 * acquire. setNetworkState keeps one NetstateReceiver in the static netReceiver, and
 * unRegisterNetwork must later be called to release it.
 */
package com.evnedor.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnedor.base.api.API;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.receiver.NetstateReceiver;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

public class Assistant {

	public void finalize() throws Throwable {
		
	}

	 public static String NEWS_PARENTER="0";
		/**
		 * Holds only the receiver from the most recent setNetworkState call; unRegisterNetwork
		 * unregisters that one and clears it.
		 */
		static NetstateReceiver netReceiver;
	/**
	 * Checks whether a network connection is available.
	 * 
	 * @param activity
	 * @param isshow
	 * @return
	 */
	public static boolean IsContectInterNet(Activity activity, boolean isshow) {
		boolean result = false;
		// A null activity or a missing connectivity service yields false instead of throwing.
		if (null == activity) {
			return result;
		}
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return result;
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// Requires the active network to be connected; a network that is still connecting counts
		// as offline.
		if (netinfo != null && netinfo.isConnected()) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Same check without null guards: the context must be non-null and the service must exist.
	 */
	public static boolean IsContectInterNet2(Context activity) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public static void IsConnect(final Handler mHandler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String text = "";
				// The probe asks for the news channel list with parentID 0, built from
				// API.COMMON_URL and API.STID.
				String url = API.COMMON_URL
						+ "interface/NewsChannelAPI.ashx?action=GetNewsChannelList&StID="
						+ API.STID + "&parentID=0";
				try {
					text = HttpUtils.GetJsonStrByURL2(url);
					// Any non-empty reply counts as reachable and sends what 1314, arg1 200 after
					// 3000 ms; an empty reply or any exception sends nothing.
					if (!TextUtils.isEmpty(text)) {
						Message msg = mHandler.obtainMessage();
						msg.what = 1314;
						msg.arg1 = 200;
						mHandler.sendMessageDelayed(msg, 3000);
					}
				} catch (HttpHostConnectException e) {
					e.printStackTrace();
				} catch (ConnectTimeoutException e) {
					e.printStackTrace();
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
			}

		}).start();

	}

	/**
	 * Checks whether the given user is the one stored in the preferences.
	 * 
	 * @param userID
	 * @param context
	 * @param SharedName
	 * @param mode
	 * @return
	 */
	public static boolean IsUserLogin(int userID, Context context,
			String SharedName, int mode) {
		SharedPreferences share = context.getSharedPreferences(SharedName, mode);
		// A missing key defaults to 0, so a userID of 0 matches when nothing is stored.
		int id = share.getInt("userid", 0);
		return id == userID;
	}

	public static UserInfoModel GetUserInfo(int userID, Context context,
			String SharedName, int mode) {
		UserInfoModel model = null;
		SharedPreferences share = context.getSharedPreferences(SharedName, mode);
		int id = share.getInt("userid", 0);
		// Only a matching id builds the model, otherwise the result is null; missing string keys
		// become "".
		if (id == userID) {
			String UserPhone = share.getString("UserPhone", "");
			String UserRealName = share.getString("UserRealName", "");
			String UserName = share.getString("UserName", "");
			String UserIcon = share.getString("UserIcon", "");
			String UserEmail = share.getString("UserEmail", "");
			String UserAddress = share.getString("UserAddress", "");
			String UserZipPost = share.getString("UserZipPost", "");
			String UserScore = share.getString("UserScore", "");

			String ID = share.getString("ID", "");
			String UserGUID = share.getString("UserGUID", "");

			// The constructor takes ID, UserGUID, UserName, UserRealName, UserIcon, UserEmail,
			// UserPhone, UserAddress, UserZipPost, UserScore, in an order that differs from the
			// reads above.
			model = new UserInfoModel(ID, UserGUID, UserName, UserRealName,
					UserIcon, UserEmail, UserPhone, UserAddress, UserZipPost,
					UserScore);
		}
		return model;
	}

	/**
	 * Checks whether a user name is stored in the preferences.
	 */
	public boolean userIsLogin(Context context) {
		boolean flag = false;
		// Reads the fixed "UserInfo" file and "username" key, independent of the file and keys
		// used by GetUserInfo.
		SharedPreferences share = context.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);

		String uname = share.getString("username", "");

		if (!"".equals(uname)) {
			flag = true;
		}

		return flag;
	}

	/**
	 * Returns the first user stored in the database, or null.
	 * 
	 * @param context
	 * @return
	 */
	public static UserInfoModel getUserInfoByOrm(Context context) {
		UserInfoModel user = null;
		try {
		// getHelper acquires the shared helper; the finally block releases it once per call, even
		// when the query throws.
		RuntimeExceptionDao<UserInfoModel, String> user_mode = getHelper(
				context).getMode(UserInfoModel.class);
		ArrayList<UserInfoModel> arrs = new ArrayList<UserInfoModel>();
		// A missing DAO or table leaves the list empty, so null is returned.
		if (null != user_mode && user_mode.isTableExists()) {
			arrs = (ArrayList<UserInfoModel>) user_mode.queryForAll();
		}
		if (arrs.size() > 0) {
			user = arrs.get(0);
		}
		} finally {
			OpenHelperManager.releaseHelper();
		}
		return user;
	}

	/**
	 * Returns the ORM database helper.
	 * 
	 * @param context
	 * @return DataBaseHelper
	 */
	public static DataBaseHelper getHelper(Context context) {
		// OpenHelperManager hands out one reference-counted helper, so each call here needs a
		// matching releaseHelper.
		return OpenHelperManager.getHelper(context,
				DataBaseHelper.class);
	}

	/**
	 * Registers a receiver for connectivity changes; clicking the view opens the settings.
	 * 
	 * @param context
	 * @param net_net
	 * @param handler
	 * 
	 */

	public static void setNetworkState(final Context context,
			TextView net_net, Handler handler) {
		netReceiver = new NetstateReceiver(context, net_net, handler);
		IntentFilter intentFilter = new IntentFilter();
		// This action string is the one ConnectivityManager broadcasts when connectivity changes.
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(netReceiver, intentFilter);
		net_net.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Opens the main system Settings screen.
				Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
				context.startActivity(wifiSettingsIntent);
			}
		});
	}

	public static void unRegisterNetwork(Context context) {

		// Without a prior registration there is nothing to unregister, and clearing the field
		// makes repeated calls do nothing.
		if (netReceiver != null) {
			context.unregisterReceiver(netReceiver);
		}
		netReceiver = null;
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Only an active Wi-Fi network returns true; no active network returns false.
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/** What the settings keep of a password: its SHA-256 digest in hex, not the password itself. */
	public static String passwordDigest(String password) {
		try {
			StringBuilder hex = new StringBuilder();
			// The UTF-8 bytes are digested, and each of the 32 digest bytes becomes two lowercase
			// hex digits, giving 64 characters.
			for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// A null password or a missing algorithm or encoding surfaces as an unchecked
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

}
