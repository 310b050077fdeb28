/*
 * Pull-to-refresh header for SmartRefreshLayout that inflates loadinglayout. It maps each
 * RefreshState to a ClassicsHeader title and decides whether the animated image is shown.
 * onStateChanged records the state in mState, and onReleasing reads it to decide whether to
 * forward to onPullingDown. onRefreshReleased starts the frame animation. onFinish stops it, hides
 * the image, shows a finished or failed title and returns mFinishDuration for the hold.
 * mHeadHeight follows the header height from initialisation and from each pull.
 */
package com.evnedor.base.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.base.baselibrary.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 下拉刷新的Header
 */
public class DefaultRefreshHeadView extends LinearLayout implements RefreshHeader {
    private static final int DURATION_FINISH = 800;
    protected int mFinishDuration = 500;//延迟500毫秒之后再弹回
    /**
     * The last header height given by onInitialized or onPullingDown.
     */
    private int mHeadHeight;

    private View headView;
    private ImageView mProgressView;
    private TextView mTitleText;
    /**
     * Null until the first state change; onReleasing treats null like any state other than
     * refreshing.
     */
    private RefreshState mState;
    /**
     * Null when the image has no drawable; onFinish then stops any Animatable it finds or rewinds
     * the rotation.
     */
    private AnimationDrawable progressDrawable;


    public DefaultRefreshHeadView(Context context) {
        super(context, null, 0);
        initView(context, null);
    }

    public DefaultRefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context, attrs);
    }

    public DefaultRefreshHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The minimum height is 100 dp. The layout is inflated without a parent, so MATCH_PARENT
     * params are set before adding it.
     */
    private void initView(Context context, AttributeSet attrs) {
        setMinimumHeight(DensityUtil.dp2px(100));
        headView = LayoutInflater.from(context).inflate(R.layout.loadinglayout, null);
        mTitleText = (TextView) headView.findViewById(R.id.pull_to_refresh_sub_text);
        mProgressView = (ImageView) headView.findViewById(R.id.pull_to_refresh_people);
        progressDrawable = (AnimationDrawable) mProgressView.getDrawable();
        headView.setLayoutParams(new LayoutParams(-1, -1));
        addView(headView);
    }
    //监听Header
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        this.mHeadHeight = height;
    }
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int headHeight, int extendHeight) {
        mHeadHeight = headHeight;
    }
    @Override
    public void onRefreshReleased(RefreshLayout layout, int headHeight, int extendHeight) {
        // onStartAnimator has an empty body, so starting the frame animation is the visible effect
        // of a release.
        onStartAnimator(layout, headHeight, extendHeight);
        if (progressDrawable != null) progressDrawable.start();
    }

    @Override
    public void setText(String leftText, String centerText, String rightText) {
        setRightText(rightText);
        setLeftText(leftText);
        setCenterText(centerText);
    }

    public void setRightText(String mRightText) {

    }

    public void setLeftText(String mLeftText) {
    }

    public void setCenterText(String mCenterText) {

    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        // While refreshing or just released, the release motion does not update mHeadHeight; in
        // any other state, onPullingDown records the current header height.
        if (mState != RefreshState.Refreshing && mState != RefreshState.RefreshReleased)
        {
            onPullingDown(percent, offset, headerHeight, extendHeight);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        mState = newState;
        // Refreshing and RefreshReleased share one branch. ReleaseToRefresh and ReleaseToTwoLevel
        // change only the title and leave the image as it was. States with no case, such as None,
        // change nothing.
        switch (newState) {
            case PullDownToRefresh:
                mTitleText.setText(ClassicsHeader.REFRESH_HEADER_PULLDOWN);
                // The image stays hidden while pulling and appears only once refreshing starts.
                mProgressView.setVisibility(GONE);
                break;
            case Refreshing:
            case RefreshReleased:
                mTitleText.setText(ClassicsHeader.REFRESH_HEADER_REFRESHING);
                mProgressView.setVisibility(VISIBLE);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(ClassicsHeader.REFRESH_HEADER_RELEASE);
                break;
            case ReleaseToTwoLevel:
                mTitleText.setText(ClassicsHeader.REFRESH_HEADER_SECOND_FLOOR);
                break;
            case Loading:
                // The header also hides its image during a load-more.
                mProgressView.setVisibility(GONE);
                mTitleText.setText(ClassicsHeader.REFRESH_HEADER_LOADING);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Stopping is tried in three steps: the cached AnimationDrawable, then any Animatable now
        // in the image, and finally turning the view back to 0 degrees over 300 ms.
        if (progressDrawable != null) {
            progressDrawable.stop();
        } else {
            Drawable drawable = mProgressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                mProgressView.animate().rotation(0).setDuration(300);
            }
        }
        // The image is hidden on both success and failure; only the title differs.
        mProgressView.setVisibility(GONE);
        if (success) {
            mTitleText.setText(ClassicsHeader.REFRESH_HEADER_FINISH);
        } else {
            mTitleText.setText(ClassicsHeader.REFRESH_HEADER_FAILED);
        }
        return mFinishDuration;//延迟500毫秒之后再弹回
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


}
