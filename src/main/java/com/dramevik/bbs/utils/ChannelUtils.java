/*
 * Returns the distribution channel read from the installed package through the channel reader
 * library, or a fixed default name when none is found.
 */
package com.dramevik.bbs.utils;

import android.text.TextUtils;

public class ChannelUtils {

    public static String getChannel() {
        String channel = com.leon.channel.helper.ChannelReaderUtil.getChannel(com.velvavo.lib.base.BaseApplication.getInstance());
        if (TextUtils.isEmpty(channel)) {
            return "exampleco";
        }
        return channel;
    }

}
