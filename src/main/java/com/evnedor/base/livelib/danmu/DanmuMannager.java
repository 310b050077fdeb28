package com.evnedor.base.livelib.danmu;

import android.content.Context;

import com.evnedor.base.livelib.model.LiveCommentModel;

import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Runs a live's barrage: comments sent to it fly across the DanmakuView while the barrage is on.
 */
public class DanmuMannager {

	private DanmakuView danmakuView;

	public void initeDanmu(Context context, DanmakuView danmakuView) {
		this.danmakuView = danmakuView;
	}

	public void start() {
		danmakuView.start();
	}

	public void stop() {
		danmakuView.stop();
	}

	/** Each comment's text becomes one barrage item. */
	public void send(List<LiveCommentModel> comments) {
		for (LiveCommentModel comment : comments) {
			danmakuView.addDanmaku(comment.getCommentContent());
		}
	}

	public void onResume() {
		danmakuView.resume();
	}

	public void onPause() {
		danmakuView.pause();
	}

	public void onDestroy() {
		danmakuView.release();
	}
}
