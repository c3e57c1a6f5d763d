/*
 * Robolectric tests open the search screen from the home's header and check each results page
 * against JSON replies registered on StandIn under the search API base. The pages are reached by
 * setting the ViewPager item: 1 brands and series, 2 dealers, 3 news, 4 forum, 5 used cars, while
 * the combined reply shows without changing pages. The file also supplies static helpers that
 * ProductJobsTest imports. home builds MainActivity with the privacy policy accepted, find walks
 * the view tree for a shown TextView, click climbs from that text to a clickable parent, and await
 * idles the main looper until find succeeds. search types a term and fires the keyboard's search
 * action.
 */
package com.dramevik.bbs.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.personalcenter.RealTabHost;
import com.dramevik.bbs.product.ProductJobsTest;
import com.dramevik.bbs.search.activity.SearchMainActivity;
import com.dramevik.bbs.search.adapter.DynamicFragmentPagerAdapter;
import com.dramevik.standin.StandIn;
import com.velvavo.lib.utils.PreferenceUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** Search: opened from the news header, answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, TextToastShadow.class})
public class SearchJobsTest {

    // Each test appends an endpoint name to this base: hot_terms, prompt, complex, article,
    // thread, product, dealer or used_car.
    private static final String SO = "https://so-api.vendor.example/v1/search/";

    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void noToast() {
        TextToastShadow.clear(RuntimeEnvironment.getApplication());
    }

    /** The news header's search bar starts the search screen. */
    static SearchMainActivity openSearch() {
        FragmentActivity host = home();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        host.findViewById(R.id.ll_home_search).performClick();
        // The recorded intent is used to build SearchMainActivity by hand, because Robolectric
        // does not launch started activities.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SearchMainActivity.class, intent).setup().get();
    }

    /** The app's home (MainActivity), the privacy policy accepted. */
    public static MainActivity home() {
        // Stored before the build, so setup runs with the policy already accepted.
        PreferenceUtils.setUserPrivacyPolicyState(RuntimeEnvironment.getApplication(), true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void search(SearchMainActivity a, String term) {
        EditText input = a.findViewById(R.id.et_search_input);
        input.setText(term);
        // IME_ACTION_SEARCH acts like the keyboard's search key, so the screen runs its own search
        // path for the typed text.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The shown TextView whose text contains text, or null. */
    public static TextView find(View v, String text) {
        // isShown is false when the view or any ancestor is hidden, so text on hidden pages never
        // matches. contains means a longer label also matches. The first match in depth-first
        // child order wins.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the view that shows text (or its nearest clickable parent). */
    public static void click(View root, String text) {
        View v = find(root, text);
        // The searched text is the failure message, so a missing label names itself.
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    public static TextView await(View root, String text) throws InterruptedException {
        // Finding the view is repeated for the return value once the wait ends.
        StandIn.idleMainUntil(() -> find(root, text) != null);
        return find(root, text);
    }

    @Test
    public void hotWordsAndSuggestions() throws Exception {
        // Hot terms load as the screen opens, so "欧曼" shows before anything is typed.
        standIn.answer(SO + "hot_terms", "{\"status\":\"0\",\"data\":[\"解放J6\",\"欧曼\"]}");
        standIn.answer(SO + "prompt", "{\"status\":\"0\",\"highlight_words\":[\"解放\"],"
                + "\"data\":[{\"title\":\"解放J6P\",\"type\":\"series\",\"url\":\"https://product.m.vendor.example/s/1/\"}]}");
        SearchMainActivity a = openSearch();
        View root = a.getWindow().getDecorView();
        await(root, "欧曼");
        ((EditText) a.findViewById(R.id.et_search_input)).setText("解放");
        View suggestions = a.findViewById(R.id.rv_search_query);
        await(suggestions, "解放J6P");
        assertNotNull(find(suggestions, "车系"));
    }

    @Test
    public void combinedResults() throws Exception {
        standIn.answer(SO + "complex", "{\"status\":\"0\",\"highlight_words\":[\"解放\"],\"data\":{"
                + "\"series\":[{\"series\":\"解放J6P\",\"sale_state\":\"forSale\",\"price_min\":\"30\",\"price_max\":\"40\",\"price_unit\":\"万\"}],"
                + "\"article\":[{\"title\":\"解放新车上市\",\"description\":\"d\",\"laud_num\":\"3\",\"comment_num\":\"1\"}]}}");
        SearchMainActivity a = openSearch();
        search(a, "解放");
        View root = a.findViewById(R.id.vp_search);
        await(root, "解放新车上市");
        assertNotNull(find(root, "相关车系"));
        // The recorded complex request must carry the typed text as its term parameter.
        assertEquals("解放", standIn.requests().stream().filter(r -> r.path.endsWith("complex")).findFirst().get().params.get("term"));
    }

    @Test
    public void newsResults() throws Exception {
        standIn.answer(SO + "article", "{\"status\":\"0\",\"data\":[{\"title\":\"解放J7评测\",\"description\":\"d\",\"laud_num\":\"2\",\"comment_num\":\"5\"}]}");
        SearchMainActivity a = openSearch();
        search(a, "解放");
        ((ViewPager) a.findViewById(R.id.vp_search)).setCurrentItem(3);
        await(a.findViewById(R.id.vp_search), "解放J7评测");
    }

    @Test
    public void forumResults() throws Exception {
        standIn.answer(SO + "thread", "{\"status\":\"0\",\"data\":[{\"title\":\"我的解放\",\"description\":\"d\",\"views\":\"9\",\"replies\":\"1\"}]}");
        SearchMainActivity a = openSearch();
        search(a, "解放");
        ((ViewPager) a.findViewById(R.id.vp_search)).setCurrentItem(4);
        await(a.findViewById(R.id.vp_search), "我的解放");
    }

    @Test
    public void brandSeriesResults() throws Exception {
        standIn.answer(SO + "product", "{\"status\":\"0\",\"data\":{\"brand\":[{\"F_BrandName\":\"一汽解放\",\"brand_id\":\"7\",\"series_count\":12}],"
                + "\"series\":[{\"series\":\"解放JH6\",\"sale_state\":\"unlisted\"}]}}");
        SearchMainActivity a = openSearch();
        search(a, "解放");
        ((ViewPager) a.findViewById(R.id.vp_search)).setCurrentItem(1);
        // Registered only after the brand page is selected, since the request starts on the brand
        // tap. The float then shows ProductJobsTest's series, 解放J6P.
        standIn.answer("https://product.m.vendor.example/index.php?r=m/ajax/filter/index", ProductJobsTest.SERIES);
        View page = a.findViewById(R.id.vp_search);
        await(page, "解放JH6");
        click(page, "一汽解放");
        await(page, "解放J6P");
    }

    /** A brand whose series list comes as a string shows the float's no-data state. */
    @Test
    public void brandWithoutSeriesShowsNoData() throws Exception {
        standIn.answer(SO + "product", "{\"status\":\"0\",\"data\":{\"brand\":[{\"F_BrandName\":\"一汽解放\",\"brand_id\":\"7\",\"series_count\":0}]}}");
        standIn.answer("https://product.m.vendor.example/index.php?r=m/ajax/filter/index", "{\"status\":0,\"data\":{\"brandName\":\"解放\",\"seriesList\":\"\"}}");
        SearchMainActivity a = openSearch();
        search(a, "解放");
        ViewPager pager = a.findViewById(R.id.vp_search);
        pager.setCurrentItem(1);
        // Takes the view of the pager's fragment at item 1, so the float searched is the one on
        // this page.
        View page = ((DynamicFragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        await(page, "一汽解放");
        click(page, "一汽解放");
        await(page.findViewById(R.id.area_car_float), "暂无数据");
    }

    @Test
    public void dealerResults() throws Exception {
        standIn.answer(SO + "dealer", "{\"status\":\"0\",\"data\":[{\"dealername\":\"解放4S店\",\"address\":\"长春\",\"brandname\":\"解放\"}]}");
        SearchMainActivity a = openSearch();
        search(a, "解放");
        ((ViewPager) a.findViewById(R.id.vp_search)).setCurrentItem(2);
        await(a.findViewById(R.id.vp_search), "解放4S店");
    }

    @Test
    public void usedCarResults() throws Exception {
        standIn.answer(SO + "used_car", "{\"status\":\"0\",\"data\":[{\"title\":\"二手解放J6\",\"price\":\"12\",\"price_unit\":\"万\"}]}");
        SearchMainActivity a = openSearch();
        search(a, "解放");
        ((ViewPager) a.findViewById(R.id.vp_search)).setCurrentItem(5);
        await(a.findViewById(R.id.vp_search), "二手解放J6");
    }

    // ---- rules and error paths ----

    private static List<String> labels(SearchMainActivity a) {
        ViewGroup history = a.findViewById(R.id.fl_search_history);
        List<String> texts = new ArrayList<>();
        // Reads the history labels in their shown order.
        for (int i = 0; i < history.getChildCount(); i++) texts.add(((TextView) history.getChildAt(i)).getText().toString());
        return texts;
    }

    /** History: blank input is refused, a repeat moves to the front, ten at most, a label searches again, kept across visits. */
    @Test
    public void historyKeepsTenLatestTermsAcrossVisits() throws Exception {
        SearchMainActivity a = openSearch();
        // A term of spaces counts as blank and is refused with a toast.
        search(a, "  ");
        assertEquals("搜索内容为空！", TextToastShadow.latest);
        search(a, "解放");
        search(a, "欧曼");
        search(a, "解放");
        // Searching 解放 again moves it to the front instead of adding a duplicate.
        assertEquals(Arrays.asList("解放", "欧曼"), labels(a));
        // Nine more terms make 11 distinct terms. Only 10 are kept, so the oldest, 欧曼, drops off
        // the end.
        for (int i = 1; i <= 9; i++) search(a, "词" + i);
        assertEquals(10, labels(a).size());
        assertFalse(labels(a).contains("欧曼"));
        a.findViewById(R.id.iv_search_delete).performClick();
        // Tapping a label searches it again, moving it to the front and filling the input.
        click(a.findViewById(R.id.fl_search_history), "解放");
        assertEquals("解放", labels(a).get(0));
        assertEquals("解放", ((EditText) a.findViewById(R.id.et_search_input)).getText().toString());

        // A fresh activity built without an intent reads the stored labels, so they must match.
        SearchMainActivity again = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        assertEquals(labels(a), labels(again));
        again.findViewById(R.id.iv_search_history_delete).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.ll_search_history).getVisibility());
        // Clearing hides the history block and empties the stored labels as well.
        assertTrue(PreferenceUtils.getSearchHistoryLabels(again).isEmpty());
    }

    /** Suggestions mark each highlight word, whatever its case. */
    @Test
    public void suggestionMarksHighlightWords() throws Exception {
        // The highlight word is lower-case "j6", while the title has "J6" twice.
        standIn.answer(SO + "prompt", "{\"status\":\"0\",\"highlight_words\":[\"j6\"],"
                + "\"data\":[{\"title\":\"解放J6P，J6L\",\"type\":\"brand\",\"url\":\"u\"}]}");
        SearchMainActivity a = openSearch();
        ((EditText) a.findViewById(R.id.et_search_input)).setText("j6");
        Spanned title = (Spanned) await(a.findViewById(R.id.rv_search_query), "解放J6P").getText();
        ForegroundColorSpan[] marks = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        // Both "J6" in the title get a span, since matching ignores case.
        assertEquals(2, marks.length);
        // The marked text keeps the title's own case.
        assertEquals("J6", title.subSequence(title.getSpanStart(marks[0]), title.getSpanEnd(marks[0])).toString());
    }

    /** Suggestions for the typed term that come back after the search leave the results shown. */
    @Test
    public void lateSuggestionsLeaveResultsShown() throws Exception {
        standIn.answer(SO + "prompt", "{\"status\":\"0\",\"highlight_words\":[\"解放\"],"
                + "\"data\":[{\"title\":\"解放J6P\",\"type\":\"series\",\"url\":\"https://product.m.vendor.example/s/1/\"}]}");
        SearchMainActivity a = openSearch();
        search(a, "解放");
        RecyclerView suggestions = a.findViewById(R.id.rv_search_query);
        // Waits until the late prompt reply has filled the suggestion adapter. The suggestion
        // block must still be hidden, so the results stay in view.
        StandIn.idleMainUntil(() -> suggestions.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.ll_search_query).getVisibility());
    }

    /** A search with nothing found shows the no-result state. */
    @Test
    public void emptyResultShowsNoResultState() throws Exception {
        // An empty data object is the reply with nothing found.
        standIn.answer(SO + "complex", "{\"status\":\"0\",\"data\":{}}");
        SearchMainActivity a = openSearch();
        search(a, "火星卡车");
        await(a.findViewById(R.id.vp_search), "没有找到相关内容");
    }

    /** A failed page shows the error state; its button loads again. */
    @Test
    public void failedTabRetries() throws Exception {
        SearchMainActivity a = openSearch();
        search(a, "解放");
        ViewPager pager = a.findViewById(R.id.vp_search);
        pager.setCurrentItem(2);
        View page = ((DynamicFragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        // With no dealer reply registered yet, the page reaches its error text.
        await(page, "加载失败，请稍后重试");
        standIn.answer(SO + "dealer", "{\"status\":\"0\",\"data\":[{\"dealername\":\"解放4S店\",\"address\":\"长春\"}]}");
        page.findViewById(R.id.iv_global_default_button).performClick();
        // Advances the looper clock by 500 ms, running retry work delayed up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(page, "解放4S店");
    }
}
