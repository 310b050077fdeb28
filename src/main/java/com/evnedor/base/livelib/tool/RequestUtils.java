/*
 * Sends a vote by starting a service that is looked up by class name at run time. The service gets
 * request code 70, the caller's Messenger, and a VoteAPI URL holding the user GUID from
 * Assistant.getUserInfoByOrm, newsGuid and type.
 */
package com.evnedor.base.livelib.tool;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import com.evnedor.base.api.API;
import com.evnedor.base.utils.Assistant;

public class RequestUtils {
	public static void vote(int type, String newsGuid, Context context,
			Messenger messenger) {
		String url = API.COMMON_URL
				+ "interface/VoteAPI.ashx?action=AddVoteAndResMTM&UserGUID="
				+ Assistant.getUserInfoByOrm(context).getUserGUID()
				+ "&ResGUID=" + newsGuid + "&VoteSubject=" + type;
		Intent localIntent = null;
		// If the service class is missing, a stack trace is printed and nothing is sent.
		try {
			localIntent = new Intent(context, Class
					.forName("com.evnedor.newslib3.service.NewsHttpService"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		localIntent.putExtra("api", 70);
		localIntent.putExtra("com.evnedor.chenzhou.VOTE_NEWS_MESSAGE.message", messenger);
		localIntent.putExtra("url", url);
		context.startService(localIntent);
	}
}
