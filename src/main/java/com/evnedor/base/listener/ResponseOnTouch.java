/*
 * Callback that receives the current Y value as an int on each touch response.
 */
package com.evnedor.base.listener;

/**
 * 将上下滑动时的响应事件通知外面
 */
public interface ResponseOnTouch {
	void onTouchResponse(int currentY);

}
