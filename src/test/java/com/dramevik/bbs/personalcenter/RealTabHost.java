/*
 * With no methods of its own, this shadow and its nested Spec switch off Robolectric's TabHost and
 * TabSpec shadows. Tests listing them in @Config then drive MainActivity's real tabs.
 */
package com.dramevik.bbs.personalcenter;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Takes the place of Robolectric's ShadowTabHost, which keeps the tab indicators off the TabWidget
 * (MainActivity.initTabs reads them back from it): with no methods of its own, TabHost's real code
 * runs. Goes with {@link Spec}, for the same reason.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
