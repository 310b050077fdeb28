/*
 * Describes one media item by three strings, a logo, a URL and a name, held as given with no
 * checks; Anthology groups these items into a list.
 */
package com.evnedor.base.livelib.model;

public class MediaList {

	private String MediaLogo;
	private String MediaUrl;
	private String MediaName;
	public String getMediaLogo() {
		return MediaLogo;
	}
	public void setMediaLogo(String MediaLogo) {
		this.MediaLogo = MediaLogo;
	}
	public String getMediaUrl() {
		return MediaUrl;
	}
	public void setMediaUrl(String MediaUrl) {
		this.MediaUrl = MediaUrl;
	}
	public String getMediaName() {
		return MediaName;
	}
	public void setMediaName(String mediaName) {
		MediaName = mediaName;
	}
}
