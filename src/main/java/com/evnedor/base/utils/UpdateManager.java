/*
 * Shows an update offer and, if it is accepted, downloads the new apk on a worker thread, then
 * launches the installer. Update must run first: it calls FileUtil.createFile with apkName before
 * showing the offer, and its positive button passes FileUtil.updateFile to download as the target.
 * The worker thread never touches views itself; every progress step, the final dismiss and the
 * failure toast are posted through the main-looper handler. The progress dialog field is assigned
 * on the main thread before the thread starts, so the posted runnables always find it set.
 */
package com.evnedor.base.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evnedor.base.model.UpdateVersionModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers the newer version (its WhatsNew text). On 更新 it downloads the apk over HTTP to
 * FileUtil's path under a progress dialog, then hands it to the package installer; 以后 closes
 * the offer. The context must be an Activity (it shows dialogs).
 */
public class UpdateManager {

    private Context context;
    private UpdateVersionModel versionModel;
    /**
     * Bound to the main looper so the download thread can post dialog and toast changes onto the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    public UpdateManager(Context context, UpdateVersionModel versionModel) {
        this.context = context;
        this.versionModel = versionModel;
    }

    public void Update(String apkName, final String downloadUrl) {
        FileUtil.createFile(apkName);
        new AlertDialog.Builder(context).setTitle("发现新版本")
                .setMessage(versionModel.getWhatsNew())
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(downloadUrl, FileUtil.updateFile);
                    }
                })
                .setNegativeButton("以后", null)
                .show();
    }

    private void download(final String downloadUrl, final File apk) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载新版本");
        // The maximum is 100 because progress is reported as a percentage of the content length,
        // not in bytes.
        progressDialog.setMax(100);
        // Not cancelable, so the user cannot close the dialog while the download is still writing
        // the file.
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    try {
                        // getContentLength gives -1 when the server sends no length; the check
                        // below then skips progress updates, and the bar stays at 0 until it is
                        // dismissed.
                        int total = conn.getContentLength();
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(apk);
                        try {
                            byte[] buf = new byte[8192];
                            long done = 0;
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                done += n;
                                if (total > 0) {
                                    // done is a long so that done * 100 cannot overflow an int on
                                    // large files; for example, 4,000,000 of 8,000,000 bytes gives
                                    // 400,000,000 / 8,000,000 = 50.
                                    final int percent = (int) (done * 100 / total);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.setProgress(percent);
                                        }
                                    });
                                }
                            }
                        } finally {
                            // The finally block closes both streams even when a read or write
                            // throws; the IOException then reaches the outer catch.
                            out.close();
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                    // This is posted only after the streams are closed and the connection is
                    // dropped, so the installer sees a complete file.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            install(apk);
                        }
                    });
                } catch (IOException e) {
                    // The catch covers a bad URL, a failed connection, a failed read and a failed
                    // write alike; each of them closes the dialog and shows the same toast.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This MIME type is what routes the VIEW intent to the package installer.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
