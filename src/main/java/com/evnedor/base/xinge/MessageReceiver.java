/*
 * Handles Tencent XG push callbacks. When a notification is shown, it copies the notification into
 * an XGNotification with a local timestamp and the type from the custom content. It then reposts
 * it through MessageNotification, saves it through NotificationService, and broadcasts the update
 * intent. Clicking an opened notification starts an activity chosen by type, carrying the custom
 * content as extras. The registration, unregistration and tag callbacks only log, and pass-through
 * messages log only their text and any "key" value.
 */
package com.evnedor.base.xinge;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯信鸽消息接收器
 * 
 * 
 */
public class MessageReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";

	/**
	 * One Intent instance, with a fixed action, is reused for every broadcast this receiver sends.
	 */
	private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");

	private void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}

		XGNotification notific = new XGNotification();
		notific.setTitle(notifiShowedRlt.getTitle()); // 推送消息title
		notific.setContent(notifiShowedRlt.getContent()); // 内容
		notific.setNotificationActionType(notifiShowedRlt.getNotificationActionType()); // 通知打开行为
		notific.setActivity(notifiShowedRlt.getActivity()); // 通知打开的activity
		// Formats the device's current local time as yyyy-MM-dd HH:mm:ss when the callback runs.
		notific.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
		notific.setCustomContent(notifiShowedRlt.getCustomContent());

		// 处理消息推送的类别
		String msgType = "1";
		JSONObject msgtObj = null;
		try {
			// Null custom content parses as an empty object, giving type "1".
			msgtObj = new JSONObject(notifiShowedRlt.getCustomContent() != null ? notifiShowedRlt.getCustomContent() : "{}");
			Iterator<?> msgIt = msgtObj.keys(); // 默认返回一个string类型的迭代器，如果需要其它类型则需要自己转换
			// Stops at the first type key and copies no extras. MessageNotification parses the
			// same JSON again for its extras and action.
			while (msgIt.hasNext()) {
				String key = msgIt.next().toString(); // 需要进行key值验证在使用
				if (key != null && key.equals("type")) {
					msgType = msgtObj.getString(key); // 得到每个key多对用value的值
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		notific.setType(msgType); // 推送消息类型

		// 展示推送通知
		MessageNotification.showNotifycation(context, notific);

		// 存在本地数据库
		NotificationService.getInstance(context).save(notific);

		// Runs after the notification is posted and saved, so a listener that reloads the stored
		// list can see this one.
		context.sendBroadcast(intent);

		Log.d("LC", "+++++++++++++++++++++++++++++展示通知的回调");
	}

	/**
	 * 反注册的回调
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从信鸽服务器成功反注册
	 */
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
	}

	/**
	 * 设置标签的回调
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某一个标签已经从信鸽服务器成功绑定
	 * @param tagName
	 *            设置成功的标签
	 */
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";// +tag 为设置成功的标签
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	/**
	 * 删除标签的回调
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某一个标签已经从信鸽服务器成功解绑
	 * @param tagName
	 *            删除成功的标签
	 */
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";// +tag 为解绑成功的标签
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		// Both arguments are checked first, because the code below calls methods on message and
		// starts activities with context.
		if (context == null || message == null) {
			return;
		}
		Log.e("LC", "++++++++++++++++++");
		String text = "";
		// 0 means opened and 2 means cleared. The launch code below runs only when opened.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击啦。。。。。
			// APP自己处理点击的相关动作
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除啦。。。。
			// APP自己处理通知被清除后的相关动作
			text = "通知被清除 :" + message;
		}
		Intent intent = new Intent();
		String str = message.getCustomContent();
		// Only an opened notification (action type 0) with non-empty custom content can launch
		// anything. A cleared notification stops here.
		if (message.getActionType() == 0L && str != null && str.length() != 0) {
			// 处理消息推送的类别
			String msgType = "1";
			JSONObject msgtObj = null;
			try {
				msgtObj = new JSONObject(str != null ? str : "{}");
				Iterator<?> msgIt = msgtObj.keys(); // 默认返回一个string类型的迭代器，如果需要其它类型则需要自己转换
				while (msgIt.hasNext()) {
					String key = msgIt.next().toString(); // 需要进行key值验证在使用
					if (key != null && key.equals("type")) {
						msgType = msgtObj.getString(key); // 得到每个key多对用value的值
						// continue keeps type out of the extras while every other key is still
						// copied as a string.
						continue;
					}
					intent.putExtra(key, msgtObj.getString(key));
				}

				// Here only the type picks the action. A missing type means "1" and NewsDetail,
				// while an unknown type such as "7" leaves the action null.
				if ("1".equals(msgType)) {
					intent.setAction(context.getPackageName() + ".NewsDetail");
				} else if ("2".equals(msgType)) {
					intent.setAction(context.getPackageName() + ".NewsWeb");
				} else if ("3".equals(msgType)) {
					intent.setAction(context.getPackageName() + ".images");
				} else if ("4".equals(msgType)) {
					intent.setAction(context.getPackageName() + ".newsTheme");

				} else if ("5".equals(msgType)) {
					intent.setAction(context.getPackageName() + ".baoliaoDetail");
				} else if ("6".equals(msgType)) {
					intent.setAction(context.getPackageName() + ".liveVideo");
				}

				if (intent.getAction() != null) {
					// NEW_TASK is needed because a receiver context has no activity task to start
					// into.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

			} catch (JSONException e1) {
				// A JSON error can come from a bad string or an unreadable value, and either way
				// no activity is started.
				e1.printStackTrace();
			}

		}
	}

	/**
	 * 注册的回调
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示注册成功
	 */
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}

		String text = "";
		// An errorCode of 0 means registration succeeded. Any other value is logged with the code
		// appended.
		if (errorCode == 0) {
			text = message + "注册成功";
			message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	/**
	 * 消息透传的回调
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            收到的消息
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Null or empty custom content is skipped, and only the message's own text is logged.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// isNull is true for a missing key or a JSON null, so only a present "key" value
				// is read and logged.
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
	}

}
