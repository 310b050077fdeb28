/*
 * Listener notified by IScrollTopCallBack when a scroll-to-top or scroll move is published.
 */
package com.evnedor.base.pullrefresh;

public interface IScrollTop {

	public void iScrollTop();

	public void iScrollMove();

}
