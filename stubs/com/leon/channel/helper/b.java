/*
 * Stand-in for the obfuscated name of the channel reader (ChannelReaderUtil.getChannel = a).
 */
package com.leon.channel.helper;

import android.content.Context;

public class b {

    public static String a(Context context) {
        return ChannelReaderUtil.getChannel(context);
    }
}
