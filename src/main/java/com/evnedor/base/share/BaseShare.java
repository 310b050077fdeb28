/*
 * Turns a news item's title, summary and link into a ShareSDK share and sends it to WeChat
 * Moments, WeChat, Sina Weibo, Qzone, QQ or SMS. The constructor resolves defaults and the page
 * URL once. Each Share method then writes onto one ShareParams object held by the instance and
 * passes it to its platform. oneShare wires a ShareDialog whose item position picks the method,
 * then posts a status notification that the handler removes a second later. Platform results
 * return through the PlatformActionListener methods and go to an optional ShareCallBack; with no
 * callback, a successful share awards user score instead.
 */
package com.evnedor.base.share;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnedor.base.api.API;
import com.evnedor.base.baselibrary.R;
import com.evnedor.base.userscore.ShowJiFen;
import com.evnedor.base.userscore.UserScoreConstant;
import com.evnedor.base.utils.Assistant;

import java.util.HashMap;

public class BaseShare implements PlatformActionListener {

	private Context mContext;
	/**
	 * A single ShareParams is reused by every share method, so a field set by an earlier share on
	 * the same instance, such as setUrl from Weibo, stays set for later shares that do not
	 * overwrite it.
	 */
	private Platform.ShareParams sp;
	/**
	 * Only strLogoUrl has a field default; the other three strings stay null until the constructor
	 * assigns them.
	 */
	private String strTitle, strContent, strPageUrl, strLogoUrl = API.SHARE_LOGO;

	private ShareCallBack shareCallBack;

	public BaseShare(Context context, String title, String content,
			String pageUrl, String logoUrl, String type, String guid) {
		// The logoUrl argument is not used; the shared logo is always API.SHARE_LOGO
		String logo = API.SHARE_LOGO;
		sp = new Platform.ShareParams();
		mContext = context;
		// A title needs at least two characters; an empty, null or one-character title becomes
		// API.ShareName followed by "新闻".
		if (!TextUtils.isEmpty(title) && title.length() > 1) {
			this.strTitle = title;
		} else {
			strTitle = API.ShareName + "新闻";
		}

		if (!TextUtils.isEmpty(content) && content.length() > 1) {
			this.strContent = content;
		} else {
			strContent = API.ShareName + "，主流媒体，权威发声";
		}

		// Only type "99" keeps the caller's pageUrl; any other type, including null, builds the
		// link from API.SHARE_URL_GUID plus guid, and a null guid is appended as the text "null".
		if ("99".equals(type)) {
			this.strPageUrl = pageUrl;
		} else {
			this.strPageUrl = API.SHARE_URL_GUID + guid;
		}

		// Both branches assign API.SHARE_LOGO, so strLogoUrl always ends up as that constant.
		if (!TextUtils.isEmpty(logo) && logo.length() > 1) {
			this.strLogoUrl = logo;
		} else {
			this.strLogoUrl = API.SHARE_LOGO;
		}
	}

	/**
	 * Every message, whatever its code, cancels the notification stored in nm and id, so it relies
	 * on showNotification having set both first.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			nm.cancel(id);
		}
	};

	private NotificationManager nm;
	/**
	 * Set to a fixed value in showNotification, so each new notification replaces the previous one
	 * rather than stacking.
	 */
	private int id;

	/**
	 * 微博
	 */
	public void ShareWeibo() {
		// Weibo uses the content text as its title, unlike the other platforms, which use
		// strTitle.
		sp.setTitle(strContent);
		if (!strPageUrl.isEmpty()) {
			sp.setTitleUrl(strPageUrl); // 标题的超链接
			sp.setSiteUrl(strPageUrl);
			sp.setUrl(strPageUrl);
		}
		sp.setText(strContent);
		if (!strLogoUrl.isEmpty()) {
			sp.setImageUrl(strLogoUrl);
		}
		sp.setSite(mContext.getString(R.string.app_name));
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		weibo.SSOSetting(true);
		weibo.setPlatformActionListener(BaseShare.this);
		weibo.share(sp);
	}

	/**
	 * QQ好友
	 */
	public void ShareQQ() {
		try {
			sp.setTitle(strTitle); // 标题
			if (!strPageUrl.isEmpty()) {
				sp.setTitleUrl(strPageUrl); // 标题的超链接
				sp.setSiteUrl(strPageUrl);
			}
			sp.setText(strContent);
			if (!strLogoUrl.isEmpty()) {
				sp.setImageUrl(strLogoUrl);
				// For QQ the link URL is set only when a logo is present, and it is set inside the
				// logo check rather than the page URL check.
				sp.setUrl(strPageUrl);
			}
			sp.setSite(mContext.getString(R.string.app_name));
			sp.setShareType(Platform.SHARE_WEBPAGE);
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.setPlatformActionListener(BaseShare.this);
			qq.share(sp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Qzone
	 */
	public void ShareQQZone() {
		try {
			sp.setTitle(strTitle);
			if (!strPageUrl.isEmpty()) {
				sp.setTitleUrl(strPageUrl);
				sp.setSiteUrl(strPageUrl);
			}
			sp.setText(strContent);
			if (!strLogoUrl.isEmpty()) {
				sp.setImageUrl(strLogoUrl);
			}
			sp.setSite(mContext.getString(R.string.app_name));
			sp.setShareType(Platform.SHARE_WEBPAGE);
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			qzone.setPlatformActionListener(BaseShare.this);
			qzone.share(sp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 微信好友
	 */
	public void ShareWeiXin() {
		try {
			sp.setTitle(strTitle);
			if (!strPageUrl.isEmpty()) {
				sp.setTitleUrl(strPageUrl);
				sp.setSiteUrl(strPageUrl);
				sp.setUrl(strPageUrl);
			}
			sp.setText(strContent);
			if (!strLogoUrl.isEmpty()) {
				sp.setImageUrl(strLogoUrl);
			}
			sp.setSite(mContext.getString(R.string.app_name));
			sp.setShareType(Platform.SHARE_WEBPAGE);
			Platform wexin = ShareSDK.getPlatform(Wechat.NAME);
			wexin.setPlatformActionListener(BaseShare.this);
			wexin.share(sp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 微信朋友圈
	 */
	public void ShareFriends() {
		try {
			sp.setTitle(strTitle);
			if (!strPageUrl.isEmpty()) {
				sp.setTitleUrl(strPageUrl);
				sp.setSiteUrl(strPageUrl);
				sp.setUrl(strPageUrl);

			}
			sp.setText(strContent);
			if (!strLogoUrl.isEmpty()) {
				sp.setImageUrl(strLogoUrl);
			}
			sp.setSite(mContext.getString(R.string.app_name));
			sp.setShareType(Platform.SHARE_WEBPAGE);
			Platform friends = ShareSDK.getPlatform(WechatMoments.NAME);
			friends.setPlatformActionListener(BaseShare.this);
			friends.share(sp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 短信
	 */
	public void shareShortMessage() {
		try {
			sp.setTitle(strTitle);
			if (!strPageUrl.isEmpty()) {
				sp.setTitleUrl(strPageUrl);
				sp.setSiteUrl(strPageUrl);
				sp.setUrl(strPageUrl);
			}
			// The page URL is appended directly to the message body, so the link reaches the SMS
			// text itself.
			sp.setText(strContent + strPageUrl);

			if (!strLogoUrl.isEmpty()) {
				// Clearing the local image path leaves strLogoUrl as the only image source for the
				// message.
				sp.setImagePath(null);
				sp.setImageUrl(strLogoUrl);
			}
			sp.setSite(mContext.getString(R.string.app_name));
			sp.setShareType(Platform.SHARE_WEBPAGE);
			Platform shortMessage = ShareSDK.getPlatform(ShortMessage.NAME);
			// No listener is attached for SMS, so none of the onComplete, onError or onCancel
			// paths run for it.
			shortMessage.share(sp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private ShareDialog shareDialog;

	/**
	 * 一键分享
	 */
	public void oneShare() {
		shareDialog = new ShareDialog(mContext);
		shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});
		shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String str = "";
				// Positions 0 to 5 map to Moments, WeChat, Weibo, Qzone, QQ and SMS; any other
				// position shares nothing, leaves str empty, and still posts the notification.
				switch (arg2) {
				case 0:
					ShareFriends();
					str = "微信朋友圈";
					break;
				case 1:
					ShareWeiXin();
					str = "微信";
					break;
				case 2:
					ShareWeibo();
					str = "新浪微博";
					break;
				case 3:
					ShareQQZone();
					str = "QQ空间";
					break;
				case 4:
					ShareQQ();
					str = "QQ";
					break;
				case 5:
					shareShortMessage();
					str = "短信";
					break;
				}
				shareDialog.dismiss();
				showNotification(0, str + "分享操作正在后台进行...");
			}
		});

	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		Log.d("xf", "-------" + arg1);
		// The cancel toast shows even when a callback is set, unlike completion, where a callback
		// suppresses the default feedback.
		Toast.makeText(mContext, "取消分享", Toast.LENGTH_LONG).show();
		if (shareCallBack != null) {
			shareCallBack.onCancel(arg0, arg1);
		}
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {

		// A registered callback fully replaces the default success toast and score award.
		if (shareCallBack != null) {
			shareCallBack.onComplete(arg0, arg1, arg2);
		} else {
			// The default success path runs only for a logged-in user when score rule "100103"
			// exists; otherwise a completed share gives no feedback.
			if (Assistant.getUserInfoByOrm(mContext) != null
					&& UserScoreConstant.ScoreMap.containsKey("100103")) {
				Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
				new ShowJiFen(mContext, "100103", "1", "1", Assistant
						.getUserInfoByOrm(mContext), "");
			}
		}
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// String.valueOf turns a null exception message into the text "null" before logging.
		Log.d("xf", String.valueOf(arg2.getMessage()));

		if (shareCallBack != null) {
			shareCallBack.onError(arg0, arg1, arg2);
		}

	}

	private void showNotification(long cancelTime, String text) {
		try {
			Context appContext = mContext.getApplicationContext();
			nm = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			id = 165191050;
			PendingIntent pi = PendingIntent.getActivity(appContext, 0,
					new Intent(), 0);
			Notification.Builder notification = new Notification.Builder(appContext);
			notification.setContentTitle(text);
			notification.setSmallIcon(R.drawable.ic_launcher);
			notification.setTicker("分享操作正在后台进行...");
			notification.setAutoCancel(true);
			notification.setWhen(System.currentTimeMillis());
			notification.setContentIntent(pi);
			Notification nt = notification.build();
			nm.notify(id, nt);

			// Remove the notification again after one second
			handler.sendEmptyMessageDelayed(1, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Mirrors the three PlatformActionListener results so a caller can take over result handling
	 * from this class.
	 */
	public interface ShareCallBack {
		void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2);

		void onError(Platform arg0, int arg1, Throwable arg2);

		void onCancel(Platform arg0, int arg1);
	}

	/**
	 * Can be set or replaced at any time before results arrive; passing null restores the default
	 * toast and score behaviour.
	 */
	public void setShareCallBack(ShareCallBack shareCallBack) {
		this.shareCallBack = shareCallBack;
	}

}
