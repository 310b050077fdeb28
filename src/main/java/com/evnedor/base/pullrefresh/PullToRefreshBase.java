package com.evnedor.base.pullrefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;

/**
 * Vertical layout of header, refreshable view and footer. Dragging the refreshable view down at
 * its top (or up at its bottom) past a threshold and releasing starts a refresh: the header (or
 * footer) shows its refreshing label and the listener is called, until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the refreshable view may be pulled; the order matches the ptrMode numbers. */
    public static enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /** Old name of PULL_FROM_START. */
        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;
    /** Ends of the refreshable view, for the pull and refresh state. */
    private static final int NONE = 0, START = 1, END = 2;

    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mThreshold;
    private LoadingLayout mHeader;
    private LoadingLayout mFooter;
    private Mode mMode;
    private boolean mHasPullUpFriction = true;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private float mInitialY;
    private int mPulling = NONE;
    private int mRefreshing = NONE;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * XML constructor. The attributes also go to the refreshable view (divider, fillViewport...),
     * and an app:ptrMode attribute sets the mode (default PULL_FROM_START).
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mMode = readMode(attrs);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(NO_ID);
        mRefreshableView.setVisibility(VISIBLE);
        mHeader = new PullHeaderLayout(context);
        mFooter = new LoadingFooterLayout(context, Mode.PULL_FROM_END);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        onRefreshComplete();
    }

    /** Creates the wrapped view; called from the constructor, attrs may be null. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** Children declared inside this view in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /** Replaces the listener set before, of either kind. */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Whether a pull up is damped like a pull down (default), or follows the finger. */
    public void setHasPullUpFriction(boolean hasPullUpFriction) {
        mHasPullUpFriction = hasPullUpFriction;
    }

    public void setHeaderLayout(PullHeaderLayout header) {
        mHeader = replace(mHeader, header);
    }

    public void setFooterLayout(LoadingFooterLayout footer) {
        mFooter = replace(mFooter, footer);
    }

    /** Labels and typeface set through the proxy go to the current header and footer. */
    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            public void setTextTypeface(Typeface tf) {
                mHeader.setTextTypeface(tf);
                mFooter.setTextTypeface(tf);
            }

            public void setPullLabel(CharSequence pullLabel) {
                mHeader.setPullLabel(pullLabel);
                mFooter.setPullLabel(pullLabel);
            }

            public void setRefreshingLabel(CharSequence refreshingLabel) {
                mHeader.setRefreshingLabel(refreshingLabel);
                mFooter.setRefreshingLabel(refreshingLabel);
            }

            public void setReleaseLabel(CharSequence releaseLabel) {
                mHeader.setReleaseLabel(releaseLabel);
                mFooter.setReleaseLabel(releaseLabel);
            }

            public void setLoadingDrawable(Drawable drawable) {
                mHeader.setLoadingDrawable(drawable);
                mFooter.setLoadingDrawable(drawable);
            }

            public void setLastUpdatedLabel(CharSequence label) {
                mHeader.setLastUpdatedLabel(label);
                mFooter.setLastUpdatedLabel(label);
            }
        };
    }

    /** Shows the header refreshing and calls the listener as a pull from the start does. */
    public void setRefreshing() {
        if (mRefreshing == NONE) {
            startRefresh(START);
        }
    }

    /** Hides header and footer and ends the refresh, if any. */
    public void onRefreshComplete() {
        mRefreshing = NONE;
        mHeader.pullToRefresh();
        mFooter.pullToRefresh();
        show(mHeader, 0);
        show(mFooter, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialY = ev.getY();
            mPulling = NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPulling == NONE) {
            mPulling = pullDirection(ev.getY() - mInitialY);
            if (mPulling != NONE) {
                onPull(ev.getY() - mInitialY);
            }
        }
        return mPulling != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mInitialY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only reached when no child took the touch.
                mInitialY = ev.getY();
                mPulling = NONE;
                return mMode != Mode.DISABLED && mRefreshing == NONE;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == NONE) {
                    mPulling = pullDirection(dy);
                }
                if (mPulling != NONE) {
                    onPull(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling != NONE) {
                    int end = mPulling;
                    mPulling = NONE;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && pullDistance(end, dy) >= mThreshold) {
                        startRefresh(end);
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /** The end a drag of dy pixels pulls, or NONE if the mode or the scroll position forbids it. */
    private int pullDirection(float dy) {
        if (mRefreshing != NONE) {
            return NONE;
        }
        if (dy > mTouchSlop && (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH)
                && !mRefreshableView.canScrollVertically(-1)) {
            return START;
        }
        if (dy < -mTouchSlop && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH)
                && !mRefreshableView.canScrollVertically(1)) {
            return END;
        }
        return NONE;
    }

    private int pullDistance(int end, float dy) {
        float friction = end == START || mHasPullUpFriction ? FRICTION : 1f;
        return (int) Math.max(0, (end == START ? dy : -dy) / friction);
    }

    private void onPull(float dy) {
        LoadingLayout layout = mPulling == START ? mHeader : mFooter;
        int distance = pullDistance(mPulling, dy);
        show(layout, distance);
        if (distance >= mThreshold) {
            layout.releaseToRefresh();
        } else {
            layout.pullToRefresh();
        }
    }

    private void startRefresh(int end) {
        mRefreshing = end;
        LoadingLayout layout = end == START ? mHeader : mFooter;
        layout.refreshing();
        show(layout, LayoutParams.WRAP_CONTENT);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null && end == START) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }

    /** Gives a header or footer a height (WRAP_CONTENT while refreshing), 0 hides it. */
    private static void show(View layout, int height) {
        layout.setVisibility(height == 0 ? GONE : VISIBLE);
        layout.getLayoutParams().height = height;
        layout.requestLayout();
    }

    private LoadingLayout replace(LoadingLayout old, LoadingLayout layout) {
        int index = indexOfChild(old);
        removeView(old);
        super.addView(layout, index, old.getLayoutParams());
        layout.setVisibility(old.getVisibility());
        return layout;
    }

    /** Reads ptrMode from XML: a name such as "both", or its compiled number. */
    private static Mode readMode(AttributeSet attrs) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (!"ptrMode".equals(attrs.getAttributeName(i))) {
                continue;
            }
            String value = attrs.getAttributeValue(i);
            if ("both".equals(value)) {
                return Mode.BOTH;
            } else if ("pullFromEnd".equals(value) || "pullUpFromBottom".equals(value)) {
                return Mode.PULL_FROM_END;
            } else if ("disabled".equals(value) || "manualOnly".equals(value)) {
                return Mode.DISABLED;
            }
            try {
                int number = Integer.decode(value);
                return number >= 1 && number <= 3 ? Mode.values()[number] : Mode.DISABLED;
            } catch (NumberFormatException e) {
                return Mode.PULL_FROM_START;
            }
        }
        return Mode.PULL_FROM_START;
    }
}
