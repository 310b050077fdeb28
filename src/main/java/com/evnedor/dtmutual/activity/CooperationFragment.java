package com.evnedor.dtmutual.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import com.evnedor.base.api.API;
import com.evnedor.dtmutual.service.MutualAPI;
import com.evnedor.dtmutual.service.MutualService;

/**
 * 类描述：全部fragment. The same list as HotspotFragment (pull down for the newest ten, pull up for
 * ten more, a row opens MutualDetailActivity), over every post: MutualService api 103/104. The
 * actions GetDownList/GetUpList of Cooperation.ashx are named after the hot list's
 * GetHotDownList/GetHotUpList.
 */
public class CooperationFragment extends HotspotFragment {

	@Override
	protected void requestData() {
		String url = API.COMMON_URL_JS + "interface/Cooperation.ashx?action=GetDownList";
		get_Coop_Down(getActivity(), url, "10", API.STID, new Messenger(handler));
	}

	@Override
	protected void requestUpData() {
		String url = API.COMMON_URL_JS + "interface/Cooperation.ashx?action=GetUpList";
		get_Coop_Up(getActivity(), url, "10", String.valueOf(dtop), API.STID, new Messenger(handler));
	}

	public void get_Coop_Down(Context context, String url, String top, String StID, Messenger paramMessenger) {
		Intent localIntent = new Intent(context, MutualService.class);
		localIntent.putExtra("api", 103);
		localIntent.putExtra(MutualAPI.MUTUAL_COOP_DOWN_MESSAGE, paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("top", top);
		localIntent.putExtra("StID", StID);
		context.startService(localIntent);
	}

	public void get_Coop_Up(Context context, String url, String top, String dtop, String StID, Messenger paramMessenger) {
		Intent localIntent = new Intent(context, MutualService.class);
		localIntent.putExtra("api", 104);
		localIntent.putExtra(MutualAPI.MUTUAL_COOP_UP_MESSAGE, paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("top", top);
		localIntent.putExtra("dtop", dtop);
		localIntent.putExtra("StID", StID);
		context.startService(localIntent);
	}
}
