package com.dramevik.bbs.truckfriends;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dramevik.bbs.truckfriends.recordvideo.activity.*;
import com.dramevik.standin.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {com.dramevik.bbs.personalcenter.FrameClock.class, com.dramevik.bbs.login.TextToastShadow.class})
public class CircleExploreTest {
    @Rule public final StandIn standIn = new StandIn();

    private void run(Class<? extends Activity> c, Intent i) throws Exception {
        i.setClass(RuntimeEnvironment.getApplication(), c);
        Robolectric.buildActivity(c, i).setup();
        for (int k = 0; k < 20; k++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        System.out.println("LOG " + c.getSimpleName() + ":\n" + standIn.log());
    }
    @Test public void entry() throws Exception { run(CirclePostEntryActivity.class, new Intent()); }
    @Test public void post() throws Exception { run(CirclePostActivity.class, new Intent().putExtra("post_id", "")); }
    @Test public void loc() throws Exception { run(TruckFriendsSetLocationActivity.class, new Intent()); }
    @Test public void details() throws Exception { run(CircleDynamicDetailsActivity.class, new Intent().putExtra("", "5")); }
    @Test public void liked() throws Exception { run(CircleLikedMoreActivity.class, new Intent().putExtra("", "5")); }
    @Test public void topics() throws Exception { run(CircleAllTopicListActivity.class, new Intent()); }
    @Test public void topic() throws Exception { run(CircleTopicDeatialAty.class, new Intent().putExtra("", "5").putExtra("type", "1")); }
    @Test public void single() throws Exception { run(CircleSingleTopicActivity.class, new Intent().putExtra("", "5").putExtra("type", "1")); }
    @Test public void search() throws Exception { run(CircleSearchActivity.class, new Intent()); }
    @Test public void hot() throws Exception { run(CircleAllHotPersonActivity.class, new Intent()); }
    @Test public void recommend() throws Exception { run(CircleRecommendActivity.class, new Intent()); }
    @Test public void news() throws Exception { run(CircleNewsMessageActivity.class, new Intent()); }
    @Test public void gallery() throws Exception { run(TruckFriendsShowGalleryActivity.class, new Intent().putExtra("pictures", new String[]{"https://img.example/a.jpg"}).putExtra("type", "1")); }
    @Test public void vlist() throws Exception { run(LocalVideoListActivity.class, new Intent()); }
    @Test public void vrec() throws Exception { run(VideoRecordActivity.class, new Intent()); }
    @Test public void vcomp() throws Exception { run(VideoCompressActivity.class, new Intent().putExtra("videoPath", "/tmp/x.mp4")); }
    @Test public void lvcomp() throws Exception { run(LocalVideoCompressActivity.class, new Intent().putExtra("videoPath", "/tmp/x.mp4")); }
    @Test public void vprev() throws Exception { run(VideoPreviewActivity.class, new Intent().putExtra("videoPath", "/tmp/x.mp4")); }
    @Test public void perm() throws Exception { run(OpenPermissionActivity.class, new Intent()); }
}
