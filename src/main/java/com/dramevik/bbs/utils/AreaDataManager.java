/*
 * Keeps one process-wide list of cities and a deduplicated province index, both built from a
 * single area JSON response. init creates the lists, registers for network changes and parses the
 * last saved response at once, then requests a fresh one. A good fresh response rebuilds the lists
 * in place and is saved again. Network changes trigger another request only while no parse has
 * completed. The getters hand out the live lists, which later parses clear and refill.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.endpoints.ApiUrls;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.HttpUtils;
import com.dramevik.bbs.entity.CityEntity2;
import com.dramevik.bbs.entity.ProvinceEntity;
import com.dramevik.bbs.receiver.NetBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaDataManager implements NetBroadcastReceiver.NetworkChangeListener {
    private static String AREA_URL;
    private static final String CACHE_KEY = "AreaDataHelper";

    static {
        AREA_URL = ApiUrls.BASE_AREA_URL + "?type=4";
    }

    /**
     * Both are null until init; parseAreaData returns without doing anything while they are null.
     */
    private List<CityEntity2> cityList;
    private List<ProvinceEntity> areaIndexList;
    /**
     * 初始化标志，确保已通过网络或本地缓存过地址信息才可用
     */
    private boolean loaded = false;

    private AreaDataManager() {
    }

    /**
     * 监听网络变化，在有网络情况下获取地址信息。
     */
    @Override
    public void onNetworkChanged() {
        // A type of 0 is treated as no connection. On any other type a request goes out only while
        // loaded is false, so after one complete parse network changes send no more requests.
        if (NetworkUtil.getNetworkType(appContext) != 0) {
            if (!loaded) {
                fetchAreaData(appContext);
            }
        }
    }

    static class InstanceHolder {
        private static final AreaDataManager INSTANCE = new AreaDataManager();
    }

    public static AreaDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Context appContext;

    /**
     * Must run before the getters are used. Calling it again replaces both lists, so references
     * obtained earlier stop seeing later parses.
     */
    public void init(Context context) {
        cityList = new ArrayList<>();
        areaIndexList = new ArrayList<>();
        appContext = context;
        NetBroadcastReceiver.listeners.add(this);
        loadAreaData(context);
    }

    private void loadAreaData(Context context) {
        String cached = SharedPrefsCache.getLongTermCache(CACHE_KEY);
        // The saved copy is parsed with cache=false so it is not written back. The network request
        // is sent either way, and if it succeeds it rebuilds what the saved copy produced.
        if (!TextUtils.isEmpty(cached)) {
            parseAreaData(cached, false);
        }
        fetchAreaData(context);
    }

    private void fetchAreaData(Context context) {
        HttpUtils.getWithStringCallbackContext(context, AREA_URL, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String s) {
                if (!TextUtils.isEmpty(s) && !"-1".equals(s)) {
                    parseAreaData(s, true);
                }
            }
        });
    }

    /**
     * Rebuilds the lists only when status is "1"; any other status leaves them untouched. The raw
     * string is saved before the array is read, so if a later step throws, the catch deletes that
     * saved entry again.
     */
    private void parseAreaData(String s, boolean cache) {
        if (cityList == null || areaIndexList == null) {
            return;
        }
        try {
            JSONObject jsonObjs = new JSONObject(s);
            String status = jsonObjs.getString("status");
            if ("1".equals(status)) {
                cityList.clear();
                areaIndexList.clear();
                // loaded becomes true only after the whole array is read, so an empty data array
                // leaves the lists empty and loaded false.
                loaded = false;
                if (cache) {
                    SharedPrefsCache.putLongTermCache(CACHE_KEY, s);
                }
                JSONArray jsonArray = jsonObjs.getJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CityEntity2 city = new CityEntity2();
                        ProvinceEntity province = new ProvinceEntity();
                        JSONObject j = jsonArray.getJSONObject(i);
                        city.setCityId(j.getString("cityId"));
                        city.setCityName(j.getString("cityName"));
                        String provinceId = j.getString("provinceId");
                        city.setProvinceId(provinceId);
                        String provinceName = j.getString("provinceName");
                        city.setProvinceName(provinceName);
                        cityList.add(city);
                        province.setProvinceId(provinceId);
                        //省
                        province.setProvinceName(provinceName);
                        String pinyin = PinyinHelper.getInstance()
                                .getPinyin(provinceName);
                        // The index letter is the first pinyin character uppercased, and only A to
                        // Z is kept; for example, pinyin "guangdong" gives "G". Pinyin of length 0
                        // or 1 leaves the letter unset, and the next check turns that into "#".
                        if (!TextUtils.isEmpty(pinyin) && pinyin.length() > 1) {
                            String s1 = pinyin.substring(0, 1).toUpperCase();
                            if (s1.matches("[A-Z]")) {
                                province.setIndexLetter(s1.toUpperCase());
                            } else {
                                province.setIndexLetter("#");
                            }
                        }
                        if (TextUtils.isEmpty(province.getIndexLetter())) {
                            province.setIndexLetter("#");
                        }
                        if ("重庆".equals(province.getProvinceName())) {
                            province.setIndexLetter("C");
                        }
                        // Each city row repeats its province. contains relies on
                        // ProvinceEntity.equals, so repeats are dropped only as far as that method
                        // compares them.
                        if (!areaIndexList.contains(province)) {
                            areaIndexList.add(province);
                        }
                    }
                    loaded = true;
                }
            }
        } catch (Exception e) {
            // Rows added before the failure stay in the lists and loaded stays false. The saved
            // response is removed even when the string being parsed came from it.
            ThrowableExtension.printStackTrace(e);
            SharedPrefsCache.removeLongTermCache(CACHE_KEY);
        }
    }

    /**
     * Returns the live list, or null before init; while loaded is false it may be empty or only
     * partly filled.
     */
    public List<CityEntity2> getCityList() {
        return cityList;
    }

    public List<ProvinceEntity> getAreaIndexList() {
        return areaIndexList;
    }

    /**
     * 清除内存中的地区数据，下次网络变化时重新获取
     */
    public void clearCache() {
        // Only memory is cleared. The saved response remains, so hasCache can still return true
        // afterwards.
        if (cityList != null) {
            cityList.clear();
            areaIndexList.clear();
        }
        loaded = false;
    }

    public boolean hasCache() {
        return !TextUtils.isEmpty(SharedPrefsCache.getLongTermCache(CACHE_KEY));
    }
}
