/*
 * Runs the settings screen. It reads stored preferences into checkboxes and labels, toggles the
 * push, network and step options on click, clears cached data, checks for updates, logs the user
 * out and wires five share targets. init runs once from onCreate and binds every view before
 * initSetting copies the "SETTING" preferences into the static flags. onRestart then either
 * relaunches the screen or calls initSetting again. Work that completes off the main thread
 * reports back through the handler by message code: 100 for the update check, 200 for the cache
 * size measured by PkgSizeObserver, and 11 for recommendation text.
 */
package com.evnedor.dtsetting.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.model.DigPai;
import com.evnedor.base.model.UserCollects;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.share.BaseShare;
import com.evnedor.base.utils.AppUploadUtil;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.CommonTools;
import com.evnedor.base.utils.DataCleanManager;
import com.evnedor.base.utils.UpdateManager;
import com.evnedor.base.utils.WutuSetting;
import com.evnedor.base.view.ZDYProgressDialog;
import com.evnedor.dtsetting.R;
import com.evnedor.dtsetting.service.SettingService;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.tencent.android.tpush.XGPushManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置页面
 */
public class SettingActivityNew extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Static, so the values outlive this instance; initSetting reloads them from mSp and onClick
	 * flips and stores them.
	 */
	public static boolean IS_PUSH, IS_NET_TYPE, IS_JIBU;
	private SharedPreferences sp;
	public static boolean IS_CLEAN, IS_NIGHT = false;
	public static int FONTSIZE;
	public static int sce = 600;
	private boolean isGetDate;
	private CheckBox mCbPush, mVideoPush, mJibu;
	/**
	 * Created anew on each queryPacakgeSize call; handler case 200 shows a size only once this
	 * exists.
	 */
	private PkgSizeObserver pkgSizeObserver;
	/**
	 * Sum of internal and external cache bytes, written by the observer callback and read when
	 * message 200 is handled.
	 */
	private long cachesize;

	private TextView cacheNum, setting_cacheNum, txtVersion, titleContext;
	private ZDYProgressDialog dialog;
	private AppUploadUtil app;
	private RuntimeExceptionDao<UserInfoModel, String> user_mode;
	private UserInfoModel user;
	private TextView mTvFontSize;
	private TextView mTvReadType;
	private SharedPreferences mSp;// 存储设置项
	/**
	 * Font type captured in init; onRestart compares it with MyApplication.FONTTYPE to decide
	 * whether to relaunch.
	 */
	int type;//用来判断是否更改了字体类型；
	private GridView gvShare;


	/** 分享的名称 */
	private String[] SHARE_NAME = { "朋友圈", "微信", "新浪微博", "QQ", "短信" };
	/** 分享的图标 */
	private int[] SHARE_ICON = { R.drawable.friend, R.drawable.weixin,
			R.drawable.weibo, R.drawable.qq, R.drawable.duanxin };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// init needs the layout set above, since each findViewById call reads it.
		this.init();
	}

	private void init() {
		user = Assistant.getUserInfoByOrm(getApplicationContext());
		View exitoutlogin = (View) this.findViewById(R.id.login_out);
		// The logout view is shown and clickable only when a stored user exists and the view is a
		// TextView; otherwise it is hidden.
		if (exitoutlogin != null) {
			if (user != null && exitoutlogin instanceof TextView) {
				exitoutlogin.setVisibility(View.VISIBLE);
				exitoutlogin.setOnClickListener(this);
			} else {
				exitoutlogin.setVisibility(View.GONE);
			}
		}

		isGetDate = false;
		findViewById(R.id.rl_setting_push).setOnClickListener(this);
		findViewById(R.id.rl_Video_push).setOnClickListener(this);
		findViewById(R.id.rl_jibu).setOnClickListener(this);
		findViewById(R.id.rl_setting_clean).setOnClickListener(this);
		findViewById(R.id.rlgengxin).setOnClickListener(this);
		findViewById(R.id.rlfankui).setOnClickListener(this);
		findViewById(R.id.rlzhiyin).setOnClickListener(this);
		findViewById(R.id.rlguanyu).setOnClickListener(this);
		findViewById(R.id.command_return).setOnClickListener(this);
		findViewById(R.id.rlyinsi).setOnClickListener(this);
		findViewById(R.id.rl_setting_read).setOnClickListener(this);// 阅读方式
		findViewById(R.id.rl_setting_fontsize).setOnClickListener(this);// 字体
		titleContext = (TextView) findViewById(R.id.command_title);
		titleContext.setText("设置");
		mTvFontSize = (TextView) findViewById(R.id.tv_setting_fontsize);
		mTvReadType = (TextView) findViewById(R.id.tv_setting_readtype);
		mCbPush = (CheckBox) findViewById(R.id.cb_setting_push);
		mVideoPush = (CheckBox) findViewById(R.id.cb_setting_video);
		mJibu = (CheckBox) findViewById(R.id.cb_setting_jibu);
		setting_cacheNum = (TextView) findViewById(R.id.setting_clean_cacheNum);
		txtVersion = (TextView) findViewById(R.id.setting_type_bottom3);
		txtVersion.setText("v" + getVersion());
		// initSetting reads the FONTSIZE, IS_PUSH, IS_NET_TYPE and IS_JIBU keys from here, and
		// onClick writes the push and network keys back.
		mSp = getSharedPreferences("SETTING", MODE_PRIVATE);
        type=MyApplication.FONTTYPE;
		// initSetting dereferences mSp and the label and checkbox fields, so it must run after
		// they are assigned above.
		initSetting();

		//添加缓存计算
		try {
			// A failure here only prints the trace, so the screen still opens and the cache label
			// keeps its layout text.
			queryPacakgeSize(this.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		//分享
		gvShare = (GridView) findViewById(R.id.gvShare1);
		String ShareName = API.ShareName;
		String URL = API.ShareURL;
		String shareContent = API.shareContent;
		// One BaseShare instance backs both share layouts below; each click only chooses which of
		// its methods runs.
		final BaseShare bs = new BaseShare(this, ShareName, ShareName+"客户端,大家快来下载吧!", URL,
				API.SHARE_LOGO, "99", "");
		// A visible grid gets an adapter built from the name and icon arrays; otherwise the five
		// separate views inside item_linearLayout get their own listeners.
		if (gvShare != null && gvShare.getVisibility() == View.VISIBLE) {
			ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

			// SHARE_NAME and SHARE_ICON are paired by index, so both arrays must keep the same
			// length and order.
			for (int i = 0; i < SHARE_NAME.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", SHARE_ICON[i]);
				map.put("ItemText", SHARE_NAME[i]);
				lstImageItem.add(map);
			}

			SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
					R.layout.index_drawer_gridview_list_item, new String[] {
							"ItemImage", "ItemText" }, new int[] {
							R.id.ItemImage, R.id.ItemText });
			gvShare.setAdapter(saImageItems);
			gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Positions follow the SHARE_NAME order, so reordering that array means
					// reordering these cases too.
					switch (position) {
					case 0:
						bs.ShareFriends();
						break;
					case 1:
						bs.ShareWeiXin();
						break;
					case 2:
						bs.ShareWeibo();
						break;
					case 3:
						bs.ShareQQ();
						break;
					case 4:
						bs.shareShortMessage();
						break;
					default:
						break;
					}
				}
			});
		} else {
			View ll_share = findViewById(R.id.item_linearLayout);
			if (ll_share != null && ll_share.getVisibility() == View.VISIBLE) {
				View friends = findViewById(R.id.settingV1);
				View weixin = findViewById(R.id.settingV2);
				View qq = findViewById(R.id.settingV3);
				// Here settingV3 maps to QQ and settingV4 to Weibo, the reverse of grid positions
				// 2 and 3.
				View weibo = findViewById(R.id.settingV4);
				View duanxin = findViewById(R.id.settingV5);

				if (friends != null) {
					friends.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bs.ShareFriends();
						}
					});
				}
				if (weixin != null) {
					weixin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bs.ShareWeiXin();
						}
					});
				}
				if (qq != null) {
					qq.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bs.ShareQQ();
						}
					});
				}
				if (weibo != null) {
					weibo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bs.ShareWeibo();
						}
					});
				}
				if (duanxin != null) {
					duanxin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bs.shareShortMessage();
						}
					});
				}
			}
		}
	}

	/**
	 * Asks PackageManager for this package's storage stats through getPackageSizeInfo, found by
	 * reflection because its parameter list depends on the platform version. The result arrives
	 * asynchronously in pkgSizeObserver.
	 */
	public void queryPacakgeSize(String pkgName) throws Exception {
		if (pkgName != null) {
			PackageManager pm = getPackageManager();
			Method method;
			try {
				String banben = CommonTools.getPhoneBanben();
				String majorText = null;
				String minorText = null;
				int major = 0, minor = 0;
				// Version text such as "4.1.2" gives major 4 and minor 1, and only the one
				// character after the first dot is read, so "4.10" also gives minor 1. With no
				// dot, both texts stay null and major remains 0, which selects the two-argument
				// call.
				if (banben.indexOf(".") != -1) {
					majorText = banben.substring(0, banben.indexOf("."));

					minorText = banben.substring(banben.indexOf(".") + 1,
							banben.indexOf(".") + 2);
				}

				if (minorText != null && !"".equals(minorText)) {
					major = Integer.parseInt(majorText);
					minor = Integer.parseInt(minorText);
				} else if (majorText != null && !"".equals(majorText)) {
					major = Integer.parseInt(majorText);
				}
				pkgSizeObserver = new PkgSizeObserver();
				// Below 4.2 the method takes (String, observer), and later versions add an int
				// user id. For example, 4.1 stays in this branch, while 4.2 and 5.1 take the else
				// branch.
				if (major < 5 && !(major >= 4 && minor >= 2)) {
					// 调用 getPackageSizeInfo 来获取清理相关信息
					method = pm.getClass().getDeclaredMethod(
							"getPackageSizeInfo",
							new Class[] { String.class,
									IPackageStatsObserver.class });
					method.invoke(pm, new Object[] { pkgName, pkgSizeObserver });
				} else {
					method = pm.getClass()
							.getDeclaredMethod(
									"getPackageSizeInfo",
									new Class[] { String.class, int.class,
											IPackageStatsObserver.class });
					// Dividing the app uid by 100000 yields the Android user id, because each user
					// owns a block of 100000 uids.
					method.invoke(
							pm,
							new Object[] { pkgName, android.os.Process.myUid()/ 100000, pkgSizeObserver });
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// Rethrown after logging so the caller sees the failure; init in turn only logs
				// it.
				throw ex;
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// If the font type was changed on another screen, the activity starts a fresh copy and
		// finishes, so init runs with the new value. Otherwise only the labels and checkboxes are
		// refreshed.
		if(type!=MyApplication.FONTTYPE)
		{
		startActivity(new Intent(SettingActivityNew.this, SettingActivityNew.class));
		finish();
		}else {
		   initSetting();
	}
	}
	private void initSetting() {
		// Read type 0 shows the picture-and-text label, 1 the text label, and any other value the
		// smart label.
		if (WutuSetting.getType() == 0) {
			mTvReadType.setText("图文");
		} else if (WutuSetting.getType() == 1) {
			mTvReadType.setText("文本");
		} else {
			mTvReadType.setText("智能");
		}
		// Font size defaults to 1 (medium) when unset; 0 shows small, and any other value, e.g. 2,
		// shows large.
		FONTSIZE = mSp.getInt("FONTSIZE", 1);
		if (FONTSIZE == 0) {
			mTvFontSize.setText("小");
		} else if (FONTSIZE == 1) {
			mTvFontSize.setText("中");
		} else {
			mTvFontSize.setText("大");
		}
		// With nothing stored, push and step default to on and the network option to off.
		IS_PUSH = mSp.getBoolean("IS_PUSH", true);
		mCbPush.setChecked(IS_PUSH);
		IS_NET_TYPE = mSp.getBoolean("IS_NET_TYPE", false);
		mVideoPush.setChecked(IS_NET_TYPE);
		IS_JIBU = mSp.getBoolean("IS_JIBU", true);
		mJibu.setChecked(IS_JIBU);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_setting_push) {
			// Each row click inverts the static flag, mirrors it on the checkbox and commits it at
			// once. Enabling push registers with XGPushManager and disabling it unregisters, so
			// the stored flag and the registration change together.
			IS_PUSH = IS_PUSH ? false : true;
			mCbPush.setChecked(IS_PUSH);
			if (IS_PUSH) {
				mSp.edit().putBoolean("IS_PUSH", IS_PUSH).commit();
				XGPushManager.registerPush(getApplicationContext());
			} else {
				mSp.edit().putBoolean("IS_PUSH", IS_PUSH).commit();
				// XGPushManager 实现反注册接口
				XGPushManager.unregisterPush(getApplicationContext());
			}
		} else if (id == R.id.rl_Video_push) {
			IS_NET_TYPE = IS_NET_TYPE ? false : true;
			mVideoPush.setChecked(IS_NET_TYPE);
			if (IS_NET_TYPE) {
				mSp.edit().putBoolean("IS_NET_TYPE", IS_NET_TYPE).commit();
				Toast.makeText(SettingActivityNew.this, "已开启", Toast.LENGTH_SHORT).show();
			} else {
				mSp.edit().putBoolean("IS_NET_TYPE", IS_NET_TYPE).commit();
				Toast.makeText(SettingActivityNew.this, "已关闭", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.login_out) {
			/**
			 * 判断是否登陆
			 */

			UserInfoModel user = Assistant
					.getUserInfoByOrm(getApplicationContext());

			if (user == null) {
				Toast.makeText(SettingActivityNew.this, "您还没登录哦！", Toast.LENGTH_SHORT).show();
			} else {
				dialog = new ZDYProgressDialog(this);
				dialog.createDialog("正在注销...");
				dialog.showDialog();
				logoff();
			}
		} else if (id == R.id.rl_setting_clean) {
			// Clears application data and then the helper's database, and sets the label to 0KB
			// directly instead of measuring again.
			DataCleanManager.cleanApplicationData(getApplicationContext());
			getHelper().clearDataBase();
			Toast.makeText(this, "清除完成！", Toast.LENGTH_SHORT).show();
			setting_cacheNum.setText("0KB");
		} else if (id == R.id.rlgengxin) {
			// The update check runs only when a connection exists; AppUploadUtil answers with
			// message 100, whose handler dismisses the dialog created here.
			if (Assistant.IsContectInterNet(SettingActivityNew.this, true)) {
				dialog = new ZDYProgressDialog(this);
				dialog.createDialog("正在检查...");
				dialog.showDialog();
				app = new AppUploadUtil(this, handler);
				app.updateVersion();
			} else {
				Toast.makeText(SettingActivityNew.this, "请检查网络！", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.rlfankui) {
			Intent intent2 = new Intent(); // 意图对象：动作 + 数据
			// 判断是否登录,如果登录就跳转到意见反馈界面,否则就跳转到登录界面
			if (Assistant.getUserInfoByOrm(getApplicationContext()) != null) {
				intent2.setClass(SettingActivityNew.this, SetFeedback_Activity.class);
				startActivity(intent2);
			} else {
				Toast.makeText(getApplicationContext(), "请先登录！", Toast.LENGTH_SHORT)
						.show();
				intent2.setAction(basePackage + "login");
				startActivity(intent2); // 执行意图
			}
		} else if (id == R.id.rlyinsi) {
			Intent intent3 = new Intent(SettingActivityNew.this,
					YinsiActivity.class);
			startActivity(intent3);
		} else if (id == R.id.rlzhiyin) {// 跳转到指引界面
			Intent intent = new Intent();
			intent.setAction(basePackage + "lead");
			// The flag is passed as the string "True", not as a boolean extra.
			intent.putExtra("isSetting", "True");
			startActivity(intent);
		} else if (id == R.id.rlguanyu) {
			Intent intent1 = new Intent(SettingActivityNew.this,
					AboutUsActivity.class);
			startActivity(intent1);
		} else if (id == R.id.command_return) {
			finish();
		} else if (id == R.id.rl_setting_fontsize) { // 字体
			Intent intent4 = new Intent(this, ActivitySettingFontSize.class);
			startActivity(intent4);
		} else if (id == R.id.rl_setting_read) { // 阅读方式
			Intent intent5 = new Intent(this, ActivitySettingReadType.class);
			startActivity(intent5);
		}
	}

	/**
	 * Created on the main thread with the activity, so results from the update check and the cache
	 * observer touch views only in here.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				dialog.dismissDialog();
				// msg.obj must be a Boolean; true means a newer version was found, and its
				// download url is handed to UpdateManager.
				boolean f = (Boolean) msg.obj;
				if (f == true) {
					UpdateManager u = new UpdateManager(
							SettingActivityNew.this, app.getVersionModel());
					u.Update(getString(R.string.app_name), app.getVersionModel()
							.getDownLoadUrl());
				} else {
					Toast.makeText(SettingActivityNew.this, "已经是最新的版本", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 11:
				isGetDate = false;
				String str = msg.obj.toString();
				// Empty text falls back to a built-in recommendation sentence naming API.ShareName
				// before the chooser opens.
				if (TextUtils.isEmpty(str)) {
					str = "我的正在使用“" + API.ShareName
							+ "”，这是 一款新媒体产品，该产品成熟、稳定、用户体验优良，建议你也安装一下，请到各大应用市场搜索“"
							+ API.ShareName + "”下载使用。 ";
				}
				Intent it = new Intent(Intent.ACTION_SEND);
				it.setType("image/*");
				it.putExtra(Intent.EXTRA_SUBJECT, "推荐好友");
				it.putExtra(Intent.EXTRA_TEXT, str);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(it, "推荐好友"));
				break;
			// Formats cachesize as a short size string; the case then continues into default,
			// which does nothing.
			case 200:
				if (pkgSizeObserver != null) {
					setting_cacheNum.setText(pkgSizeObserver.formateFileSize(cachesize));
				}

			default:
				break;
			}
		};
	};

	/**
	 * Starts SettingService with the recommendation api and url, and hands over the Messenger m
	 * under NewsAPI.SETTING_TUIJIAN.
	 */
	private void getTuijian(Context c, Messenger m) {
		Intent intent = new Intent(c, SettingService.class);
		intent.putExtra("api", NewsAPI.TUIJIAN);
		intent.putExtra(NewsAPI.SETTING_TUIJIAN, m);
		intent.putExtra("url", API.TUIJIAN);
		c.startService(intent);
	}

	/**
	 * Builds a chooser limited to send targets whose package names contain mms, com.tencent.mm,
	 * tencent.mobileqq or com.sina.weibo, each aimed at its exact activity with m as the text.
	 */
	private void share(String m) {
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
				it, 0);
		if (!resInfo.isEmpty()) {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent(Intent.ACTION_SEND);
				targeted.setType("image/*");

				String packageName = info.activityInfo.packageName;
				if (packageName.contains("mms")
						|| packageName.contains("com.tencent.mm")
						|| packageName.contains("tencent.mobileqq")
						|| packageName.contains("com.sina.weibo")) {
					targeted.putExtra(Intent.EXTRA_TEXT, m);
					targeted.setPackage(packageName);
					targeted.setClassName(packageName, info.activityInfo.name);
					targetedShareIntents.add(targeted);
				}
			}
			// The first matching intent becomes the chooser's main target and the rest become
			// initial intents, so each matching app appears once.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents
					.remove(0), "推荐给好友");

			if (chooserIntent == null) {
				return;
			}

			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targetedShareIntents.toArray(new Parcelable[] {}));

			try {
				// A missing target activity is ignored, and no chooser appears.
				startActivity(chooserIntent);
			} catch (ActivityNotFoundException ex) {
			}
		}
	}

	/**
	 * 获取版本
	 * 
	 * @return
	 */
	public String getVersion() {
		// Stays null when the package info cannot be read, so the version label would then read
		// "vnull".
		String version = null;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// 获取当前应用的包信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 注销用户
	 */
	private void logoff() {
		// Deletes every stored user row and blanks the saved guid, token and username; the strings
		// are blanked only when the user table exists.
		user_mode = getHelper().getMode(UserInfoModel.class);

		if (user_mode.isTableExists()) {
			user_mode.delete(user_mode.queryForAll());
			sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
			// 清空保存的用户信息
			sp.edit().putString("userguid", "").commit();
			sp.edit().putString("token", "").commit();
			sp.edit().putString("username", "").commit();
		}
		RuntimeExceptionDao<UserCollects, String> collects = getHelper()
				.getMode(UserCollects.class);
		if (collects != null) {
			if (collects.isTableExists()) {
				if (collects.queryForAll() != null)
					collects.delete(collects.queryForAll());
			}
		}
		// Unlike the two checked deletes above, this clear runs unconditionally.
		getHelper().clearTable(DigPai.class);
		if (dialog != null) {
			dialog.dismissDialog();
			dialog = null;
		}
		Toast.makeText(SettingActivityNew.this, "注销完成！", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.setAction(basePackage + "login");
		startActivity(intent);
		// Finishing after the login screen starts removes the settings screen from the back stack.
		finish();
	}

	/**
	 * 监测缓存大小
	 */
	public class PkgSizeObserver extends IPackageStatsObserver.Stub {
		@SuppressLint("NewApi")
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			// Cache size is internal plus external cache, e.g. 2 MB plus 512 KB gives 2.5 MB for
			// display.
			cachesize = pStats.cacheSize + pStats.externalCacheSize;
			handler.sendEmptyMessage(200);
		}

		/**
		 * 转换为kb或者mb的形式
		 * 
		 * @param size 文件大小
		 */
		public String formateFileSize(long size) {
			// Formatter picks KB or MB from the byte count, using this activity as the Context.
			return Formatter.formatFileSize(SettingActivityNew.this, size);
		}
	}
}
