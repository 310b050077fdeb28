package com.evnedor.newslib3.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.evnedor.base.api.ADAPI;
import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.model.ADModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.newslib3.model.NewsChannelModel;
import com.evnedor.newslib3.tool.HttpRequest;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

/**
 * The channel editor's channel list and the ads, one request per start ("api"), answered
 * through the caller's Messenger as NewsHttpService does. The portal's key names: "NewsChannel"
 * for channels, "ADs" for ads.
 */
public class ADHttpService extends IntentService {

	public ADHttpService() {
		super("com.evnedor.newslib3.service.ADHttpService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		int api = intent.getIntExtra("api", 0);
		String url = intent.getStringExtra("url");
		try {
			switch (api) {
				case NewsAPI.NEW_LANMU_API:
					// 1 with the channels, 0 with a note when there are none, 3 when the request fails.
					List<NewsChannelModel> channels = NewsHttpService.list(NewsHttpService.get(HttpRequest.query(url,
							"StID", intent.getStringExtra("stID"), "parentID", intent.getStringExtra("parentID"),
							"sign", intent.getStringExtra("sign"))), "NewsChannel", NewsChannelModel.class);
					NewsHttpService.reply(intent, channels.isEmpty() ? 0 : 1, channels.isEmpty() ? "暂无栏目" : "", channels);
					break;
				case ADAPI.AD_LIST_API:
					// The channel's ads are kept for offline use; "清空" tells the caller it has none.
					List<ADModel> ads = NewsHttpService.list(NewsHttpService.get(url), "ADs", ADModel.class);
					RuntimeExceptionDao<ADModel, String> dao = Assistant.getHelper(this).getMode(ADModel.class);
					for (ADModel ad : ads) {
						dao.createOrUpdate(ad);
					}
					NewsHttpService.reply(intent, api, ads.isEmpty() ? "清空" : "", ads);
					break;
				case ADAPI.AD_CLICK_COUNT_API:
					// The count is only reported; the caller goes on to the ad's page either way.
					try {
						NewsHttpService.get(url);
					} finally {
						NewsHttpService.reply(intent, api, "", null);
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			Log.w(getClass().getName(), e.toString());
			if (api == NewsAPI.NEW_LANMU_API) {
				NewsHttpService.reply(intent, 3, "获取数据失败", null);
			} else if (api == ADAPI.AD_LIST_API) {
				NewsHttpService.reply(intent, api, "暂无更多数据", null);
			}
		}
	}
}
