/*
 * Drives the real start sequence under Robolectric and records every screen it reaches: the
 * launcher intent is built into an activity, each activity's next start is awaited and built in
 * turn, and finished activities are taken through pause, stop and destroy. The map of open
 * controllers is the shared state: start registers every activity it builds, finishFinished
 * removes the ones that finish, and the deep-link branch uses it to hand a new intent to the
 * running home. idle and waitFor advance the main looper's clock and real time together, so the
 * app's own threads and the StandIn rule can answer while the looper runs. show prints a screen's
 * visible texts, its latest toast and its showing dialogs, and draws them into a numbered PNG.
 */
package com.dramevik.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dramevik.bbs.launch.GuideActivity;
import com.dramevik.bbs.launch.LaunchActivity;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.personalcenter.RealTabHost;
import com.dramevik.standin.StandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start chain and the start command: runs the app as Android does, from the manifest's
 * launcher activity, through the splash (LaunchActivity) and the guide into MainActivity, with the
 * server stand-in answering from a data folder; prints each screen it reaches (activity and the
 * texts it shows) and saves a PNG of it. Options (system properties):
 * start.data (the stand-in's data folder, default stubs/standin/start), start.link (a deep link
 * opened once the home is up), start.tab (a tab of the home to tap, 0-4), start.out (the folder
 * for the PNGs, default BUILD/start-screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, TextToastShadow.class})
public class StartAppTest {

    // The StandIn rule answers the app's requests; copyData fills its data folder before any
    // activity starts.
    @Rule
    public final StandIn standIn = new StandIn();

    // Maps each built activity to its controller in start order. finishFinished needs the
    // controller to finish an activity's lifecycle, and the deep-link branch needs the home's
    // controller to deliver newIntent.
    private final Map<Activity, ActivityController<? extends Activity>> open = new LinkedHashMap<>();
    // If start.out is unset, the folder sits beside the standin.certs folder: with neither
    // property set, the parent of "target/standin" is "target", so the PNGs go to
    // target/start-screens.
    private final File out = new File(System.getProperty("start.out",
            new File(System.getProperty("standin.certs", "target/standin")).getParent() + "/start-screens"));
    // Counts the screens shown so far; it numbers both the printed headings and the PNG file
    // names.
    private int screens;

    /** Bugly's crash handler (LaunchHelper.initBasic) would end the test JVM on a later test's thread crash. */
    private final Thread.UncaughtExceptionHandler jvmCrashHandler = Thread.getDefaultUncaughtExceptionHandler();

    // jvmCrashHandler is read when JUnit constructs the test instance, before the app installs its
    // own handler, so restoring it here after each test undoes that replacement.
    @After
    public void keepTheJvmsCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmCrashHandler);
    }

    // The single end-to-end run: launcher, splash, guide, privacy dialog, home with news, then the
    // optional tab tap and deep link.
    @Test
    public void launcherRunsThroughSplashAndGuideIntoTheHomeWithTheNewsTabFilled() throws Exception {
        // Clears any toast left by an earlier test so show prints only this run's toasts.
        TextToastShadow.clear(RuntimeEnvironment.getApplication());
        // The data must be in place before the splash starts, because the splash's requests
        // already need answers.
        copyData(new File(System.getProperty("start.data", "stubs/standin/start")));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // the user allows what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The launch intent comes from the manifest's launcher entry, the same one the system
        // would use.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());

        // Each start both builds the activity and shows it, so the splash becomes screen 1 and the
        // guide screen 2.
        Activity splash = start(launcher);
        // waitStarted keeps the looper and real time running until the splash starts its next
        // activity (after its timers and answers), then destroys the splash if it has finished.
        Activity guide = start(waitStarted(splash));
        assertEquals(GuideActivity.class, guide.getClass());
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        // Jumps straight to the last page without smooth scrolling (false), since only the last
        // page carries the button that enters the home.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        // Running the looper lets the pager create and attach the last page's fragment before
        // lastGuidePage looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        show(guide);
        lastGuidePage(guide).performClick();
        // The guide's click starts the home; the cast fails the test if the guide started any
        // other activity.
        MainActivity main = (MainActivity) start(waitStarted(guide));

        // The privacy dialog appears on the first start, so it has to be agreed to before the home
        // can be used.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy dialog of the first start", privacy);
        privacy.findViewById(R.id.tv_global_double_agree).performClick();
        TabWidget tabs = main.tabHost.getTabWidget();
        // The home has five tabs, which is why start.tab accepts indexes 0 to 4.
        assertEquals(5, tabs.getTabCount());
        assertEquals("首页", ((TextView) tabs.getChildTabViewAt(0).findViewById(R.id.tab_title)).getText());
        RecyclerView news = main.findViewById(R.id.rcv_news_channel);
        // waitFor polls for up to 30 s until the news list has an adapter with at least one item.
        waitFor(() -> news.getAdapter() != null && news.getAdapter().getItemCount() > 0);
        // A further second lets images and layout settle before the screenshot is taken.
        idle(1000);
        show(main);
        // the centre circle sits above its tab's label
        int[] circle = new int[2], label = new int[2];
        View circleView = main.findViewById(R.id.fl_circle);
        circleView.getLocationOnScreen(circle);
        tabs.getChildTabViewAt(2).findViewById(R.id.tab_title).getLocationOnScreen(label);
        // Screen y grows downwards, so the circle's bottom edge (its top plus its height) must be
        // at or above the top of the third tab's label.
        assertTrue("卡友圈 under the circle", circle[1] + circleView.getHeight() <= label[1]);

        String tab = System.getProperty("start.tab");
        if (tab != null && !tab.isEmpty()) {
            // The value is parsed as an int, so a non-numeric start.tab ends the test with
            // NumberFormatException.
            tabs.getChildTabViewAt(Integer.parseInt(tab)).performClick();
            idle(1000);
            show(main);
            // Any activity the tab starts is built and shown as a screen as well.
            openStarted();
        }
        String link = System.getProperty("start.link");
        if (link != null && !link.isEmpty()) {
            // the system hands the link to the activity whose filter takes it; the app is running
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            List<ResolveInfo> takers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
            // The link must resolve to exactly one activity of the app; zero or several fail the
            // test.
            assertEquals("activities that take " + link, 1, takers.size());
            // Setting the class makes the intent explicit, so start can load the class it names.
            view.setClassName(pkg, takers.get(0).activityInfo.name);
            Activity splash2 = start(view);
            Intent home = waitStarted(splash2);
            // The activity that takes the link forwards it to MainActivity, so the intent it
            // starts must name the home.
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            // MainActivity is singleTask: the running one gets the intent
            open.get(main).newIntent(home);
            openStarted();
        }
    }

    /** The activity the intent names, set up and shown as Android would. */
    private Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs the lifecycle up to resume and makes the window visible, so the activity
        // has a laid-out decor view for show.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        open.put(controller.get(), controller);
        // 300 ms (six 50 ms steps) lets posted work and first answers arrive before the screen is
        // printed.
        idle(300);
        show(controller.get());
        return controller.get();
    }

    /** Opens and shows the activities started within a few seconds (others, the system's, are named). */
    private void openStarted() throws Exception {
        // 3000 ms is sixty 50 ms steps, giving the app time to start whatever it starts after a
        // tap or a link.
        idle(3000);
        Intent next;
        // getNextStartedActivity removes each intent it returns, and activities started while one
        // is being built join the queue, so the loop ends once nothing new has been started.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent without a component is left to the system, so it is printed instead of
            // being built.
            if (next.getComponent() != null) {
                start(next);
            } else {
                System.out.println("   (started " + next + ")");
            }
        }
    }

    /** The next activity that from starts (waiting for its timers and answers), from destroyed once it finished. */
    private Intent waitStarted(Activity from) throws Exception {
        // A one-element array lets the lambda store the intent it polls, since a local captured by
        // a lambda must be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // One more step lets a finish() called right after startActivity take effect before
        // finishFinished checks.
        idle(50);
        finishFinished();
        return next[0];
    }

    private void finishFinished() {
        // Iterates over a copy because entries are removed from the map inside the loop.
        for (Map.Entry<Activity, ActivityController<? extends Activity>> e : new ArrayList<>(open.entrySet())) {
            if (e.getKey().isFinishing() && !e.getKey().isDestroyed()) {
                // Takes the lifecycle down in the order Android uses: pause, stop, destroy.
                e.getValue().pause().stop().destroy();
                open.remove(e.getKey());
            }
        }
    }

    private View lastGuidePage(Activity guide) {
        for (android.support.v4.app.Fragment page : ((GuideActivity) guide).getSupportFragmentManager().getFragments()) {
            // Each guide fragment carries its page index under "position"; the one matching the
            // pager's current item is the page on screen.
            if (page.getArguments().getInt("position") == ((ViewPager) guide.findViewById(R.id.vp_guide)).getCurrentItem()) {
                return page.getView().findViewById(R.id.iv_guide_bg);
            }
        }
        // Fails the test when no attached fragment matches the current page.
        throw new AssertionError("no last guide page");
    }

    /** Runs the main looper for ms of its clock, the app's own threads and the stand-in for as long. */
    private static void idle(long ms) throws InterruptedException {
        // Steps of 50 ms, rounded up: idle(30) runs one step and idle(0) none. Each step advances
        // the looper's clock and also sleeps so that other threads can progress in real time.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The 30 s deadline is wall-clock time, not looper time; when it passes, assertTrue fails
        // the test with "waited 30 s".
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("waited 30 s", System.currentTimeMillis() < end);
            idle(50);
        }
    }

    /** Prints the screen (activity, its texts and those of its open dialogs) and saves its PNG. */
    private void show(Activity activity) throws Exception {
        // Incremented first, so the first screen is number 1.
        screens++;
        System.out.println("== screen " + screens + ": " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        texts(decor, "   ");
        if (TextToastShadow.latest != null && !TextToastShadow.latest.isEmpty()) {
            System.out.println("   [toast] " + TextToastShadow.latest);
            // Clearing the toast keeps the next screen from printing it again.
            TextToastShadow.latest = null;
        }
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing are printed and drawn; dismissed ones are skipped.
            if (d.isShowing()) {
                dialogs.add(d);
                System.out.println("   [dialog]");
                texts(d.getWindow().getDecorView(), "     ");
            }
        }
        // Bitmap.createBitmap rejects a width or height of zero, so an unsized window is printed
        // without a PNG.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            System.out.println("   (no PNG: the window has no size)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog d : dialogs) {
            View dv = d.getWindow().getDecorView();
            if (dv.getWidth() > 0) {
                canvas.save();
                // Centres each dialog over the screen: a 1080×1920 window with a 900×600 dialog
                // shifts the dialog by (90, 660).
                canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
                dv.draw(canvas);
                canvas.restore();
            }
        }
        out.mkdirs();
        // %02d pads the number, so the third screen of MainActivity is saved as
        // 03-MainActivity.png and the files sort in order.
        File png = new File(out, String.format("%02d-%s.png", screens, activity.getClass().getSimpleName()));
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   PNG " + png.getAbsolutePath());
    }

    private static void texts(View v, String indent) {
        // isShown is false when the view or any ancestor is hidden, so a hidden group is skipped
        // together with all of its children.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Newlines become spaces so every text prints on one output line.
            System.out.println(indent + ((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private void copyData(File data) throws Exception {
        // Fails the test early with the resolved path when start.data does not name a folder.
        assertTrue("no data folder " + data.getAbsolutePath(), data.isDirectory());
        Path from = data.toPath();
        // Files.walk lists the root first and every folder before its contents, so target folders
        // exist before files are copied into them; the root itself relativizes to an empty path
        // and resolves to the data folder.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = standIn.dataDir().toPath().resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(to);
                } else {
                    // Overwrites files already present in the data folder with the copies.
                    Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        System.out.println("stand-in data: " + data.getAbsolutePath());
    }
}
