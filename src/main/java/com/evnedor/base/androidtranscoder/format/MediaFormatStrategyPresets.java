package com.evnedor.base.androidtranscoder.format;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * Ready-made output formats for MediaTranscoder.
 */
public class MediaFormatStrategyPresets {

    private MediaFormatStrategyPresets() {
    }

    /**
     * H.264 at 720p: the shorter side becomes 720 (sides kept even), 5 Mbit/s, 30 fps, a key
     * frame every 3 s. A video already 720p or smaller is left as it is (null), as is the audio.
     */
    public static MediaFormatStrategy createAndroid720pStrategy() {
        return new MediaFormatStrategy() {
            @Override
            public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {
                int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
                int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
                int shorter = Math.min(width, height);
                if (shorter <= 720) {
                    return null;
                }
                int outWidth = (int) ((long) width * 720 / shorter) & ~1;
                int outHeight = (int) ((long) height * 720 / shorter) & ~1;
                MediaFormat format = MediaFormat.createVideoFormat("video/avc", outWidth, outHeight);
                format.setInteger(MediaFormat.KEY_BIT_RATE, 5000 * 1000);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                return format;
            }

            @Override
            public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {
                return null;
            }
        };
    }
}
