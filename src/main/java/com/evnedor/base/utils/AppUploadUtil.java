/*
 * Checks whether a newer app version is available. updateVersion stores the installed versionName
 * in the static localVersion and then starts LoadAsyncTask. The task's background step fetches the
 * version JSON from the server. Its UI-thread step Base64-decodes each entry into the static
 * versionModel and serverVersion, compares the two versions, and posts the Boolean result to the
 * constructor's handler with what 100. Because the fields are static, every instance shares them,
 * and callers can read them through the getters once the message arrives.
 */
package com.evnedor.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evnedor.base.api.AppUploadAPI;
import com.evnedor.base.model.UpdateVersionModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUploadUtil {

	/**
	 * Installed versionName, written by updateVersion before the task starts and compared against
	 * serverVersion.
	 */
	public static String localVersion = "";

	/**
	 * Version number of the last decoded server entry. When the server list is "[]" it is set to
	 * localVersion, so the comparison then yields false.
	 */
	public static String serverVersion = "";

	private RuntimeExceptionDao<UpdateVersionModel, String> UpdateVersion;

	/**
	 * Decoded copy of the last server entry; left unchanged when the response carries no entries.
	 */
	public static UpdateVersionModel versionModel;

	private Context context;

	/**
	 * Receives the result message, which onPostExecute sends from the UI thread.
	 */
	private Handler handler;

	public AppUploadUtil(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void updateVersion() {

		try {

			// Flags 0 are enough because only versionName is read. If NameNotFoundException is
			// thrown, no task is started and the handler never gets a message.
			PackageInfo packageInfo = context.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);

			localVersion = packageInfo.versionName;

			LoadAsyncTask laAsyncTask = new LoadAsyncTask(
					context.getApplicationContext());
			// The argument 100 reaches doInBackground but is not read there.
			laAsyncTask.execute(100);

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Raw server response, written by doInBackground on the worker thread and read again by
	 * onPostExecute in place of its result argument; both hold the same string.
	 */
	private String reString = "";

	public class LoadAsyncTask extends AsyncTask<Integer, Integer, String> {
		private Context context;

		public LoadAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(Integer... param) {

			// Runs off the UI thread because getserverVersion does network I/O; it gives null when
			// the request failed, and onPostExecute then does nothing.
			reString = getserverVersion();

			return reString;
		}

		@Override
		protected void onPostExecute(String result) {

			// Parse the server response and report whether an update is available
			if (null != result) {
				String response = reString;
				try {
					// The response must be an object with a "Version" key, whose value is read as
					// text and parsed as a list. A missing key or malformed JSON throws
					// JSONException, caught below, and then no message is sent.
					String jsonstr = new JSONObject(response)
							.getString("Version");
					if (null != jsonstr && !jsonstr.equalsIgnoreCase("[]")) {
						Gson gson = new Gson();
						List<UpdateVersionModel> listdate = gson
								.fromJson(
										jsonstr,
										new TypeToken<List<UpdateVersionModel>>() {
										}.getType());
						// Every field is Base64-decoded to UTF-8, and versionModel and
						// serverVersion are overwritten on each pass, so the last entry wins:
						// entries "1.0" then "1.1" leave serverVersion "1.1".
						for (int i = 0; i < listdate.size(); i++) {
							versionModel = new UpdateVersionModel();
							versionModel.setID(DecodeStringUtil
									.DecodeBase64ToUTF8(String
											.valueOf(listdate.get(i).getID())));
							versionModel.setCreateTime(DecodeStringUtil
									.DecodeBase64ToUTF8(listdate.get(i)
											.getCreateTime()));
							versionModel.setVersionNo(DecodeStringUtil
									.DecodeBase64ToUTF8(listdate.get(i)
											.getVersionNo()));
							versionModel.setVersionType(DecodeStringUtil
									.DecodeBase64ToUTF8(listdate.get(i)
											.getVersionType()));
							versionModel.setDownLoadUrl(DecodeStringUtil
									.DecodeBase64ToUTF8(listdate.get(i)
											.getDownLoadUrl()));
							versionModel.setIsForce(DecodeStringUtil
									.DecodeBase64ToUTF8(listdate.get(i)
											.getIsForce()));
							versionModel.setWhatsNew(DecodeStringUtil
									.DecodeBase64ToUTF8(listdate.get(i)
											.getWhatsNew()));
							versionModel.setStatus(DecodeStringUtil
									.DecodeBase64ToUTF8(listdate.get(i)
											.getStatus()));
							versionModel.setReMark(DecodeStringUtil
									.DecodeBase64ToUTF8(listdate.get(i)
											.getReMark()));

							serverVersion = versionModel.getVersionNo();
						}
					} else {
						serverVersion = localVersion;
					}
					boolean sign = VersionCompare(serverVersion, localVersion);
					// The Message is obtained from the handler's pool; obj carries the Boolean,
					// true only when the server version is strictly higher.
					Message msg = handler.obtainMessage();
					msg.obj = sign;
					msg.what = 100;
					handler.sendMessage(msg);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	/**
	 * Fetches the version information from the server.
	 */
	public String getserverVersion() {
		// This local shadows the reString field; it stays null when the request throws, which
		// makes onPostExecute skip parsing.
		String reString = null;
		try {

			reString = HttpUtils.GetJsonStrByURL(AppUploadAPI.API_UPDATE_VERSION_URL);
			Log.i("MyApplication", reString);

			return reString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reString;
	}

	/**
	 * Compares two dotted version strings.
	 * 
	 * @param newV
	 * @param lodV
	 * @return true if newV is higher than lodV
	 */
	public static boolean VersionCompare(String newV, String lodV) {
		boolean sign = false;
		try {
			// Compares numeric parts left to right. "1.2.10" against "1.2.9" gives true (10 > 9).
			// A non-zero part beyond the length of lodV counts as higher, so "1.2.1" against "1.2"
			// gives true. A null argument or a non-numeric part ends in the catch and returns false.
			String[] str1 = newV.split("[.]");
			String[] str2 = lodV.split("[.]");
			// Equal parts move on to the next one, and a lower part stops with false: "1.2"
			// against "1.3" gives false at the second part. Extra parts of lodV beyond newV's
			// length are never checked, so "1.2" against "1.2.1" gives false.
			for (int i = 0; i < str1.length; i++) {
				if (i < str2.length) {
					if (Integer.parseInt(str1[i]) > Integer.parseInt(str2[i])) {
						sign = true;
						break;
					} else if (Integer.parseInt(str1[i]) == Integer
							.parseInt(str2[i])) {
					} else {
						break;
					}
				} else if (Integer.parseInt(str1[i]) > 0) {
					sign = true;
					break;
				}

			}
		} catch (Exception e) {

		}
		return sign;
	}

	/**
	 * Static accessors for the shared state set by updateVersion and the task.
	 */
	public static String getLocalVersion() {
		return localVersion;
	}

	public static void setLocalVersion(String localVersion) {
		AppUploadUtil.localVersion = localVersion;
	}

	public static String getServerVersion() {
		return serverVersion;
	}

	public static void setServerVersion(String serverVersion) {
		AppUploadUtil.serverVersion = serverVersion;
	}

	public static UpdateVersionModel getVersionModel() {
		return versionModel;
	}

	public static void setVersionModel(UpdateVersionModel versionModel) {
		AppUploadUtil.versionModel = versionModel;
	}
}
