package com.evnedor.base.livelib.dianzan;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Floating hearts over a live: each like adds a heart that rises and fades; hearts are drawn once
 * the view is started.
 */
public class ZanView extends View {

	private final List<ZanBean> zans = new ArrayList<ZanBean>();
	private boolean started;

	public ZanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start() {
		started = true;
		invalidate();
	}

	public void addZanXin(ZanBean zanBean) {
		zanBean.startTime = SystemClock.uptimeMillis();
		zans.add(zanBean);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!started) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		Iterator<ZanBean> it = zans.iterator();
		while (it.hasNext()) {
			if (!it.next().draw(canvas, now, getHeight())) {
				it.remove();
			}
		}
		if (!zans.isEmpty()) {
			postInvalidateOnAnimation();
		}
	}
}
