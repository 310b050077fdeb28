// Stand-in for the Tencent XG push SDK, which is not served: only the members this app calls.
package com.tencent.android.tpush;

import java.io.Serializable;

/** A notification that was shown. */
public class XGPushShowedResult implements Serializable {
    private final String title;
    private final String content;
    private final String customContent;
    private final String activity;
    private final int notificationActionType;

    public XGPushShowedResult(String title, String content, String customContent, String activity,
            int notificationActionType) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.activity = activity;
        this.notificationActionType = notificationActionType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public String getActivity() {
        return activity;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [title=" + title + ", content=" + content + ", customContent="
                + customContent + ", activity=" + activity + ", notificationActionType="
                + notificationActionType + "]";
    }
}
