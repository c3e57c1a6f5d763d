package com.dramevik.bbs.personalcenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.standin.StandIn;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, FrameClock.class, com.dramevik.bbs.login.TextToastShadow.class})
public class Pc2bProbeTest {
    @Rule public final StandIn standIn = new StandIn();

    static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
    }

    static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    Activity open(String job, Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        System.out.println("JOB " + job + " intent=" + next + (next != null ? " extras=" + next.getExtras() : ""));
        if (next == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            idle(1500);
            StringBuilder sb = new StringBuilder();
            texts(a.getWindow().getDecorView(), sb);
            System.out.println("JOB " + job + " SHOWS " + sb);
            return a;
        } catch (Throwable t) {
            System.out.println("JOB " + job + " CRASH");
            t.printStackTrace(System.out);
            return null;
        }
    }

    void click(String job, Activity a, int id) {
        try { a.findViewById(id).performClick(); } catch (Throwable t) { System.out.println("JOB " + job + " CLICKCRASH"); t.printStackTrace(System.out); }
    }

    @Test
    public void probe() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserHelper.prefs = UserHelper.userPreferences = app.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        PreferenceUtils.setUid(app, "12");
        PreferenceUtils.setAuth(app, "a12");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.tabHost.setCurrentTab(4);
        idle(2000);
        shadowOf(a).getNextStartedActivity();
        int[] ids = {R.id.layout_friends_second_car, R.id.layout_tools, R.id.layout_mall, R.id.layout_driver_recruit, R.id.layout_parts_mall, R.id.area_car_illegal, R.id.iv_sign, R.id.layout_msg, R.id.layout_setting};
        String[] names = {"H16", "H17", "H18mall", "H18recruit", "H18parts", "H18illegal", "H18sign", "H19", "H24"};
        Activity tools = null, msg = null, set = null;
        for (int i = 0; i < ids.length; i++) {
            click(names[i], a, ids[i]);
            Activity x = open(names[i], a);
            if (i == 1) tools = x; if (i == 7) msg = x; if (i == 8) set = x;
        }
        if (tools != null) { click("H30", tools, R.id.mine_aty_tool_yaoYiyao); open("H30", tools); }
        if (msg != null) {
            int[] m = {R.id.layout_forum_notice, R.id.layout_praise_me, R.id.layout_attention_me, R.id.layout_system_notice};
            for (int i = 0; i < 4; i++) { click("H2" + i, msg, m[i]); open("H2" + i, msg); }
        }
        if (set != null) {
            int[] s = {R.id.read_interest_layout, R.id.currency_setting_layout, R.id.notice_setting_layout, R.id.yijian};
            String[] sn = {"H25", "H26", "H27", "H28"};
            for (int i = 0; i < 4; i++) { click(sn[i], set, s[i]); open(sn[i], set); }
        }
        for (Class<?> c : new Class<?>[]{com.dramevik.bbs.personalcenter.activity.OnSaleActivity.class, com.dramevik.bbs.personalcenter.activity.NoticeSettingActivity.class}) {
            try { Robolectric.buildActivity((Class<Activity>) c).setup(); idle(1000); System.out.println("JOB direct " + c + " ok"); } catch (Throwable t) { System.out.println("JOB direct CRASH " + c); t.printStackTrace(System.out); }
        }
        System.out.println("LOG>>" + standIn.log());
    }
}
