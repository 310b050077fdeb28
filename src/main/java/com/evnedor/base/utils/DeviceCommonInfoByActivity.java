/*
 * Reports device facts as short strings: model, OS release, a carrier code, screen size and
 * network type. The lookups go through the activity's own getSystemService. Each of the last three
 * starts from "0" and keeps it when anything throws.
 */
package com.evnedor.base.utils;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.evnedor.base.activity.BaseActivity;

public class DeviceCommonInfoByActivity extends BaseActivity {

	public String getDevice()// 获取设备
	{	
		return Build.MODEL;
	}
	public String getDeviceVERSION()// 获取操作系统版本好
	{		
		return Build.VERSION.RELEASE;
	}
	/*
	 * 获取手机运营商
	 * 
	 * */
	public String getOperators() {
		String ProvidersName = "0";
		try {
			TelephonyManager iPhoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String IMSI = iPhoneManager.getSubscriberId();
			if (IMSI != null) {
				// Subscriber-ID prefixes map to the codes "1", "2" and "3"; a null ID or an
				// unmatched prefix leaves "0".
				if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
					ProvidersName = "1";
				} else if (IMSI.startsWith("46001")) {
					ProvidersName = "2";
				} else if (IMSI.startsWith("46003")) {
					ProvidersName = "3";
				}
			}

		} catch (Exception e) {
		}
		return ProvidersName;
	}

	public String getResolution()// 获取设备分辨率
	{
		String display= "0";
		try {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Point outSize = new Point();
			Display display1 = wm.getDefaultDisplay();
			display1.getSize(outSize);
			int width = outSize.x;
			int height = outSize.y;
			// Formatted as width*height in pixels, e.g. "1080*1920".
			display= width + "*" + height;
		}catch (Exception e )
		{

		}
		return display;
	}
	/*
	 * 获取手机联网方式
	 * 
	 * */
	public String getNetType() {
		String NetName = "0";
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkINfo = cm.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active, and the resulting
			// exception is swallowed. So "0" means unknown, "1" Wi-Fi and "2" any other type.
			if (networkINfo.getType() == ConnectivityManager.TYPE_WIFI) {
				NetName = "1";
			} else {
				NetName = "2";
			}
		} catch (Exception e) {
		}
		return NetName;
	}
}
