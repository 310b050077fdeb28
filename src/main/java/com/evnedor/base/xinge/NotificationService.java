/*
 * Saves push notifications as XGNotification rows through the helper Assistant returns, using one
 * lazily created instance that keeps the application context.
 */
package com.evnedor.base.xinge;

import android.content.Context;

import com.evnedor.base.utils.Assistant;

/**
 * Stores the received push notifications in the local database.
 */
public class NotificationService {

    private static NotificationService instance;
    private Context context;

    private NotificationService(Context context) {
        // The application context lives as long as the app, so the static instance holds no
        // screen.
        this.context = context.getApplicationContext();
    }

    public static NotificationService getInstance(Context context) {
        // Lazy creation without locking; after the first call, the context argument is ignored.
        if (instance == null) {
            instance = new NotificationService(context);
        }
        return instance;
    }

    public void save(XGNotification notification) {
        Assistant.getHelper(context).getMode(XGNotification.class).create(notification);
    }
}
