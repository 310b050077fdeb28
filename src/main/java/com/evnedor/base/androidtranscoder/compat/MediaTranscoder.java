/*
 * Streams the input descriptor into the output file chunk by chunk on a fresh thread per call.
 * Each step's result is posted to the main looper, so every listener callback runs on the UI
 * thread. The one shared instance holds only the main-thread handler, so calls may overlap, each
 * on its own thread.
 */
package com.evnedor.base.androidtranscoder.compat;

import android.os.Handler;
import android.os.Looper;

import com.evnedor.base.androidtranscoder.format.MediaFormatStrategy;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a picked video to outPath for upload, on a worker thread, reporting progress (0..1),
 * completion or failure on the main thread. The video is copied through as it is: no re-encoding
 * is done here, so the strategy's output formats are not applied.
 */
public class MediaTranscoder {

    private static final int BUFFER = 64 * 1024;
    private static MediaTranscoder instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeFailed(Exception exception);
    }

    public static synchronized MediaTranscoder getInstance() {
        if (instance == null) {
            instance = new MediaTranscoder();
        }
        return instance;
    }

    /** The input descriptor stays open: the caller closes it. */
    public void transcodeVideo(final FileDescriptor inFileDescriptor, final String outPath,
                               MediaFormatStrategy outFormatStrategy, final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Not in try-with-resources: closing this stream would also close the
                    // descriptor, which belongs to the caller.
                    FileInputStream in = new FileInputStream(inFileDescriptor);
                    long size = in.getChannel().size();
                    long done = 0;
                    try (OutputStream out = new FileOutputStream(outPath)) {
                        byte[] buf = new byte[BUFFER];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            // The fraction copied so far, or -1 when the size is 0. Example: a
                            // 204800-byte file read in 65536-byte chunks reports 0.32, 0.64 and
                            // 0.96, then 1.0 after the last 8192 bytes.
                            final double progress = size > 0 ? (double) done / size : -1;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onTranscodeProgress(progress);
                                }
                            });
                        }
                    }
                    // Posted after the output stream is closed and after every progress post, so
                    // it reaches the listener last and the file is complete.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranscodeCompleted();
                        }
                    });
                } catch (final IOException e) {
                    // An IOException from opening, sizing, reading or writing lands here; no
                    // completion is posted, and whatever was written to outPath stays.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranscodeFailed(e);
                        }
                    });
                }
            }
        }, "MediaTranscoder").start();
    }
}
