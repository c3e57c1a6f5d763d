/*
 * Shows a screen of three menu grids built from a menu JSON, and routes taps on menu items to
 * native screens, web pages or the login screen. initEvents looks up the grids and calls loadMenu,
 * which first renders any JSON stored in FileCache under the class name and then always requests a
 * fresh copy. reportCompletionWithJson caches and re-renders a successful reply, so a cached menu
 * shows until the network answer replaces it. renderMenus maps the first three entries of the
 * reply's data array to the news, shop and server grids in that order. Each grid cell carries its
 * NewsMenuBean as a view tag, and onClick hands it to the static handleMenuBeanClick; its twin
 * handleMenuClick does the same routing for NewsMenu objects.
 */
package com.dramevik.bbs.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.common.ui.BaseFragmentActivity;
import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.common.util.FileCache;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.config.ThirdPartyKeys;
import com.dramevik.bbs.launch.YouznWebviewActivity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.news.dataModel.NewsMenuBean;
import com.dramevik.bbs.news.entity.NewsMenu;
import com.dramevik.bbs.sos.activity.SosActivity;
import com.dramevik.bbs.utils.EventTracker;
import com.dramevik.bbs.utils.LogoutHelper;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.NoSlidingGridView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 更多导航页面
 */

public class NewsMoreActivity extends BaseFragmentActivity {

    /**
     * Request id passed to reportEventWithTexts and matched again in reportCompletionWithJson to
     * pick out the menu reply.
     */
    private static final int EVENT_CHECK_NEWS_MENU = 4097;

    /**
     * Launcher for this screen; both click handlers also use it for the native tag that reopens
     * this screen.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, NewsMoreActivity.class));
    }

    /**
     * Filled by renderMenus from data entries 0, 1 and 2 respectively; null until initEvents
     * assigns them.
     */
    private NoSlidingGridView newsGridView;
    private NoSlidingGridView shopGridView;
    private NoSlidingGridView serverGridView;

    @Override
    public void initViews() {
        // initEvents looks up its views in this layout.
        setContentView(R.layout.activity_news_more);
    }

    @Override
    public void initEvents() {
        // Registers the back area, whose id onClick handles by finishing the activity.
        findClickView(R.id.news_more_back_layout);
        newsGridView = (NoSlidingGridView) findView(R.id.gridViewNews);
        shopGridView = (NoSlidingGridView) findView(R.id.gridViewShop);
        serverGridView = (NoSlidingGridView) findView(R.id.gridViewServer);
        // Must run after the grid fields are assigned, because a cached menu is bound
        // synchronously inside loadMenu.
        loadMenu();
    }

    /**
     * A new adapter is set on each call, so the network render replaces the cached items instead
     * of adding to them.
     */
    private void bindMenuGrid(NoSlidingGridView gridView, List<NewsMenuBean> entities) {
        gridView.setAdapter(new BaseListAdapter<NewsMenuBean>(this, entities, R.layout.grid_view_menu_item) {
            @Override
            public void convert(ListViewHolder holder, NewsMenuBean item) {
                holder.loadImage(R.id.iv_menu_item, item.getImg());
                holder.setTextReturn(R.id.tv_menu_item, item.getName());
                // Every cell shares this id, so onClick tells cells apart only by the bean stored
                // in the tag below.
                View itemLayout = holder.getView(R.id.layout_menu_item);
                itemLayout.setOnClickListener(NewsMoreActivity.this);
                // The bean is keyed by the view's own id; onClick reads it back with the same key.
                itemLayout.setTag(itemLayout.getId(), item);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_menu_item:
                // Reads the bean that bindMenuGrid stored under the view's id.
                NewsMenuBean bean = (NewsMenuBean) v.getTag(v.getId());
                handleMenuBeanClick(this, bean);
                break;
            case R.id.news_more_back_layout:
                finish();
                break;
            default:
        }
    }

    /**
     * Renders the stale cached copy at once if there is one; a malformed cache is only logged, and
     * the request is still sent.
     */
    private void loadMenu() {
        String key = NewsMoreActivity.class.getName();
        String object = (String) FileCache.readObject(key);
        if (!TextUtils.isEmpty(object)) {
            try {
                JSONObject json = new JSONObject(object);
                renderMenus(json);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        requestMenu();
    }

    private void requestMenu() {
        // Query parameters are given as a flat array of alternating names and values.
        reportEventWithTexts(EVENT_CHECK_NEWS_MENU, "https://api.menuportal.example/menu/index.aspx", new String[]{"type", "2", "platform", "1", "version", "10010"});
    }

    @Override
    public void reportCompletionWithJson(int eventID, JSONObject json) {
        switch (eventID) {
            case EVENT_CHECK_NEWS_MENU:
                // optInt yields 0 when status is missing or not numeric, so such replies, like any
                // status other than 1, are neither cached nor rendered.
                int status = json.optInt("status");
                if (1 == status) {
                    // Saved before rendering so the next open of this screen starts from this
                    // reply; the argument order here is value, then key.
                    FileCache.saveObject(json.toString(), NewsMoreActivity.class.getName());
                    renderMenus(json);
                }
                break;
            default:
        }
    }


    private void renderMenus(JSONObject json) {
        // A missing or empty data array leaves the grids as they were. Entries past index 2 fall
        // to default and are ignored; a two-entry array fills only the news and shop grids.
        JSONArray data = json.optJSONArray("data");
        if (null != data && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                switch (i) {
                    case 0:
                        try {
                            // The entry's MenuList array is turned back into a string and parsed
                            // by fastjson into beans; a JSONException from getJSONObject skips
                            // only this grid.
                            List<NewsMenuBean> items = JSON.parseArray(data.getJSONObject(i).optJSONArray("MenuList").toString(), NewsMenuBean.class);
                            bindMenuGrid(newsGridView, items);
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 1:
                        try {
                            List<NewsMenuBean> items = JSON.parseArray(data.getJSONObject(i).optJSONArray("MenuList").toString(), NewsMenuBean.class);
                            bindMenuGrid(shopGridView, items);
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 2:
                        try {
                            List<NewsMenuBean> items = JSON.parseArray(data.getJSONObject(i).optJSONArray("MenuList").toString(), NewsMenuBean.class);
                            bindMenuGrid(serverGridView, items);
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    default:
                }
            }
        }
    }

    /**
     * Does nothing when DeviceUtils.isBlocked returns true. Otherwise it runs the login check,
     * pings the item's stats link, records a screen view named after the item, then dispatches on
     * openMode: 1 opens a native screen chosen by nativeTag, 0 opens the link through start3, and
     * 3 opens it in YouznWebviewActivity for a logged-in user. Other openMode values only do the
     * tracking.
     */
    public static void handleMenuBeanClick(final Activity context, NewsMenuBean bean) {
        if (!DeviceUtils.isBlocked(context)) {
            LogoutHelper.checkCleanLogin(context);
            // A link equal to "0" is treated like no link; since "&deviceid=" is appended, the
            // link needs to carry a query string already.
            if (!TextUtils.isEmpty(bean.getStatsLink()) && !TextUtils.equals("0", bean.getStatsLink())) {
                HttpUtils.fireAndForgetGet(context, bean.getStatsLink() + "&deviceid=" + DeviceUtils.getDeviceId(context));
            }
            // Appending "" makes a null name become the text "null" instead of passing null.
            AnalyticsTracker.trackScreen(context, bean.getName() + "");
            if (bean.getOpenMode() == 1) {
                // Native tags not listed here fall to default and open nothing.
                switch (bean.getNativeTag()) {
                    case 14:
                        EventTracker.trackSosEntry(context, ThirdPartyKeys.ANALYTICS_ENABLED, ThirdPartyKeys.ANALYTICS_ID_TWO, DeviceUtils.getDeviceId(context), ThirdPartyKeys.ANALYTICS_HIT_TYPE, ThirdPartyKeys.ANDROID_HOST, "", "");
                        Intent intentSOS = new Intent(context, SosActivity.class);
                        context.startActivity(intentSOS);
                        break;
                    case 11:
                        // This tag checks the user id from getUid(context) with
                        // UserHelper.isBlank; with no user the login screen opens instead.
                        if (UserHelper.isBlank(PreferenceUtils.getUid(context))) {
                            LoginNavigator.openLoginMain(context, "");
                        } else {
                            StatService.onEvent(context, "index_friends", "pass", 1);//百度统计
                            FuJinKaYouActivity.requestLocationPermission(context);
                        }
                        break;
                    case 10000:
                        NewsMoreActivity.start(context);
                        break;
                    case 15:
                        // This tag checks getUidDefault with isEmpty; the page URL is then built
                        // from that id and the stored longitude and latitude.
                        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                            LoginNavigator.openLoginMain(context, "");
                        } else {
                            String locationUrl = "https://replacement.partner.example/serv/faultCust/index.jsp?platformNo=KCZJ&userToken=" + PreferenceUtils.getUidDefault() + "&lng=" + PreferenceUtils.getLocationApiLongitude(context) + "&lat=" + PreferenceUtils.getLocationApiLatitude(context);
                            ZhangHaoMiMaActivity.start3(context, bean.getName(), locationUrl, "0");
                        }
                        break;
                    default:
                }
            } else if (bean.getOpenMode() == 0) {
                // The last start3 argument is "3" for an item with an empty name and "0"
                // otherwise.
                if (bean.getName().equals("")) {
                    ZhangHaoMiMaActivity.start3(context, bean.getName(), bean.getLink(), "3");
                } else
                    ZhangHaoMiMaActivity.start3(context, bean.getName(), bean.getLink(), "0");
            } else if (bean.getOpenMode() == 3) {
                // Links opened in this mode need a user id; without one the login screen opens
                // instead.
                if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(context, "");
                } else {
                    YouznWebviewActivity.start(context, bean.getName(), bean.getLink());
                }
            }
        }
    }

    /**
     * Same flow as handleMenuBeanClick for NewsMenu, keyed by the type string: "menu" opens a
     * native screen, an empty type opens the link through start3, and "shop" opens the web view
     * for a logged-in user. Any other type only does the tracking.
     */
    public static void handleMenuClick(Activity context, NewsMenu menu) {
        if (!DeviceUtils.isBlocked(context)) {
            LogoutHelper.checkCleanLogin(context);
            if (!TextUtils.isEmpty(menu.getStatsLink()) && !TextUtils.equals("0", menu.getStatsLink())) {
                HttpUtils.fireAndForgetGet(context, menu.getStatsLink() + "&deviceid=" + DeviceUtils.getDeviceId(context));
            }
            AnalyticsTracker.trackScreen(context, menu.getTitle() + "");
            if (TextUtils.equals("menu", menu.getType())) {
                String nativeTag = menu.getNativeTag();
                // The tag string is first mapped to an index: "14" gives 0 (SOS screen), "10000"
                // gives 1 (this screen), and anything else keeps -1, so nothing opens.
                int i = -1;
                switch (nativeTag) {
                    case "14":
                        i = 0;
                        break;
                    case "10000":
                        i = 1;
                        break;
                }
                switch (i) {
                    case 0:
                        EventTracker.trackSosEntry(context, ThirdPartyKeys.ANALYTICS_ENABLED, ThirdPartyKeys.ANALYTICS_ID_TWO, DeviceUtils.getDeviceId(context), ThirdPartyKeys.ANALYTICS_HIT_TYPE, ThirdPartyKeys.ANDROID_HOST, "", "");
                        Intent intentSOS = new Intent(context, SosActivity.class);
                        context.startActivity(intentSOS);
                        break;
                    case 1:
                        NewsMoreActivity.start(context);
                        break;
                }
            } else if (TextUtils.equals("", menu.getType())) {
                if (menu.getTitle().equals("")) {
                    ZhangHaoMiMaActivity.start3(context, menu.getTitle(), menu.getLink(), "3");
                } else
                    ZhangHaoMiMaActivity.start3(context, menu.getTitle(), menu.getLink(), "0");
            } else if (TextUtils.equals("shop", menu.getType())) {
                if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(context, "");
                } else {
                    YouznWebviewActivity.start(context, menu.getTitle(), menu.getLink());
                }
            }
        }
    }


}
