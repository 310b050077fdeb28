/*
 * Two entry points for setting a list's empty view, public and internal.
 */
package com.evnedor.base.pullrefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);
	
	public void setEmptyViewInternal(View emptyView);
}
