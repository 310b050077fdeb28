// Stand-in for the Mob tools of the ShareSDK (Mob) SDK, which is not served: only the members this app calls.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    /** Posts the message to the callback on the main looper. */
    public static void sendMessage(Message msg, Handler.Callback callback) {
        new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }
}
