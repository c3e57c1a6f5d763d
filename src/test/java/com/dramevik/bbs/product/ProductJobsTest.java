/*
 * Robolectric tests drive the home screen's fourth tab, where a brand list from the catalog's
 * hot-brand endpoint fills a RecyclerView and tapping a brand fills a floating panel from the
 * filter endpoint. Each test registers JSON replies on the StandIn rule before opening a screen,
 * because the screens start their requests while being set up or tapped. The tests then use the
 * search tests' await helper to idle the main looper until the expected text shows. The helpers
 * chain: openBrand registers the series reply and then calls openCarTab, which registers the
 * brands and calls carTab, which builds the home and taps the tab. Further tests cover the H5 car
 * page's JS bridge into the price form, a feed card, the index bar, the cached brand list when
 * requests fail, and the browse history.
 */
package com.dramevik.bbs.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dramevik.bbs.R;
import com.dramevik.bbs.launch.EnquiryPriceActivity;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.personalcenter.RealTabHost;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.view.pinyinView.SideBar;
import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.dramevik.bbs.search.SearchJobsTest.await;
import static com.dramevik.bbs.search.SearchJobsTest.click;
import static com.dramevik.bbs.search.SearchJobsTest.find;
import static com.dramevik.bbs.search.SearchJobsTest.home;

/** Choosing a truck. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, TextToastShadow.class})
public class ProductJobsTest {

    // The query parameter r selects the endpoint, so each reply is registered on this base plus a
    // "?r=" route.
    private static final String PRODUCT = "https://product.m.vehicle-catalog.example/index.php";
    // Holds the letters A and J and two brand groups of one brand each. The index-bar test swaps
    // in its letter array to add a letter, B, that has no brands.
    private static final String HOT = "{\"status\":0,\"data\":{\"letter\":[\"A\",\"J\"],"
            + "\"layout\":[{\"type\":\"F_head\",\"relation\":\"head\"},{\"type\":\"F_list\",\"relation\":\"brands\"}],"
            + "\"head\":[{\"name\":\"按价格\",\"url\":\"https://product.m.vehicle-catalog.example/price/\"},{\"name\":\"浏览记录\",\"url\":\"\"}],"
            + "\"brands\":[[{\"F_BrandId\":\"3\",\"F_BrandName\":\"安凯\",\"F_PYFirstLetter\":\"A\"}],"
            + "[{\"F_BrandId\":\"7\",\"F_BrandName\":\"解放\",\"F_PYFirstLetter\":\"J\"}]]}}";
    // Public because the search tests reuse it. It holds one sale-state tab and one group with one
    // series, id 11, whose priceScope 30 and 40 is expected to show as "30~40万元". Several tests
    // splice extra JSON in before its closing "}]}]}]}}}" with replace, so editing that tail
    // silently turns those replaces into no-ops.
    public static final String SERIES = "{\"status\":0,\"data\":{\"brandName\":\"解放\",\"seriesList\":{"
            + "\"stopMakes\":[{\"name\":\"在售\",\"isShow\":true}],"
            + "\"data\":[{\"data\":[{\"SeriesName\":\"牵引车\",\"SeriesInfo\":[{\"F_SeriesId\":\"11\",\"F_SeriesName\":\"解放J6P\","
            + "\"F_IsStopMake\":\"1\",\"priceScope\":{\"min\":\"30\",\"max\":\"40\"},\"url\":\"https://product.m.vehicle-catalog.example/s11/\"}]}]}]}}}";

    // JUnit needs a @Rule field to be public. Each test registers its replies on this rule and
    // reads the requests it recorded.
    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void noToast() {
        // TextToastShadow.latest is read by the assertions, so a toast left by an earlier test
        // must not carry over.
        TextToastShadow.clear(RuntimeEnvironment.getApplication());
    }

    /** The car-choice tab (MainTab EXPLORE) with the hot brands from the stand-in. */
    private FragmentActivity openCarTab() throws Exception {
        // Registered before carTab, because tapping the tab starts the brand request.
        standIn.answer(PRODUCT + "?r=api/brand/gethotbrandlist", HOT);
        return carTab();
    }

    /** The car tab with the brand 解放 tapped, its series answered with {@code series}, once its panel shows {@code shows}. */
    private FragmentActivity openBrand(String series, String shows) throws Exception {
        // The series reply must be in place before the brand tap. Waiting for "解放" before clicking
        // matters, because click fails its assertNotNull if the row is not shown yet.
        standIn.answer(PRODUCT + "?r=m/ajax/filter/index", series);
        FragmentActivity host = openCarTab();
        await(host.findViewById(R.id.listView), "解放");
        click(host.findViewById(R.id.listView), "解放");
        // Returns only once the float panel shows the given text, so callers start from a settled
        // panel.
        await(host.findViewById(R.id.area_car_float), shows);
        return host;
    }

    /** The fourth tab of the home (选车). */
    private static FragmentActivity carTab() {
        // home() sets the privacy policy as accepted before building MainActivity.
        // getChildTabViewAt(3) is the fourth tab.
        FragmentActivity host = home();
        ((TabHost) host.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        // Runs the tasks posted by the tab click, so the tab's fragment is attached before callers
        // look up its views.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void chooseByBrand() throws Exception {
        standIn.answer(PRODUCT + "?r=m/ajax/filter/index", SERIES);
        FragmentActivity host = openCarTab();
        RecyclerView brands = host.findViewById(R.id.listView);
        await(brands, "解放");
        // The letter "J" from the reply must show as a header text in the brand list, alongside
        // the brand.
        assertNotNull(find(brands, "J"));
        click(brands, "解放");
        View panel = host.findViewById(R.id.area_car_float);
        await(panel, "解放J6P");
        // Checks that priceScope min 30 and max 40 are shown together as "30~40万元".
        assertNotNull(find(panel, "30~40万元"));
    }

    /** A series group that comes without its series list is passed over; the other groups still show. */
    @Test
    public void seriesGroupWithoutSeriesIsPassedOver() throws Exception {
        // Appends a second group, "自卸车", that has no SeriesInfo. The test passes if the panel
        // still shows 解放J6P instead of failing on that group.
        openBrand(SERIES.replace("}]}]}]}}}", "}]},{\"SeriesName\":\"自卸车\"}]}]}}}"), "解放J6P");
    }

    /** A brand with fewer series groups than tabs shows its tabs, and no series of the brand before. */
    @Test
    public void tabWithoutSeriesShowsNoOtherBrandsSeries() throws Exception {
        // Makes 解放 a brand with two stopMakes tabs, "在售" and "停售", and two data entries, the
        // second holding 解放J5P.
        FragmentActivity host = openBrand(SERIES.replace("{\"name\":\"在售\",\"isShow\":true}", "{\"name\":\"在售\",\"isShow\":true},{\"name\":\"停售\",\"isShow\":true}")
                .replace("}]}]}]}}}", "}]}]},{\"data\":[{\"SeriesName\":\"载货车\",\"SeriesInfo\":[{\"F_SeriesId\":\"12\",\"F_SeriesName\":\"解放J5P\"}]}]}]}}}"), "解放J6P");
        host.findViewById(R.id.close_brand).performClick();
        // Registered after the panel is closed, so that the tap on 安凯 gets this reply. It has two
        // tabs, the first with isShow false, but only one data group.
        standIn.answer(PRODUCT + "?r=m/ajax/filter/index", "{\"status\":0,\"data\":{\"brandName\":\"安凯\",\"seriesList\":{"
                + "\"stopMakes\":[{\"name\":\"国六\",\"isShow\":false},{\"name\":\"国五\",\"isShow\":true}],"
                + "\"data\":[{\"data\":[{\"SeriesName\":\"客车\",\"SeriesInfo\":[{\"F_SeriesId\":\"21\",\"F_SeriesName\":\"安凯A6\"}]}]}]}}}");
        click(host.findViewById(R.id.listView), "安凯");
        await(host.findViewById(R.id.area_car_float), "国五");
        // An empty listViewTemp adapter shows that none of 解放's series carried over into the tab
        // that 安凯 has no data for.
        assertEquals(0, ((ListView) host.findViewById(R.id.listViewTemp)).getAdapter().getCount());
    }

    /** A brand whose series list comes as a string (no series) ends the panel's loading with the no-data state. */
    @Test
    public void brandWithoutSeriesShowsNoData() throws Exception {
        // Here seriesList is an empty string rather than an object. The panel must still finish
        // loading and show "暂无数据".
        openBrand("{\"status\":0,\"data\":{\"brandName\":\"解放\",\"seriesList\":\"\"}}", "暂无数据");
    }

    @Test
    public void openCarPages() throws Exception {
        FragmentActivity host = openCarTab();
        // tv_1_order starts ZhangHaoMiMaActivity. getNextStartedActivity takes the intent
        // Robolectric recorded, since the activity itself is never launched.
        host.findViewById(R.id.tv_1_order).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ZhangHaoMiMaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://top.m.vehicle-catalog.example/", intent.getStringExtra("path"));
    }

    /** A car page (the H5 screen) asks for a base price through its JS bridge; the form posts the clue. */
    @Test
    public void askDealerForPrice() throws Exception {
        // The form's commit posts to this endpoint. Only a reply with isok 1 lets the test expect
        // the success toast.
        standIn.answer("https://dealer-api.truckportal.example/InquiryPrice/Dealer/submitClues.aspx", "{\"isok\":1}");
        // Builds the car page directly from the extras it reads: biaoti for the title, path for
        // the URL, and type.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ZhangHaoMiMaActivity.class)
                .putExtra("biaoti", "解放J6P").putExtra("path", "https://product.m.vehicle-catalog.example/s11/").putExtra("type", "0");
        ZhangHaoMiMaActivity web = Robolectric.buildActivity(ZhangHaoMiMaActivity.class, page).setup().get();
        // The shadow WebView returns the object added under "__lzyzsdBridge__", which lets the
        // test call the bridge the way the page's script would.
        Object bridge = shadowOf((WebView) findWebView(web.getWindow().getDecorView())).getJavascriptInterface("__lzyzsdBridge__");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        // Lets invoke succeed even when the bridge's class is not public.
        send.setAccessible(true);
        // Sends the onEnquiryPrice event with a JSON payload. The car page responds by starting
        // EnquiryPriceActivity, whose intent is captured next.
        send.invoke(bridge, "onEnquiryPrice", "{\"truckid\":\"11\",\"title\":\"解放J6P\",\"price\":\"30万\",\"imgUrl\":\"https://img.example/1.jpg\"}", "");
        Intent intent = shadowOf(web).getNextStartedActivity();
        EnquiryPriceActivity form = Robolectric.buildActivity(EnquiryPriceActivity.class, intent).setup().get();
        assertEquals("解放J6P", ((TextView) form.findViewById(R.id.tv_car_title)).getText().toString());
        ((EditText) form.findViewById(R.id.et_name)).setText("张师傅");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
        form.findViewById(R.id.tv_commit).performClick();
        // The form finishes only after the submit reply is handled, so the toast and recorded
        // request are checked after it closes.
        StandIn.idleMainUntil(form::isFinishing);
        assertEquals("提交线索成功", TextToastShadow.latest);
        // Picks the recorded submit request by its path suffix. truckid comes from the bridge
        // payload, and tel comes from the phone field.
        StandInServer.Request sent = standIn.requests().stream().filter(r -> r.path.endsWith("submitClues.aspx")).findFirst().get();
        assertEquals("11", sent.params.get("truckid"));
        assertEquals("13800000000", sent.params.get("tel"));
    }

    // Depth-first search in child order, returning the first WebView found, or null.
    private static View findWebView(View v) {
        if (v instanceof WebView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** A recommended-car card in the news feed opens the car's page. */
    @Test
    public void recommendedCarCard() throws Exception {
        String feed = "https://api.trucksite.example/IndexRecommend/app/IndexList.aspx";
        // The tab-config reply lists one tab, "推荐", with pageType 1 and the feed URL as its
        // tabLink, so the home loads the feed from that URL.
        standIn.answer("https://api.truckforum.example/Tab/Index.aspx", "{\"status\":\"0\",\"data\":{\"type\":\"1\",\"dataSource\":["
                + "{\"tabId\":\"1\",\"tabName\":\"推荐\",\"pageType\":1,\"tabLink\":\"" + feed + "\",\"prarms\":{}}]}}");
        // The feed's layout maps dataKey "list" to a product card. The card's link becomes the
        // path extra of the page it opens.
        standIn.answer(feed, "{\"status\":0,\"data\":{\"oauthKey\":\"k\",\"layout\":[{\"layoutType\":\"list\",\"dataKey\":\"list\",\"viewType\":1}],"
                + "\"dataSource\":{\"list\":[{\"type\":\"product\",\"productData\":[{\"productId\":\"5\",\"productName\":\"解放J6P牵引车\","
                + "\"price\":\"30\",\"link\":\"https://product.m.vehicle-catalog.example/p5/\",\"imgs\":[{\"url\":\"https://img.example/5.jpg\"}]}]}]}}}");
        FragmentActivity host = home();
        View root = host.findViewById(R.id.vp_news_home);
        await(root, "解放J6P牵引车");
        click(root, "解放J6P牵引车");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("https://product.m.vehicle-catalog.example/p5/", intent.getStringExtra("path"));
    }

    // ---- rules and error paths ----

    /** The A–Z bar takes its letters from the server and jumps only to a letter that has brands. */
    @Test
    public void indexBarJumpsToLettersWithBrands() throws Exception {
        // Adds B, a letter with no brand group, between A and J.
        standIn.answer(PRODUCT + "?r=api/brand/gethotbrandlist", HOT.replace("[\"A\",\"J\"]", "[\"A\",\"B\",\"J\"]"));
        FragmentActivity host = carTab();
        await(host.findViewById(R.id.listView), "解放");
        SideBar bar = host.findViewById(R.id.sos_location_side_bar);
        View padding = host.findViewById(R.id.v_slidePadding);
        // Index 1 is B, which has no brands. The centre label still shows B, but v_slidePadding
        // stays GONE.
        touch(bar, 1);
        assertEquals("B", ((TextView) host.findViewById(R.id.tv_center)).getText().toString());
        assertEquals(View.GONE, padding.getVisibility());
        // Index 2 is J, which has a brand, so the padding view turns VISIBLE.
        touch(bar, 2);
        assertEquals("J", ((TextView) host.findViewById(R.id.tv_center)).getText().toString());
        assertEquals(View.VISIBLE, padding.getVisibility());
    }

    private static void touch(SideBar bar, int letter) {
        // Aims at the middle of the letter's slot. For example, a 300-pixel bar with 3 letters and
        // letter 1 gives (1 + 0.5) × 300 / 3 = 150.
        float y = (letter + 0.5f) * bar.getHeight() / SideBar.indexLetters.length;
        // An ACTION_MOVE event at x 5 is sent straight to the bar's dispatchTouchEvent.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, y, 0));
    }

    /** The car tab opened again while the brand list request fails, once the failure is handled. */
    private FragmentActivity carTabWhenServerFails() throws Exception {
        // Registers a reply with no headers, status 500 and no body.
        standIn.answer(PRODUCT + "?r=api/brand/gethotbrandlist", Map.of(), 500, null);
        FragmentActivity again = carTab();
        // A recorded 500 shows the request was served. The pause and idle then let the handling
        // posted after it run on the main looper.
        StandIn.idleMainUntil(() -> standIn.requests().stream().anyMatch(r -> r.status == 500));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return again;
    }

    /** The last brand list is kept: when the server fails later, the tab still shows it. */
    @Test
    public void cachedBrandsShowWhenServerFails() throws Exception {
        // The first successful load is what gets kept. The second home is then built while the
        // brand request fails.
        await(openCarTab().findViewById(R.id.listView), "解放");
        FragmentActivity again = carTabWhenServerFails();
        assertNotNull(find(again.findViewById(R.id.listView), "解放"));
        // The no-network layout must stay hidden while kept brands are available.
        assertEquals(View.GONE, again.findViewById(R.id.layout_global_no_net).getVisibility());
    }

    /** A reply with an error status does not replace the kept brand list. */
    @Test
    public void errorReplyKeepsCachedBrands() throws Exception {
        await(openCarTab().findViewById(R.id.listView), "解放");
        // A reply with status 1 and a message, rather than the brand data.
        standIn.answer(PRODUCT + "?r=api/brand/gethotbrandlist", "{\"status\":1,\"message\":\"服务繁忙\"}");
        carTab();
        // Two brand requests means the first load plus this error reply have both been served.
        StandIn.idleMainUntil(() -> standIn.requests().stream().filter(r -> "api/brand/gethotbrandlist".equals(r.params.get("r"))).count() == 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // A third, failing load shows whether the error reply replaced or cleared the kept list.
        FragmentActivity again = carTabWhenServerFails();
        assertNotNull(find(again.findViewById(R.id.listView), "解放"));
    }

    /** A series chosen in the brand panel joins the browse history; clearing it empties the list. */
    @Test
    public void browseHistoryKeepsChosenSeries() throws Exception {
        // performItemClick with position 0 picks the first series. The page it opens carries that
        // series' url as its path extra.
        FragmentActivity host = openBrand(SERIES, "解放J6P");
        ((ListView) host.findViewById(R.id.listViewTemp)).performItemClick(null, 0, 0);
        assertEquals("https://product.m.vehicle-catalog.example/s11/", shadowOf(host).getNextStartedActivity().getStringExtra("path"));
        host.findViewById(R.id.close_brand).performClick();
        // iv_browse opens the history list, listViewPop, which should now hold the chosen series.
        host.findViewById(R.id.iv_browse).performClick();
        ListView history = host.findViewById(R.id.listViewPop);
        await(history, "解放J6P");
        history.performItemClick(null, 0, 0);
        // Choosing the history entry sends a request with seriesId 11, the id of the chosen
        // series.
        StandIn.idleMainUntil(() -> standIn.requests().stream().anyMatch(r -> "11".equals(r.params.get("seriesId"))));
        host.findViewById(R.id.iv_float_clear).performClick();
        host.findViewById(R.id.iv_browse).performClick();
        // With the history cleared, opening it again only toasts "暂无数据".
        assertEquals("暂无数据", TextToastShadow.latest);
    }
}
