/*
 * Holds one vehicle series with its ids, name, logo, url, group name and stop-make code. It
 * derives a min and max price from the JSON price string when that string is set. Two instances
 * count as equal when their series names match, and hashCode follows the same field.
 */
package com.dramevik.bbs.product.bean;

import android.text.TextUtils;

import com.common.ui.BaseBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class SeriesCarBean extends BaseBean {
    private String F_SeriesId;
    private String F_SeriesName;
    private String logo;
    private String url;
    private String priceScope;
    private String F_IsStopMake;
    private String F_BrandId;
    private String F_CateId;
    private String F_SubCategoryId;
    /**
     * min and max have no setters; they change only inside setPriceScope.
     */
    private String min;
    private String max;
    /**
     * Group name that the popup adapter compares between neighbouring rows to place titles and
     * dividers.
     */
    private String grounpName;

    public String getGrounpName() {
        return grounpName;
    }

    public void setGrounpName(String grounpName) {
        this.grounpName = grounpName;
    }

    public void setF_SeriesId(String F_SeriesId) {
        this.F_SeriesId = F_SeriesId;
    }

    public String getF_SeriesId() {
        return F_SeriesId;
    }


    public void setF_SeriesName(String F_SeriesName) {
        this.F_SeriesName = F_SeriesName;
    }

    public String getF_SeriesName() {
        return F_SeriesName;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }


    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }


    public String getPriceScope() {
        return priceScope;
    }

    /**
     * Parses the string as a JSON object and copies its "min" and "max" values as strings. For
     * {"min":"8","max":"12"}, min becomes "8" and max becomes "12", and a missing key gives an
     * empty string. If parsing fails, the error is printed, min and max keep their earlier values,
     * and the raw string is still stored.
     */
    public void setPriceScope(String priceScope) {
        try {
            JSONObject object = new JSONObject(priceScope);
            min = object.optString("min");
            max = object.optString("max");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        this.priceScope = priceScope;
    }

    public void setF_IsStopMake(String F_IsStopMake) {
        this.F_IsStopMake = F_IsStopMake;
    }

    public String getF_IsStopMake() {
        return F_IsStopMake;
    }


    public void setF_BrandId(String F_BrandId) {
        this.F_BrandId = F_BrandId;
    }

    public String getF_BrandId() {
        return F_BrandId;
    }


    public void setF_CateId(String F_CateId) {
        this.F_CateId = F_CateId;
    }

    public String getF_CateId() {
        return F_CateId;
    }


    public void setF_SubCategoryId(String F_SubCategoryId) {
        this.F_SubCategoryId = F_SubCategoryId;
    }

    public String getF_SubCategoryId() {
        return F_SubCategoryId;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj == this) {
            ret = true;
        } else if (obj instanceof SeriesCarBean) {
            SeriesCarBean car = (SeriesCarBean) obj;
            // Only the series name is compared, so two series with different ids but the same name
            // are equal, and two null names also compare equal.
            ret = TextUtils.equals(F_SeriesName, car.F_SeriesName);
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal beans always share a hash code.
        return F_SeriesName == null ? 0 : F_SeriesName.hashCode();
    }
}
