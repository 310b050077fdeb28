package com.evnedor.base.xunfei;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Speech to text for the post screens: GetWordFromVoice() listens once and hands the recognised
 * words to the listener on the main thread (the listener may be set just after the call).
 * Stand-in for the iFlytek recogniser with its microphone, which are not here: the words heard
 * are the text of the system property "xunfei.voice.text", given by the run; without it nothing
 * is recognised and the listener is not called.
 */
public class VoiceToWord {

    public static final String PROPERTY = "xunfei.voice.text";

    public interface VoiceResultListener {
        void onResult(String result);
    }

    private VoiceResultListener listener;

    public VoiceToWord(Context context, String appId, int type) {
    }

    public void GetWordFromVoice() {
        final String words = System.getProperty(PROPERTY);
        if (words == null || words.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(words);
                }
            }
        });
    }

    public void setListener(VoiceResultListener listener) {
        this.listener = listener;
    }
}
