package com.evnedor.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns a player screen with the device: while started and while a video plays (isPlaying, set by
 * the players), holding the device sideways asks for landscape and holding it upright for
 * portrait.
 */
public class ScreenSwitchUtils {

    /** Set by the player screens while their video plays; rotation follows only then. */
    public static boolean isPlaying;

    private static ScreenSwitchUtils instance;

    private final OrientationEventListener listener;
    private Activity activity;

    private ScreenSwitchUtils(Context context) {
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (activity == null || !isPlaying || degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                int wanted;
                if (degrees > 60 && degrees < 120) {
                    wanted = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (degrees > 240 && degrees < 300) {
                    wanted = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (degrees < 30 || degrees > 330) {
                    wanted = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    return;
                }
                if (activity.getRequestedOrientation() != wanted) {
                    activity.setRequestedOrientation(wanted);
                }
            }
        };
    }

    public static ScreenSwitchUtils init(Activity activity) {
        if (instance == null) {
            instance = new ScreenSwitchUtils(activity.getApplicationContext());
        }
        return instance;
    }

    /** Follows the device's orientation for this activity. */
    public void start(Activity activity) {
        this.activity = activity;
        listener.enable();
    }

    public void stop() {
        listener.disable();
        activity = null;
    }
}
