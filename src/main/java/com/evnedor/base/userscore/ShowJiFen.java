/*
 * Awards score points for finishing a task and shows the gain to the user. Each constructor starts
 * a worker thread that asks the server how many times the user has already done the task, and
 * posts that count to the main-thread handler. The handler calls task(), which compares the count
 * with the limit from UserScoreConstant.ScoreMap and, while some remain, starts a second worker
 * thread that posts the award. When the server replies with "Success", the handler shows a toast
 * and adds awardMoney to the user's stored score through the ORMLite DAO. task() therefore needs
 * CompletedCount set first, and awardMoney must be set before USER_ADD_SCORE arrives.
 */
package com.evnedor.base.userscore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.api.API;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.baselibrary.R;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.DecodeStringUtil;
import com.evnedor.base.utils.HttpUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShowJiFen {
	/**
	 * Static, so shared by all instances; the handler reads this instance's awardMoney set by task().
	 */
	static Context context;
	/**
	 * Last score read by task(), shared across all instances.
	 */
	static int money;
	// 未完成次数查询
	private static final int USER_SCORE_COUNT = 10;
	// 积分增加
	private static final int USER_ADD_SCORE = 11;
	/**
	 * Message code both worker threads send on failure; the handler has no case for it, so such
	 * messages do nothing.
	 */
	private static final int ERROR = 0;

	/**
	 * Written by both worker threads in turn.
	 */
	private String url;
	private int CompletedCount;
	static int NoCompletedCount;
	private String TaskCode;
	private String ScoreType;
	private String ExchangeID;
	private String ActiveStatus;
	private UserInfoModel user;
	/**
	 * This instance's award, set in task() and read when USER_ADD_SCORE arrives.
	 */
	private int awardMoney;

	/**
	 * Bound to the main Looper, where the toast and view work run, whatever thread constructs this.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case USER_SCORE_COUNT:
				String[] objStr = (String[]) msg.obj;
				// A non-numeric TaskNum throws NumberFormatException here, and this case has no
				// catch.
				CompletedCount = Integer.parseInt(objStr[0]);
				task(TaskCode, objStr[1]);
				break;
			case USER_ADD_SCORE:
				show(awardMoney, context);
				// 将积分记录到数据库
				try {
					// Example: a stored score of "120" with an award of 5 is saved as "125". A
					// non-numeric stored score skips the save, but the toast has already shown.
					int userscore = Integer.parseInt(user.getUserScore());
					user.setUserScore((userscore + awardMoney) + "");
					RuntimeExceptionDao<UserInfoModel, String> user_mode = Assistant.getHelper(context).getMode(UserInfoModel.class);

					// A null DAO leaves the change only on the in-memory user.
					if (user_mode != null)
						user_mode.update(user);
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				}
				break;
			}
		}

	};

	/**
	 * The network query starts at once, and each new instance replaces the static context.
	 */
	public ShowJiFen(Context context, String TaskCode, String ScoreType, String ExchangeID, UserInfoModel user, String TaskContentID) {
		ShowJiFen.context = context;
		this.TaskCode = TaskCode;
		this.ScoreType = ScoreType;
		this.ExchangeID = ExchangeID;
		this.user = user;
		GetUserNoCompletedCount(API.STID, this.user.getUserGUID(), TaskCode, TaskContentID);
	}

	/**
	 * Same as the other constructor, but sends an empty TaskContentID along the chain.
	 */
	public ShowJiFen(Context context, String TaskCode, String ScoreType, String ExchangeID, UserInfoModel user) {

		ShowJiFen.context = context;
		this.TaskCode = TaskCode;
		this.ScoreType = ScoreType;
		this.ExchangeID = ExchangeID;
		this.user = user;
		GetUserNoCompletedCount(API.STID, this.user.getUserGUID(), TaskCode, "");
	}

	/**
	 * 根据TaskCode的值来查询还有几次任务未完成
	 * 
	 * @param TaskCode
	 * @param TaskContentID
	 */
	public void task(String TaskCode, String TaskContentID) {
		// An unknown TaskCode has no entry, so no score is added.
		UserScoreMode scoreMode = UserScoreConstant.ScoreMap.get(TaskCode);

		if (scoreMode != null) {
			money = scoreMode.getScore();
			awardMoney = money;
			// Example: a limit of 3 with 1 done leaves 2, so points are added; with 3 done it
			// leaves 0, and nothing is sent.
			NoCompletedCount = scoreMode.getCount() - CompletedCount;
			// 还有未完成次数
			if (NoCompletedCount > 0) {
				AddUserScore(user.getUserGUID(), user.getUserName(), ScoreType, TaskCode, ExchangeID, API.STID, TaskContentID);

				if (!"100202".equals(TaskCode) && !"100201".equals(TaskCode) && !"100501".equals(TaskCode)
						&& !"100503".equals(TaskCode) && !"100302".equals(TaskCode) && !"100601".equals(TaskCode)
						&& !"100102".equals(TaskCode) && !"100401".equals(TaskCode) && !"100307".equals(TaskCode)
						&& !"100308".equals(TaskCode) && !"100309".equals(TaskCode) && !"100502".equals(TaskCode)
						&& !"100104".equals(TaskCode) && !"100101".equals(TaskCode) && !"100301".equals(TaskCode)
						&& !"100103".equals(TaskCode) && !"100306".equals(TaskCode) && !"100303".equals(TaskCode)
						&& !"100105".equals(TaskCode) && !"100305".equals(TaskCode) && !"100304".equals(TaskCode)
						&& !"100110".equals(TaskCode) && "100111".equals(TaskCode)) {
				}

			}
		}

	}

	/**
	 * @param StID
	 *            ：电台编号
	 * @param UserGUID
	 *            ：用户guid
	 * @param TaskCode
	 *            : 任务编号
	 */
	public void GetUserNoCompletedCount(final String StID, final String UserGUID, final String TaskCode, final String TaskContentID) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Parameters go into the query unencoded.
				url = UsercenterAPI.USER_SCORE_COUNT_URL + "&StID=" + StID + "&UserGUID=" + UserGUID + "&TaskCode=" + TaskCode;
				String s1 = UsercenterAPI.USER_SCORE_COUNT_URL + "&StID=" + StID + "&UserGUID=" + UserGUID + "&TaskCode=" + TaskCode;
				// Blocking HTTP call, so it runs off the main thread; a non-JSON reply sends no
				// message at all.
				String jsonstr = HttpUtils.GetJsonStrByURL(url);
				String rusult = "";
				if (HttpUtils.isJson(jsonstr)) {
					JSONObject object;
					try {
						object = new JSONObject(jsonstr);
						rusult = object.getString("TaskNum");

						// TaskNum arrives Base64-encoded; an empty decoded value is reported as
						// ERROR.
						if (!"".equals(DecodeStringUtil.DecodeBase64ToUTF8(rusult))) {
							Message msg = handler.obtainMessage();
							String[] objStr = new String[2];
							objStr[0] = DecodeStringUtil.DecodeBase64ToUTF8(rusult);
							// Carried through the message so task() can forward it to
							// AddUserScore.
							objStr[1] = TaskContentID;
							msg.obj = objStr;
							msg.what = USER_SCORE_COUNT;
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage();
							msg.obj = "查询失败";
							msg.what = ERROR;
							handler.sendMessage(msg);
						}

					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
			}
		}).start();
	}

	/**
	 * @param UserGUID
	 *            : 用户编号
	 * @param UserName
	 *            : 用户名
	 * @param ScoreType
	 *            : 积分类型
	 * @param TaskCode
	 *            : 任务编号
	 * @param ExchangeID
	 *            : 兑换编号
	 * @param StID
	 *            : 电台ID
	 * 
	 */
	public void AddUserScore(final String UserGUID, final String UserName, final String ScoreType, final String TaskCode, final String ExchangeID, final String StID, final String TaskContentID) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only UserName is URL-encoded here.
				url = UsercenterAPI.USER_SCORE_ADD_URL + "&UserGUID=" + UserGUID + "&UserName=" + encodeParam(UserName) + "&ScoreType=" + ScoreType + "&TaskCode=" + TaskCode + "&ExchangeID=" + ExchangeID + "&StID="
						+ StID + "&TaskContentID=" + TaskContentID;
				String s1 = UsercenterAPI.USER_SCORE_ADD_URL + "&UserGUID=" + UserGUID + "&UserName=" + UserName + "&ScoreType=" + ScoreType + "&TaskCode=" + TaskCode + "&ExchangeID=" + ExchangeID + "&StID="
						+ StID + "&TaskContentID=" + TaskContentID;
				String jsonstr = HttpUtils.GetJsonStrByURL(url);
				String rusult = "";
				if (HttpUtils.isJson(jsonstr)) {
					JSONObject object;
					try {
						object = new JSONObject(jsonstr);
						rusult = object.getString("Result");
						// getString throws JSONException when ErrorMessage is absent, so even a
						// successful reply then posts no message.
						String ErrorMessage = object.getString("ErrorMessage");
						if ("Success".equals(DecodeStringUtil.DecodeBase64ToUTF8(rusult))) {
							// An empty message is enough, because the handler reads the award from
							// awardMoney.
							handler.sendEmptyMessage(USER_ADD_SCORE);

						} else {
							Message msg = handler.obtainMessage();
							msg.obj = ErrorMessage;
							msg.what = ERROR;
							handler.sendMessage(msg);
						}

					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
			}
		}).start();
	}

	/**
	 * Returns null for null input and the raw value if UTF-8 encoding is unsupported.
	 */
	private static String encodeParam(String value) {
		if (value == null)
			return null;
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	// 显示积分变化
	/**
	 * @param money
	 *            : 增加的数量
	 * @param context
	 */
	public static void show(int money, Context context) {
		// Inflates a custom layout, so it must run on a Looper thread; the handler calls it on the
		// main thread.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.toast_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_money);
		// Example: an award of 5 shows as "+5".
		tv.setText("+" + money);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		// Anchored at the bottom, lifted 180 pixels.
		toast.setGravity(Gravity.BOTTOM, 0, 180);
		toast.setView(view);
		toast.show();
	}

}
