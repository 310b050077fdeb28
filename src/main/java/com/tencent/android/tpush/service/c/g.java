/*
 * Runnable whose run calls one of two static methods on a with the stored messageManager and
 * context, chosen by reportType.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class g implements Runnable {
	final a messageManager;
	Context context;
	int reportType;

	public g(a messageManager, Context context, int reportType) {
		this.messageManager = messageManager;
		this.context = context;
		this.reportType = reportType;
	}

	@Override
	public void run() {
		switch (this.reportType) {
		case 1:
			a.access$6700(this.messageManager, this.context, null);
			break;
		case 2:
			a.access$7900(this.messageManager, this.context, -1L);
			break;
		default:
			// Any other report type is only logged under the SrvMessageManager tag.
			com.tencent.android.tpush.a.a.h("SrvMessageManager", "unknown report type");
			break;
		}
	}
}
