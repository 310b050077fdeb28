package com.evnedor.newslib3.tool;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import com.evnedor.base.api.ADAPI;
import com.evnedor.base.api.API;
import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.utils.Assistant;
import com.evnedor.newslib3.api.NewListAPI;
import com.evnedor.newslib3.service.ADHttpService;
import com.evnedor.newslib3.service.NewsHttpService;

import java.net.URLEncoder;

/**
 * The news screens' requests: each builds the address with its parameters and hands it to
 * NewsHttpService (news) or ADHttpService (ads), which answer through the given Messenger.
 */
public class HttpRequest {

	/** Parent channels: reply 1 with the channel list, 2222 when none could be fetched. */
	public static void get_channel_list(Context context, String url, String parentID, String stID, Messenger messenger) {
		context.startService(intent(context, NewsHttpService.class, NewsAPI.NEW_LANMU_PARENT_API, NewsAPI.NEW_LANMU_PARENT_MESSAGE,
				query(url, "parentID", parentID, "StID", stID), messenger));
	}

	/**
	 * A page of a channel's news: the newest top rows, or with type "up" the top rows after the
	 * first dtop. Reply 1111 with the rows (obj "暂无更多数据" when there are none), 0 on failure.
	 */
	public static void get_new_list(Context context, String url, String top, String chid, String sign, String dtop,
									String type, Messenger messenger) {
		Intent intent = intent(context, NewsHttpService.class, NewsAPI.NEW_LIST_API, NewsAPI.NEW_LIST_MESSAGE,
				query(url, "top", top, "ChID", chid, "sign", sign, "dtop", dtop), messenger);
		intent.putExtra("ChID", chid);
		intent.putExtra("type", type);
		context.startService(intent);
	}

	/** A channel's ads: reply 1000 with the ads (obj "清空" when the channel has none). */
	public static void get_ad_list(Context context, String url, String StID, String ChID, String ADType, String ADFor,
								   String IsIndexAD, String sign, Messenger messenger) {
		context.startService(intent(context, ADHttpService.class, ADAPI.AD_LIST_API, ADAPI.AD_LIST_MESSAGE, query(url, "StID", StID, "ChID", ChID,
				"ADType", ADType, "ADFor", ADFor, "IsIndexAD", IsIndexAD, "sign", sign), messenger));
	}

	/** Reports a click on an ad; reply 1002 once it is sent. */
	public static void get_ad_click(Context context, String url, String OPType, String OPID, String OPName,
									String UserGUID, String Device, String System, String Resolution, String Network,
									String CarrierOperator, String StID, String sign, Messenger messenger) {
		context.startService(intent(context, ADHttpService.class, ADAPI.AD_CLICK_COUNT_API, ADAPI.AD_CLICK_COUNT_MESSAGE, query(url,
				"OPType", OPType, "OPID", OPID, "OPName", OPName, "UserGUID", UserGUID, "Device", Device,
				"System", System, "Resolution", Resolution, "Network", Network, "CarrierOperator", CarrierOperator,
				"StID", StID, "sign", sign), messenger));
	}

	/** Votes for option 1 or 2 of a poll: reply 200 when counted, 404 otherwise. */
	public static void vote(int option, String resourceGUID, Context context, Messenger messenger) {
		String url = query(API.COMMON_URL + "interface/VoteAPI.ashx?action=AddVoteAndResMTM",
				"UserGUID", Assistant.getUserInfoByOrm(context).getUserGUID(), "ResGUID", resourceGUID,
				"VoteSubject", "" + option);
		context.startService(intent(context, NewsHttpService.class, NewListAPI.VOTE_NEWS, NewListAPI.VOTE_NEWS_MESSAGE, url, messenger));
	}

	/** The address with each name=value pair appended, the values URL-encoded (null as empty). */
	public static String query(String url, String... namesAndValues) {
		StringBuilder sb = new StringBuilder(url);
		try {
			for (int i = 0; i < namesAndValues.length; i += 2) {
				String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
				char last = sb.charAt(sb.length() - 1);
				sb.append(sb.indexOf("?") < 0 ? "?" : last == '?' || last == '&' ? "" : "&").append(namesAndValues[i]).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** The service's intent: the api code, the address and the reply Messenger under the api's key. */
	private static Intent intent(Context context, Class<?> service, int api, String key, String url, Messenger messenger) {
		Intent intent = new Intent(context, service);
		intent.putExtra("api", api);
		intent.putExtra("url", url);
		intent.putExtra(key, messenger);
		return intent;
	}
}
