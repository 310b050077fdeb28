/*
 * Callback that reports the byte count so far and whether an upload succeeded.
 */
package com.evnedor.base.listener;

public interface ProgressListener {
    void onProgress(long currentBytes);

    void onUploadFinish(boolean isSucceed);
}
