/*
 * Load-more footer for SmartRefreshLayout: a LinearLayout that inflates load_layout and runs its
 * image's frame animation as the refresh layout reports changes. While mLoadmoreFinished is false,
 * both initialisation and any state other than None show and start the animation. onFinish then
 * stops and hides it, sets a finished or failed title, and asks for a 500 ms hold. The image
 * drawable must be an AnimationDrawable or absent; when it is absent, a long rotation of the view
 * is used instead.
 */
package com.evnedor.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.baselibrary.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 上拉加载更多的Footer
 */
public class DefaultFootLoadingView extends LinearLayout implements RefreshFooter {

    private static final int DURATION_FINISH = 800;
    protected int mFinishDuration = 500;//延迟500毫秒之后再弹回

    private View footView;
    private ImageView mProgressView;
    private TextView mTitleText;
    /**
     * Null when the image has no drawable, which selects the rotation fallback in the callbacks
     * below.
     */
    private AnimationDrawable progressDrawable;
    /**
     * 是否已经加到底部，如果加到底部，执行finishRefresh不需要弹回
     */
    protected boolean mLoadmoreFinished = false;

    public DefaultFootLoadingView(Context context) {
        super(context, null, 0);
        initView(context, null);
    }

    public DefaultFootLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context, attrs);
    }

    public DefaultFootLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The minimum height is 100 dp, converted by the library's DensityUtil. The layout is inflated
     * without a parent, so MATCH_PARENT params (-1, -1) are set by hand before it is added.
     */
    private void initView(Context context, AttributeSet attrs) {
        setMinimumHeight(DensityUtil.dp2px(100));
        footView = LayoutInflater.from(context).inflate(R.layout.load_layout, null);
        mTitleText = (TextView) footView.findViewById(R.id.pull_to_refresh_sub_text);
        mProgressView = (ImageView) footView.findViewById(R.id.pull_to_refresh_people);
        progressDrawable = (AnimationDrawable) mProgressView.getDrawable();
        footView.setLayoutParams(new LayoutParams(-1, -1));
        addView(footView);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        // The fallback turns 36000 degrees over 100000 ms, which is 100 turns at one turn per
        // second.
        if (!mLoadmoreFinished) {
            mProgressView.setVisibility(VISIBLE);
            if (progressDrawable != null) progressDrawable.start();
            else mProgressView.animate().rotation(36000f).setDuration(100000);
        }
    }
    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false means horizontal drags are not handled, so onHorizontalDrag does
        // nothing.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Every state change except to None shows the image and restarts whichever animation is
        // available.
        if (!mLoadmoreFinished && newState != RefreshState.None) {
            mProgressView.setVisibility(VISIBLE);
            if (progressDrawable != null) progressDrawable.start();
            else mProgressView.animate().rotation(36000f).setDuration(100000);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headHeight, int extendHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Returns 500 ms of hold while loading is not marked finished.
        if (!mLoadmoreFinished) {
            if (progressDrawable != null) {
                progressDrawable.stop();
            } else {
                // Without a frame animation, the view is turned back to 0 degrees over 300 ms.
                mProgressView.animate().rotation(0).setDuration(300);
            }
            mProgressView.setVisibility(GONE);
            if (success) {
                // On success the title shows the finished text.
                mTitleText.setText(ClassicsFooter.REFRESH_FOOTER_FINISH);
            } else {
                mTitleText.setText(ClassicsFooter.REFRESH_FOOTER_FAILED);
            }
            return mFinishDuration;//延迟500毫秒之后再弹回
        }
        // Once loading is marked finished, the view is left as it is and no hold is requested.
        return 0;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }
    @Override
    public void onPullingUp(float percent, int offset, int footerHeight, int extendHeight) {

    }
    @Override
    public void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight) {

    }
    @Override
    public void onLoadmoreReleased(RefreshLayout refreshLayout, int footerHeight, int extendHeight) {
        // Only the frame animation is started here; no rotation is used when there is no drawable.
        if (progressDrawable != null) progressDrawable.start();
    }
    @Override
    public boolean setLoadmoreFinished(boolean finished) {
        // The argument is ignored, mLoadmoreFinished is not changed, and the footer always reports
        // false.
        return false;
    }
}
