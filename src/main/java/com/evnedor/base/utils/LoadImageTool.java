/*
 * Loads pic into iv through the shared Glide manager, fit-centred and then corner-rounded with
 * radius 5. The same news placeholder shows while loading and on error. MyImageLoader.init must
 * run first.
 */
package com.evnedor.base.utils;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.baselibrary.R;
import com.evnedor.base.imgdisplay.GlideRoundTransform;

/**
 * 功能：加载图片
 */
public class LoadImageTool {
	public static void loadimage(String pic, ImageView iv) {
		MyImageLoader
				.getGlide()
				.load(pic)
				.asBitmap()
                .placeholder(R.drawable.dt_standard_index_news_bg)
                .error(R.drawable.dt_standard_index_news_bg)
				.transform(new FitCenter(MyApplication.context),
						new GlideRoundTransform(MyApplication.context, 5))
					.into(iv);
	}
}
