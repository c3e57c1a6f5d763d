/*
 * Parses a JSON array string into a list of shopping-guide entries, one parseData call per
 * element, and marks each entry read when ViewBeanCache holds a NewsViewBean whose newsId equals
 * the entry's infoid as text. Each entry carries its nested productlist as ShopGuideDiscount
 * objects holding three price strings. A malformed array string does not throw to the caller: the
 * stack trace is printed and an empty list comes back.
 */
package com.dramevik.bbs.news.dataModel;

import android.text.TextUtils;

import com.common.ui.BaseBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.analytics.ViewBeanCache;
import com.dramevik.bbs.bean.ShopGuideDiscount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌导购
 */
public class ShopGuideBean extends BaseBean {

    /**
     * Integer id; the read check converts it with String.valueOf, so a missing infoid becomes 0
     * and is looked up as "0".
     */
    private int infoid; // 信息ID
    private String title; // 标题
    private String imgurl; // 图片地址
    private String content; // 文章内容
    private String url_pc; // PC地址
    private String url_m; // M站地址
    private String url_app; // APP地址
    private String pushdate; // 发布时间
    private String articletype; // 类型
    /**
     * Never null after parseData, which always sets a list, possibly empty.
     */
    private List<ShopGuideDiscount> productlist; // 品牌导购详情
    private String callee400; // 客服电话
    private String asklowpriceurl; // 获取底价URL

    private boolean isRead;

    /**
     * Returns a new list for every input, empty for null, empty or malformed strings, never null.
     * Elements that parseData turns into null are left out, so an array of three where one element
     * is not an object yields two beans.
     */
    public static List<ShopGuideBean> mapData(String jsonStr) {
        List<ShopGuideBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray jsonArr = new JSONArray(jsonStr);
                if (jsonArr != null) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        ShopGuideBean bean = parseData(jsonArr.optJSONObject(i));
                        if (bean != null) {
                            list.add(bean);
                        }
                    }
                }
            } catch (JSONException e) {
                // The only JSONException source in this block is the array constructor, so the
                // list is still empty when this runs and is returned as is.
                ThrowableExtension.printStackTrace(e);
            }
        }
        return list;
    }

    /**
     * Returns null only for a null object; any other object yields a bean even if every key is
     * missing.
     */
    public static ShopGuideBean parseData(JSONObject jsonObj) {
        // Logs the raw object before the null check, so a null element is logged too.
        Logger2.info("Morgan", "导购信息：" + jsonObj);

        if (jsonObj == null) {
            return null;
        }
        ShopGuideBean bean = new ShopGuideBean();
        bean.setInfoid(jsonObj.optInt("infoid"));
        bean.setTitle(jsonObj.optString("title"));
        bean.setImgurl(jsonObj.optString("imgurl"));
        bean.setContent(jsonObj.optString("content"));
        bean.setUrl_pc(jsonObj.optString("url_pc"));
        bean.setUrl_m(jsonObj.optString("url_m"));
        bean.setUrl_app(jsonObj.optString("url_app"));
        bean.setPushdate(jsonObj.optString("pushdate"));
        bean.setArticletype(jsonObj.optString("articletype"));
        bean.setCallee400(jsonObj.optString("callee400"));
        bean.setAsklowpriceurl(jsonObj.optString("asklowpriceurl"));
        JSONArray discountList = jsonObj.optJSONArray("productlist");
        // Entries of productlist that are not JSON objects are skipped; each kept entry maps only
        // hangqinpric, discountpric and currentpric.
        List<ShopGuideDiscount> discountBeans = new ArrayList<>();
        if (discountList != null) {
            for (int i = 0; i < discountList.length(); i++) {
                JSONObject discountObj = discountList.optJSONObject(i);
                if (discountObj == null) {
                    continue;
                }
                ShopGuideDiscount discount = new ShopGuideDiscount();
                discount.setHangqinpric(discountObj.optString("hangqinpric"));
                discount.setDiscountpric(discountObj.optString("discountpric"));
                discount.setCurrentpric(discountObj.optString("currentpric"));
                discountBeans.add(discount);
            }
        }
        bean.setProductlist(discountBeans);

        // 是否已读
        List newsList = ViewBeanCache.findByField(NewsViewBean.class, "newsId",
                String.valueOf(bean.getInfoid()));
        // Any matching cached record counts as read; a null or empty result leaves it unread.
        if (newsList != null && newsList.size() > 0) {
            bean.setRead(true);
        } else {
            bean.setRead(false);
        }

        return bean;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
    }

    public int getInfoid() {
        return this.infoid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl() {
        return this.imgurl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setUrl_pc(String url_pc) {
        this.url_pc = url_pc;
    }

    public String getUrl_pc() {
        return this.url_pc;
    }

    public void setUrl_m(String url_m) {
        this.url_m = url_m;
    }

    public String getUrl_m() {
        return this.url_m;
    }

    public void setUrl_app(String url_app) {
        this.url_app = url_app;
    }

    public String getUrl_app() {
        return this.url_app;
    }

    public void setPushdate(String pushdate) {
        this.pushdate = pushdate;
    }

    public String getPushdate() {
        return this.pushdate;
    }

    public void setArticletype(String articletype) {
        this.articletype = articletype;
    }

    public String getArticletype() {
        return this.articletype;
    }

    public void setProductlist(List<ShopGuideDiscount> productlist) {
        this.productlist = productlist;
    }

    public List<ShopGuideDiscount> getProductlist() {
        return this.productlist;
    }

    public String getCallee400() {
        return callee400;
    }

    public void setCallee400(String callee400) {
        this.callee400 = callee400;
    }

    public String getAsklowpriceurl() {
        return asklowpriceurl;
    }

    public void setAsklowpriceurl(String asklowpriceurl) {
        this.asklowpriceurl = asklowpriceurl;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
