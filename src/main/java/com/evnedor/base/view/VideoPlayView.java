/*
 * Wraps an IjkMediaPlayer in a FrameLayout with a SurfaceView filling it and a translucent
 * controller bar along the bottom. start(url) builds a new player and prepares it asynchronously.
 * The status field, changed only through setStatus, tracks idle, preparing, playing, paused and
 * completed, and every change relabels the play button. The prepared flag says whether the player
 * can start yet: start() and pause() called before preparation only change status, and onPrepared
 * begins playback only if the status is still preparing. The SurfaceHolder callbacks hand each new
 * surface to the live player and detach it when the surface goes away.
 */
package com.evnedor.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evnedor.base.listener.OnControllerBtnClick;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Inline video player: an IjkMediaPlayer drawing on a SurfaceView, with a controller bar holding a
 * play/pause button and a full-screen button (which turns the activity to landscape and back).
 * The view can be moved between containers while it plays; the player follows the new surface.
 */
public class VideoPlayView extends FrameLayout implements SurfaceHolder.Callback {

    /** No player, or it was stopped. */
    public static final int STATUS_IDLE = 0;
    /** Preparing; playback begins when prepared. */
    public static final int STATUS_PREPARING = 1;
    /**
     * Set by pause(), including a pause requested while the video was still preparing.
     */
    public static final int STATUS_PAUSE = 2;
    /**
     * Set by the completion listener.
     */
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_PLAYING = 4;

    /** Called when the video has played to its end (or failed). */
    public interface CompletionListener {
        void completion(IMediaPlayer mp);
    }

    private final SurfaceView surfaceView;
    private final LinearLayout controller;
    private final Button btnPlay;
    private final Button btnFullScreen;
    /**
     * The current surface, or null between surfaceDestroyed and the next surfaceCreated;
     * start(url) hands the new player whatever it holds.
     */
    private SurfaceHolder surfaceHolder;
    private IjkMediaPlayer player;
    /**
     * True from onPrepared until release; start() and pause() call into the player only when it is
     * set.
     */
    private boolean prepared;
    private int status = STATUS_IDLE;
    /**
     * Toggled only by the full-screen button, so it does not follow rotations made any other way.
     */
    private boolean isFullScreen;
    private CompletionListener completionListener;
    private OnControllerBtnClick onControllerBtnClick;

    public VideoPlayView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        // Registers this view for surface lifecycle calls, so the player can be pointed at each
        // new surface.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        controller = new LinearLayout(context);
        controller.setOrientation(LinearLayout.HORIZONTAL);
        // Black at about 60% alpha (0x99 = 153 of 255), drawn over the video.
        controller.setBackgroundColor(0x99000000);
        btnPlay = new Button(context);
        btnPlay.setText("播放");
        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle goes by status, and a preparing video counts as playing, so a tap
                // during loading pauses it.
                if (isPlay()) {
                    pause();
                } else {
                    start();
                }
                if (onControllerBtnClick != null) {
                    // Reports the state after the toggle: true when the video is now playing or
                    // preparing.
                    onControllerBtnClick.onClick(isPlay());
                }
            }
        });
        btnFullScreen = new Button(context);
        btnFullScreen.setText("全屏");
        btnFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first so that the label, the callback and the orientation request
                // all see the new state.
                isFullScreen = !isFullScreen;
                btnFullScreen.setText(isFullScreen ? "退出全屏" : "全屏");
                if (onControllerBtnClick != null) {
                    onControllerBtnClick.onFullScreen(isFullScreen);
                }
                // Only an Activity context can change orientation; with another context the label
                // and callback still change.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).setRequestedOrientation(isFullScreen
                            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        controller.addView(btnPlay, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        controller.addView(btnFullScreen, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    /** Plays url from the start, replacing any video this view held. */
    public void start(String url) {
        // Frees any previous player and resets prepared and status, so the new video starts from
        // idle with prepared false.
        release();
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Set even when the video was paused meanwhile, so a later start() plays at once.
                prepared = true;
                // Starts playback only if nobody paused during preparation; a pause made then
                // leaves the video paused.
                if (status == STATUS_PREPARING) {
                    player.start();
                    setStatus(STATUS_PLAYING);
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                setStatus(STATUS_COMPLETED);
                if (completionListener != null) {
                    completionListener.completion(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Log.e("VideoPlayView", "error " + what + "/" + extra + " playing " + mp.getDataSource());
                // Not handled here: the player then reports completion.
                return false;
            }
        });
        try {
            player.setDataSource(url);
            // surfaceHolder may still be null here; surfaceCreated attaches the surface once it
            // exists.
            player.setDisplay(surfaceHolder);
            player.prepareAsync();
            // If any of these steps throws, the catch releases the player and the status returns
            // to idle.
            setStatus(STATUS_PREPARING);
        } catch (Exception e) {
            Log.e("VideoPlayView", "cannot play " + url, e);
            release();
        }
    }

    /** Resumes the paused video (or lets a preparing one start when ready). */
    public void start() {
        // Does nothing without a player (before start(url) or after release) or while the video is
        // already playing.
        if (player == null || status == STATUS_PLAYING) {
            return;
        }
        if (prepared) {
            player.start();
            setStatus(STATUS_PLAYING);
        } else {
            // Not prepared yet: marking the video as preparing lets onPrepared start it on
            // arrival, undoing an earlier pause.
            setStatus(STATUS_PREPARING);
        }
    }

    public void pause() {
        // Only a playing or preparing video can be paused; idle, paused and completed videos are
        // left as they are.
        if (player == null || (status != STATUS_PLAYING && status != STATUS_PREPARING)) {
            return;
        }
        // Before preparation there is nothing to pause in the player; the paused status alone
        // keeps onPrepared from starting it.
        if (prepared) {
            player.pause();
        }
        setStatus(STATUS_PAUSE);
    }

    /** Ends playback and frees the player. */
    public void stop() {
        release();
    }

    /**
     * Can be called with no player; it still resets prepared and status, which relabels the
     * button.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        setStatus(STATUS_IDLE);
    }

    /** Whether the video is playing (or about to, once prepared). */
    public boolean isPlay() {
        // Preparing counts as playing, so the button shows its playing-state label while a video
        // loads.
        return status == STATUS_PLAYING || status == STATUS_PREPARING;
    }

    /** One of the STATUS_ values. */
    public int VideoStatus() {
        return status;
    }

    public void setShowContoller(boolean show) {
        controller.setVisibility(show ? VISIBLE : GONE);
    }

    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    public void setOnControllerBtnClick(OnControllerBtnClick listener) {
        onControllerBtnClick = listener;
    }

    private void setStatus(int status) {
        this.status = status;
        // Each status change relabels the play button from isPlay().
        btnPlay.setText(isPlay() ? "暂停" : "播放");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept for the next start(url) and handed to a running player, so playback
        // continues on a new surface after the view moves.
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player from the surface that is going away; the player itself keeps
        // running.
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
