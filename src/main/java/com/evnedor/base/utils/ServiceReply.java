package com.evnedor.base.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply a portal service sends to the screen that started it: what and arg1, obj, and the
 * list (where there is one) as the one element of the bundle's "list", as the screens read it.
 */
public class ServiceReply {

    public static Message message(int what, int arg1, Object obj, List<?> list) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        if (list != null) {
            ArrayList wrapped = new ArrayList();
            wrapped.add(list);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", wrapped);
            msg.setData(bundle);
        }
        return msg;
    }

    /** To the Messenger that the request carries under key; none there, nothing is sent. */
    public static void send(Intent intent, String key, Message msg) {
        send((Messenger) intent.getParcelableExtra(key), msg);
    }

    public static void send(Messenger messenger, Message msg) {
        if (messenger == null) {
            return;
        }
        try {
            messenger.send(msg);
        } catch (Exception e) {
            Log.w(ServiceReply.class.getName(), e.toString());
        }
    }
}
