// Stand-in for the Tencent XG push SDK, which is not served: only the members this app calls.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

/** There is no push server here: registering succeeds locally and no notification is ever clicked. */
public class XGPushManager {
    private static final String TAG = "XGPushManager";

    public static void registerPush(Context context) {
        Log.d(TAG, "registerPush");
    }

    /** Answers the callback at once with a generated token. */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        Log.d(TAG, "registerPush account=" + account);
        if (callback != null) {
            callback.onSuccess(UUID.randomUUID().toString().replace("-", ""), 0);
        }
    }

    public static void unregisterPush(Context context) {
        Log.d(TAG, "unregisterPush");
    }

    /** The activity was never opened from a notification here, so there is no click result. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    public static void onActivityStoped(Activity activity) {
    }
}
