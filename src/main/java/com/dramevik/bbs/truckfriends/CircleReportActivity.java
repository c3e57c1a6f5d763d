/*
 * Starts the forum's report screen for a circle post or forum floor by filling the extras
 * ReportActivity reads.
 */
package com.dramevik.bbs.truckfriends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.forum.activity.ReportActivity;

/**
 * 举报页面：卡友圈动态（type "1"，id 为动态 aid）和论坛楼层（type "2"，id 为楼层 pid）
 * 都用论坛的举报页 ReportActivity，这里只把登录用户、被举报的 id 和类型交给它。
 */
public class CircleReportActivity extends ReportActivity {

	/**
	 * Both kinds of id go under the "pid" key; only the type value tells them apart. The uid comes
	 * from preferences and may be empty if no one is signed in.
	 */
	public static void start(Activity activity, String type, String id) {
		Intent intent = new Intent(activity, CircleReportActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("uid", PreferenceUtils.getUid(activity));
		bundle.putString("pid", id);
		// ReportActivity 把这一项原样随举报一起提交
		bundle.putString("", type);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
