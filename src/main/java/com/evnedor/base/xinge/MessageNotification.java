/*
 * Builds and posts a system notification for a push message. Every custom-content key except type
 * is copied into the launch intent. The type value and the activity name then choose the intent
 * action, and an activity name that loads as a class also sets the explicit target.
 */
package com.evnedor.base.xinge;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evnedor.base.baselibrary.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送类 
 * 
 */
public class MessageNotification {


	public static void showNotifycation(Context mContext, XGNotification xgNotification) {
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// 必须要设置pendingintent
		Intent intent = new Intent();

		// 根据推送的activity和type决定打开哪个页面，设置action
		JSONObject jobj = new JSONObject();

		String type = "1";

		Bundle bundle = new Bundle();
		try {
			// Null custom content parses as an empty object. A parse error is only logged, leaving
			// type at "1", jobj empty and no extras copied.
			jobj = new JSONObject(xgNotification.getCustomContent() == null ? "{}" : xgNotification.getCustomContent());
			// Each key other than type goes into both the intent and the bundle as a string. The
			// type key only sets the local type.
			Iterator<?> it = jobj.keys(); // 默认返回一个string类型的迭代器，如果需要其它类型则需要自己转换
			while (it.hasNext()) {
				String key = it.next().toString(); // 需要进行key值验证在使用
				if (key != null && key.equals("type")) {
					type = jobj.getString(key); // 得到每个key多对用value的值
				} else {
					intent.putExtra(key, jobj.getString(key));
					bundle.putString(key, jobj.getString(key));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		xgNotification.setType(type);

		if (xgNotification.getActivity() != null) {

			// Branches are tested in order and each is an OR, so an earlier match wins. For
			// example, activity NewsWebView with type "1" still gets NewsDetail. Inside this
			// branch an OrderDetailNewActivity name switches to the order action; if orderID is
			// missing, getString throws after the action and isSj are already set.
			if (xgNotification.getActivity().contains("TestNewsDetailActivity") || "1".equals(type)) {
				intent.setAction(mContext.getPackageName() + ".NewsDetail");
				if (xgNotification.getActivity().contains("OrderDetailNewActivity")) {
					try {
						intent.setAction(mContext.getPackageName() + ".OrderDetailNew");
						intent.putExtra("isSj", true);
						String orderID = jobj.getString("orderID");
						intent.putExtra("OrderID", orderID);
						Log.e("xg", orderID);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (xgNotification.getActivity().contains("NewsWebView") || "2".equals(type)) {
				intent.setAction(mContext.getPackageName() + ".NewsWeb");
			} else if (xgNotification.getActivity().contains("ImageDetailActivity") || "3".equals(type)) {
				intent.setAction(mContext.getPackageName() + ".images");
			} else if (xgNotification.getActivity().contains("NewsTheme") || "4".equals(type)) {
				intent.setAction(mContext.getPackageName() + ".newsTheme");
			} else if (xgNotification.getActivity().contains("BaoliaoDetailActivity") || "5".equals(type)) {
				intent.setAction(mContext.getPackageName() + ".baoliaoDetail");
			} else if ("6".equals(type)) {
				intent.setAction(mContext.getPackageName() + ".liveVideo");
			} else {
				intent.setAction(mContext.getPackageName() + ".NewsDetail");

			}

		} else {
			// Without an activity name the type is ignored and NewsDetail is used.
			intent.setAction(mContext.getPackageName() + ".NewsDetail");

		}
		intent.putExtra("isPush", true);
		Class<?> clazz = null;

		if (xgNotification.getActivity() != null) {
			try {
				// A name that does not load is only logged, and the intent then relies on its
				// action alone.
				clazz = Class.forName(xgNotification.getActivity());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (clazz != null)
			intent.setClass(mContext, clazz);
		intent.putExtra("isPush", true);

		// 随机请求码，避免多条通知共用同一个PendingIntent
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, (int) (Math.random() * 10000) + 1, intent, 0);

		// The second setDefaults replaces the first, so only the vibration default stays in
		// effect.
		Notification notification = new Notification.Builder(mContext).setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis()).setTicker(xgNotification.getTitle())
				.setAutoCancel(true).setContentTitle(xgNotification.getTitle()).setContentText(xgNotification.getContent())
				.setDefaults(Notification.DEFAULT_ALL).setDefaults(Notification.DEFAULT_VIBRATE).build();
		// The fixed id 110 makes each new notification replace the previous one if it is still
		// shown.
		manager.notify(110, notification);
	}
}
