package com.evnedor.dtvoc.tool;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import com.evnedor.base.api.API;
import com.evnedor.dtvoc.service.DianBoService;

/**
 * Starts DianBoService for a short video's comments; the reply goes to the Messenger under the
 * api's key of API.
 */
public class VodHttpUtils {

	/** The newest num comments of the video MID (api 19). */
	public static void get_video_comments_xiala(Context context, String url, String num,
			String MID, String sign, Messenger messenger) {
		Intent intent = new Intent(context, DianBoService.class);
		intent.putExtra("api", API.VIDEO_COMMENTS_XIALA_API);
		intent.putExtra(API.VIDEO_COMMENTS_XIALA_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("num", num);
		intent.putExtra("MID", MID);
		intent.putExtra("sign", sign);
		context.startService(intent);
	}

	/** top comments of the video MID after the first dtop (api 18). */
	public static void get_video_comments_shangla(Context context, String url, String top,
			String dtop, String MID, String sign, Messenger messenger) {
		Intent intent = new Intent(context, DianBoService.class);
		intent.putExtra("api", API.VIDEO_COMMENTS_SHANGLA_API);
		intent.putExtra(API.VIDEO_COMMENTS_SHANGLA_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("top", top);
		intent.putExtra("dtop", dtop);
		intent.putExtra("MID", MID);
		intent.putExtra("sign", sign);
		context.startService(intent);
	}

	/** Posts a comment (content already URL-encoded) on the video MID (api 20). */
	public static void insert_video_comments(Context context, String url, String content,
			String UserGUID, String MID, Messenger messenger) {
		Intent intent = new Intent(context, DianBoService.class);
		intent.putExtra("api", API.VIDEO_INSERT_COMMENTS_API);
		intent.putExtra(API.VIDEO_INSERT_COMMENTS_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("CommentContent", content);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("MID", MID);
		context.startService(intent);
	}
}
