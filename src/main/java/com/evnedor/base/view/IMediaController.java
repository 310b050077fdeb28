package com.evnedor.base.view;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    /**
     * The player whose playback these controls operate on.
     */
    void setMediaPlayer(final MediaController.MediaPlayerControl player);

    /**
     * Set the view that acts as the anchor for the control view. This can for
     * example be a VideoView, or your Activity's main view.
     * @param view The view to which to anchor the controller when it is visible.
     */
    void setAnchorView(View view);

    /**
     * Enable or disable the controls.
     * @param enabled
     */
    void setEnabled(boolean enabled);

    /**
     * Shows the controller with no timeout given.
     */
    void show();

    /**
     * Show the controller on screen.
     * @param timeout The timeout in milliseconds.
     */
    void show(int timeout);

    /**
     * Remove the controller from the screen.
     */
    void hide() ;

    boolean isShowing();

    /**
     * Takes a view to show with; its role is not described by this interface.
     */
    void showOnce(View view);
}
