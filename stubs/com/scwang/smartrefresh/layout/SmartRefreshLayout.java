// Stand-in for SmartRefreshLayout (1.0.x API), which is not served: only the members this app uses.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * A small pull-to-refresh layout. Of its inflated children the first RefreshHeader is the header,
 * the first RefreshFooter the footer and the first other child the content, shown full size. Pulling
 * the content down at its top past the header height (or 60dp) and releasing refreshes; pulling it
 * up at its end past the footer height and releasing loads more. The pull moves at half the finger.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /**
     * An empty kernel, so the headers and footers it is handed cannot move or drive the layout
     * through it, unlike the library's RefreshKernel, whose methods let them do so.
     */
    private final RefreshKernel kernel = new RefreshKernel() {
    };
    private final int touchSlop;
    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private boolean initialized;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        if (content != null) {
            measureChild(content, widthSpec, heightSpec);
        }
        setMeasuredDimension(resolveSize((content != null ? content.getMeasuredWidth() : 0) + padW, widthSpec),
                resolveSize((content != null ? content.getMeasuredHeight() : 0) + padH, heightSpec));
        int childW = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - padW, MeasureSpec.EXACTLY);
        int contentH = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - padH, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childW, child == content ? contentH : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    /** The header sits just above the content and the footer just below; a pull translates all. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int ch = child.getMeasuredHeight();
            int y = child == content ? top : bottom;
            if (header != null && child == header.getView()) {
                y = top - ch;
            }
            child.layout(left, y, left + child.getMeasuredWidth(), y + ch);
        }
        for (RefreshInternal part : new RefreshInternal[] {header, footer}) {
            if (part != null && !initialized) {
                part.onInitialized(kernel, height(part), 0);
            }
        }
        initialized = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        float dy = ev.getY() - downY;
        boolean start = ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == RefreshState.None
                && Math.abs(dy) >= touchSlop && canPull(dy);
        if (start) {
            drag((int) (dy / 2)); // this move does not reach onTouchEvent
        }
        return start;
    }

    /** Down needs refresh enabled and the content at its top; up needs load more and its end. */
    private boolean canPull(float dy) {
        if (dy > 0) {
            return enableRefresh && (content == null || !content.canScrollVertically(-1));
        }
        return dy < 0 && enableLoadmore && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                drag((int) ((ev.getY() - downY) / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
            default:
                break;
        }
        return true;
    }

    private boolean isPulling() {
        return state == RefreshState.None || state == RefreshState.PullDownToRefresh || state == RefreshState.PullToUpLoad
                || state == RefreshState.ReleaseToRefresh || state == RefreshState.ReleaseToLoad;
    }

    private void drag(int spinner) {
        if (!isPulling()) {
            return;
        }
        if (!canPull(spinner)) {
            spinner = 0;
            setState(RefreshState.None);
        } else if (spinner > 0) {
            int hh = height(header);
            setState(spinner >= hh ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (header != null) {
                header.onPullingDown(spinner / (float) hh, spinner, hh, 0);
            }
        } else {
            int fh = height(footer);
            setState(-spinner >= fh ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
            if (footer != null) {
                footer.onPullingUp(-spinner / (float) fh, -spinner, fh, 0);
            }
        }
        moveSpinner(spinner);
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            refresh(true);
        } else if (state == RefreshState.ReleaseToLoad
                || (state == RefreshState.PullToUpLoad && enableAutoLoadmore)) {
            int fh = height(footer);
            setState(RefreshState.Loading);
            moveSpinner(footer != null ? -fh : 0);
            if (footer != null) {
                footer.onLoadmoreReleased(this, fh, 0);
            }
            if (loadmoreListener != null) {
                loadmoreListener.onLoadmore(this);
            }
        } else if (isPulling()) {
            if (header != null && state == RefreshState.PullDownToRefresh) {
                header.onReleasing(0, 0, height(header), 0);
            } else if (footer != null && state == RefreshState.PullToUpLoad) {
                footer.onPullReleasing(0, 0, height(footer), 0);
            }
            setState(RefreshState.None);
            moveSpinner(0);
        }
    }

    private void refresh(boolean released) {
        int hh = height(header);
        if (released) {
            setState(RefreshState.RefreshReleased);
        }
        if (header != null && released) {
            header.onRefreshReleased(this, hh, 0);
        } else if (header != null) {
            header.onStartAnimator(this, hh, 0);
        }
        setState(RefreshState.Refreshing);
        moveSpinner(header != null ? hh : 0);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        for (RefreshInternal part : new RefreshInternal[] {header, footer}) {
            if (part != null && old != newState) {
                part.onStateChanged(this, old, newState);
            }
        }
    }

    /**
     * Sets the translation of every child at once with no animation, whereas the library animates
     * the spinner to its new offset, so in this stub a release or finish snaps back instantly.
     */
    private void moveSpinner(int spinner) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }

    private static int height(RefreshInternal part) {
        int h = part != null ? part.getView().getMeasuredHeight() : 0;
        return h > 0 ? h : DensityUtil.dp2px(60);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadmore(boolean enable) {
        // In this stub this only makes releasing a short upward pull at the end start loading,
        // whereas the library loads more by itself once the list scrolls to its end, with no pull.
        enableAutoLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finish(RefreshState.Refreshing, header);
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finish(RefreshState.Loading, footer);
    }

    /**
     * The milliseconds that onFinish returns are ignored here and the content snaps back at once,
     * whereas the library waits that long before springing back.
     */
    private RefreshLayout finish(RefreshState running, RefreshInternal part) {
        if (state == running) {
            if (part != null) {
                part.onFinish(this, true);
            }
            setState(RefreshState.None);
            moveSpinner(0);
        }
        return this;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        refresh(false);
        return true;
    }
}
