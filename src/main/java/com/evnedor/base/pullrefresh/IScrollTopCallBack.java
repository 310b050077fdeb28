/*
 * Singleton list of IScrollTop listeners; publish calls iScrollTop and move calls iScrollMove on
 * each in registration order.
 */
package com.evnedor.base.pullrefresh;

import java.util.ArrayList;
import java.util.List;

public class IScrollTopCallBack {

	private static final IScrollTopCallBack instance = new IScrollTopCallBack();
	private List<IScrollTop> list = new ArrayList<IScrollTop>();

	private IScrollTopCallBack() {

	}

	public static IScrollTopCallBack getInstance() {
		return instance;
	}

	/**
	 * Duplicates are kept, so a listener registered twice is called twice; unregist removes one
	 * copy.
	 */
	public void regist(IScrollTop scrolltop) {
		list.add(scrolltop);
	}

	public void unregist(IScrollTop scrolltop) {
		list.remove(scrolltop);
	}

	public void publish() {
		for (IScrollTop scrolltop : list) {
			scrolltop.iScrollTop();
		}
	}

	public void move() {
		for (IScrollTop scrolltop : list) {
			scrolltop.iScrollMove();
		}
	}

}
