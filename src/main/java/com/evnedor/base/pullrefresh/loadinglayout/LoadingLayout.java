package com.evnedor.base.pullrefresh.loadinglayout;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnedor.base.pullrefresh.ILoadingLayout;

/**
 * Header or footer of a pull-to-refresh view, built in code: a small progress bar beside a label
 * (pull, release or refreshing text) and an optional "last updated" line.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

    private final ProgressBar mProgress;
    private final TextView mLabel;
    private final TextView mSubLabel;
    private CharSequence mPullLabel;
    private CharSequence mReleaseLabel;
    private CharSequence mRefreshingLabel;
    private int mState = PULL;

    protected LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel,
                            CharSequence refreshingLabel) {
        super(context);
        mPullLabel = pullLabel;
        mReleaseLabel = releaseLabel;
        mRefreshingLabel = refreshingLabel;
        int padding = (int) (10 * getResources().getDisplayMetrics().density);

        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mLabel = new TextView(context);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSubLabel = new TextView(context);
        mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSubLabel.setVisibility(GONE);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(padding, 0, 0, 0);
        texts.addView(mLabel);
        texts.addView(mSubLabel);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, padding, 0, padding);
        row.addView(mProgress);
        row.addView(texts);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        update();
    }

    /** Idle, or pulled less than the refresh threshold: pull label, no progress. */
    public void pullToRefresh() {
        setState(PULL);
    }

    /** Pulled past the refresh threshold: releasing now refreshes. */
    public void releaseToRefresh() {
        setState(RELEASE);
    }

    /** Refreshing: refreshing label and a spinning progress bar. */
    public void refreshing() {
        setState(REFRESHING);
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mLabel.setTypeface(tf);
        mSubLabel.setTypeface(tf);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        update();
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
        update();
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
        update();
    }

    /** Ignored: this layout shows a progress bar, not an icon. */
    @Override
    public void setLoadingDrawable(Drawable drawable) {
    }

    /** Shown under the label; null or empty hides the line. */
    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    private void setState(int state) {
        mState = state;
        update();
    }

    private void update() {
        mLabel.setText(mState == PULL ? mPullLabel : mState == RELEASE ? mReleaseLabel : mRefreshingLabel);
        mProgress.setVisibility(mState == REFRESHING ? VISIBLE : GONE);
    }
}
