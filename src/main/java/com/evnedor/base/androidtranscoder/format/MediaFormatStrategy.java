/*
 * Contract that derives the video and the audio output MediaFormat from an input format.
 */
package com.evnedor.base.androidtranscoder.format;

import android.media.MediaFormat;

public interface MediaFormatStrategy {

    MediaFormat createVideoOutputFormat(MediaFormat inputFormat);

    MediaFormat createAudioOutputFormat(MediaFormat inputFormat);

}
