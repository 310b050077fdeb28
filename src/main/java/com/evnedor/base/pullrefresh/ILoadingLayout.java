/*
 * Setters a loading header or footer exposes for its typeface, its pull, refreshing and release
 * labels, its indicator drawable and last-updated label.
 */
package com.evnedor.base.pullrefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setTextTypeface(Typeface tf);

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setLoadingDrawable(Drawable drawable);

    public void setLastUpdatedLabel(CharSequence label);

}
