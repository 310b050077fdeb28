// Stand-in for the Umeng analytics SDK, which is not served: only the members this app calls.
package com.umeng.analytics;

import android.content.Context;

/** Records nothing: there is no analytics server here. */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
