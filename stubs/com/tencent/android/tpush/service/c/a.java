// Stand-in for an internal class of the Tencent XG push SDK, which is not served: only the two
// members the app's decompiled class g calls.
package com.tencent.android.tpush.service.c;

import android.content.Context;
import android.util.Log;

/**
 * The message manager whose reports go to Tencent's servers; with no server here each report is
 * only logged.
 */
class a {
    private static final String TAG = "SrvMessageManager";

    static void access$6700(a manager, Context context, Object arg) {
        Log.d(TAG, "report 1 not sent: no push server");
    }

    static void access$7900(a manager, Context context, long arg) {
        Log.d(TAG, "report 2 not sent: no push server");
    }
}
