package com.dramevik.bbs.truckfriends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dramevik.bbs.MainActivity;
import com.dramevik.standin.StandIn;
import com.velvavo.lib.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {com.dramevik.bbs.personalcenter.RealTabHost.class, com.dramevik.bbs.personalcenter.RealTabHost.Spec.class, com.dramevik.bbs.personalcenter.FrameClock.class, com.dramevik.bbs.login.TextToastShadow.class})
public class CircleJobsTest {
    @Rule public final StandIn standIn = new StandIn();

    @Test
    public void explore() throws Exception {
        PreferenceUtils.setUserPrivacyPolicyState(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("LOG:\n" + standIn.log());
    }
}
