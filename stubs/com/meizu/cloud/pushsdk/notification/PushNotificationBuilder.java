/*
 * Stand-in for Meizu push's com.meizu.cloud.pushsdk.notification.PushNotificationBuilder.
 */
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {

    /**
     * Kept but never read in this stub, unlike the Meizu SDK, where it sets the status bar icon of
     * push notifications.
     */
    private int statusbarIcon;

    public void setmStatusbarIcon(int statusbarIcon) {
        this.statusbarIcon = statusbarIcon;
    }
}
