/*
 * Holds two lists side by side, one of LiveChannelModel entries and one of MediaList entries, each
 * stored and returned as given through plain accessors.
 */
package com.evnedor.base.livelib.model;

import java.util.List;

public class Anthology {

	private List<LiveChannelModel> LiveList;
	private List<MediaList> MediaList;

	public List<MediaList> getMediaList() {
		return MediaList;
	}

	public void setMediaList(List<MediaList> mediaList) {
		MediaList = mediaList;
	}

	public List<LiveChannelModel> getLiveList() {
		return LiveList;
	}

	public void setLiveList(List<LiveChannelModel> liveList) {
		LiveList = liveList;
	}
}
