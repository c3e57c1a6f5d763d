/*
 * Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushMessage: title and extras of a message.
 */
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {

    private final String title;
    private final Map<String, String> extra;

    public MiPushMessage(String title, Map<String, String> extra) {
        this.title = title;
        this.extra = extra != null ? extra : new HashMap<String, String>();
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", extra=" + extra + '}';
    }
}
