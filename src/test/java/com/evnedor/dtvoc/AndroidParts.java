package com.evnedor.dtvoc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/** Android's part for the players, where Robolectric's shadows do less. */
public class AndroidParts {

    /**
     * A SurfaceView's surface can be drawn on, and it is created (the holder's callbacks told)
     * when the test says the window shows it.
     */
    @Implements(SurfaceView.class)
    public static class Surface extends ShadowSurfaceView {

        private final Holder holder = new Holder();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        public static void create(SurfaceView view) {
            Holder holder = ((Surface) Shadow.extract(view)).holder;
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }

        static class Holder extends FakeSurfaceHolder {
            private final Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);

            @Override
            public Canvas lockCanvas() {
                return new Canvas(frame);
            }
        }
    }

    /** A player with nothing to play reports no duration (Android's answers 0 with an error). */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {

        @Implementation
        @Override
        protected int getDuration() {
            return getMediaInfo() == null ? 0 : super.getDuration();
        }
    }
}
