package com.evnedor.base.listener;

/**
 * Callbacks for the video controller's play/pause and fullscreen buttons.
 */
public interface OnControllerBtnClick {

    /**
     * 播放/暂停按钮点击回调
     *
     * @param isPlay
     */
    void onClick(boolean isPlay);

    /**
     * 控制器全屏按钮点击回调(如果重写了全屏效果，可以使用此方法)
     *
     * @param isFullscreen
     */
    void onFullScreen(boolean isFullscreen);

}
