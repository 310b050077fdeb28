package com.evnedor.base.livelib.dianzan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * One heart of a like: it rises from the bottom of its ZanView to the top in DURATION ms, swaying
 * sideways and fading out.
 */
public class ZanBean {

	static final long DURATION = 3000;
	private static final Random RANDOM = new Random();

	private final Bitmap bitmap;
	private final float startX;
	private final float sway;
	private final Paint paint = new Paint();
	long startTime = -1;

	public ZanBean(Bitmap bitmap, ZanView zanView) {
		this.bitmap = bitmap;
		int room = Math.max(zanView.getWidth() - bitmap.getWidth(), 1);
		startX = room / 2f;
		sway = (RANDOM.nextFloat() - 0.5f) * room;
	}

	/** Draws the heart at its place at the time now; false once it has reached the top. */
	boolean draw(Canvas canvas, long now, int height) {
		float t = (now - startTime) / (float) DURATION;
		if (t >= 1) {
			return false;
		}
		float x = startX + sway * (float) Math.sin(t * Math.PI);
		float y = (height - bitmap.getHeight()) * (1 - t);
		paint.setAlpha((int) (255 * (1 - t)));
		canvas.drawBitmap(bitmap, x, y, paint);
		return true;
	}
}
