/*
 * Process-wide static store for the chat permission flag and the message shown when chat is
 * blocked. Fields are public, so callers use either the accessors or the fields directly, as
 * ChatLauncher does with notifyText. Values live only in memory and begin as false and "" in each
 * new process.
 */
package com.dramevik.bbs.chat.util;

/**
 * 类的介绍: 保存聊天权限
 */
public class NotifyState {

    public static boolean notifyFlag = false;
    public static String  notifyText = "";

    public static boolean getNotifyFlag() {
        return notifyFlag;
    }
    public static void setNotifyFlag(boolean notifyFlag) {
        NotifyState.notifyFlag = notifyFlag;
    }

    public static String getNotifyText() {
        return notifyText;
    }
    public static void setNotifyText(String notifyText) {
        NotifyState.notifyText = notifyText;
    }

}
