/*
 * Refreshes the app-wide network type in SampleApplicationLike.deviceFlag on each
 * connectivity-change broadcast, then notifies every listener in the shared static list. The flag
 * is set before the listeners run, so they read the new value.
 */
package com.dramevik.bbs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.utils.NetworkUtil;

import java.util.ArrayList;

public class NetBroadcastReceiver extends BroadcastReceiver
{

	private static String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";

	public static interface NetworkChangeListener {

		public void onNetworkChanged();
	}

	public static ArrayList<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (connectivityAction.equals(action)) {
			SampleApplicationLike.deviceFlag = NetworkUtil.getNetworkType(context);
			if (listeners.size() > 0) {
				for (NetworkChangeListener listener : listeners) {
					listener.onNetworkChanged();
				}
			}
		}
	}
}
