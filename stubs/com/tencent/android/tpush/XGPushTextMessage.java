// Stand-in for the Tencent XG push SDK, which is not served: only the members this app calls.
package com.tencent.android.tpush;

import java.io.Serializable;

/** A pass-through (not shown) message. */
public class XGPushTextMessage implements Serializable {
    private final String content;
    private final String customContent;

    public XGPushTextMessage(String content, String customContent) {
        this.content = content;
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [content=" + content + ", customContent=" + customContent + "]";
    }
}
