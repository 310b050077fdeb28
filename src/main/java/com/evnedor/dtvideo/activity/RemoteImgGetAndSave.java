package com.evnedor.dtvideo.activity;

import android.content.Context;
import android.widget.ImageView;

import com.evnedor.base.imgdisplay.ImgTool;

/**
 * Loads a remote image into a view, keeping it in the image cache: hands on to the app's ImgTool.
 */
public class RemoteImgGetAndSave {

	public RemoteImgGetAndSave(Context context) {
	}

	public void DisplayImages(String url, ImageView imageView) {
		ImgTool.getInstance().loadImg(url, imageView);
	}
}
