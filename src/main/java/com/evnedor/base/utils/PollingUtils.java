/*
 * Starts and stops a repeating alarm that launches the Service class cls. Both methods build the
 * same PendingIntent (cls, request code 0), so stop cancels what start registered.
 */
package com.evnedor.base.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 轮询工具类
 */
public class PollingUtils {

	/**
	 * 开始轮询服务
	 * 
	 * @param context
	 * @param seconds
	 *            (间隔时间，单位：秒
	 * @param cls
	 */
	public static void startPollingService(Context context, int seconds,
			Class<?> cls) {
		// 获取AlarmManager系统服务
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// 包装需要执行Service的Intent
		Intent intent = new Intent(context, cls);
		// FLAG_UPDATE_CURRENT with a fixed request code keeps one PendingIntent per class, so
		// calling start again replaces the earlier alarm. The first run is due at once and then
		// repeats every seconds * 1000 ms, e.g. 30 gives 30000.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 触发服务的起始时间
		long triggerAtTime = SystemClock.elapsedRealtime();

		// 使用AlarmManger的setRepeating方法设置定期执行的时间间隔（seconds秒）和需要执行的Service
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME,
				triggerAtTime, seconds * 1000, pendingIntent);
	}

	/**
	 * 停止轮询服务
	 * 
	 * @param context
	 * @param cls
	 */
	public static void stopPollingService(Context context, Class<?> cls) {
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// 包装需要执行Service的Intent
		Intent intent = new Intent(context, cls);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 取消正在执行的服务
		manager.cancel(pendingIntent);
	}

}
