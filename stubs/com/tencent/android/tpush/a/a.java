// Stand-in for the logger of the Tencent XG push SDK, which is not served: only the member the app calls.
package com.tencent.android.tpush.a;

import android.util.Log;

public class a {
    public static void h(String tag, String msg) {
        Log.w(tag, msg);
    }
}
