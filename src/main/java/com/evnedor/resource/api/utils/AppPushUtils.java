/*
 * Reports whether a process with the hard-coded package name is currently running, and logs the
 * outcome under the NotificationLaunch tag.
 */
package com.evnedor.resource.api.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class AppPushUtils {
	public static String getPackageName() {
		return "com.drabetro.huaihua";
	}

	public static boolean isAppAlive(Context context){
		ActivityManager activityManager = (ActivityManager) context.getSystemService
				(context.ACTIVITY_SERVICE);
		// Matching is by exact process name, so a separate process whose name adds a colon suffix
		// to the package name does not count as running.
		List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
		for(int i = 0; i < processInfos.size(); i++){
			if(processInfos.get(i).processName.equals(getPackageName())){
				Log.i("NotificationLaunch", String.format("the %s is running, " +
						"isAppAlive return true", getPackageName()));
				return true;
			}
		}
		Log.i("NotificationLaunch", String.format("the %s is not running, " +
				"isAppAlive return false", getPackageName()));
		return false;
	}

}
