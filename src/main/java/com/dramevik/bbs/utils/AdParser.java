/*
 * Builds ad entities from one ad object of a server JSON response: parseAd fills an ADEntity and
 * parseCircleAd a CircleAdEntity, and both share the same first half. Each copies the top-level
 * ids, stamps the current time, and copies the show_detection and click_detection URL arrays. It
 * then takes one index from WeightedRandom and reads the matching oid and material list entry.
 * They differ in how the chosen entry is checked: parseAd needs a big picture or one of three
 * small ones, while parseCircleAd derives a display flag from up to nine pictures or a video, and
 * both return null on rejection.
 */
package com.dramevik.bbs.utils;

import android.text.TextUtils;

import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.entity.CircleAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdParser {

    /**
     * 解析广告数据
     */
    public static ADEntity parseAd(JSONObject obj) {
        ADEntity ad = new ADEntity();

        // optString gives an empty string rather than null for a missing key, so these fields are
        // never null.
        ad.setAid(obj.optString("id"));
        ad.setOrder_id(obj.optString("order_id"));
        ad.setAdPosition(obj.optString("title"));
        // Stores the parse time in milliseconds from the device clock, not a value taken from the
        // response.
        ad.setTimeOver(System.currentTimeMillis());

        try {
            JSONArray show_detection = obj.optJSONArray("show_detection");
            // A missing, non-array or empty show_detection becomes a zero-length array, so later
            // code can loop over impressions without a null check.
            if (null != show_detection && 0 < show_detection.length()) {
                String[] impressions = new String[show_detection.length()];
                for (int i = 0; i < show_detection.length(); i++) {
                    // A failing getString on any element jumps to the catch, so the whole ad is
                    // dropped instead of keeping a partial list.
                    impressions[i] = show_detection.getString(i);
                }
                ad.setImpression(impressions);
            } else {
                ad.setImpression(new String[0]);
            }

            JSONArray click_detection = obj.optJSONArray("click_detection");
            if (null != click_detection && 0 < click_detection.length()) {
                String[] clicks = new String[click_detection.length()];
                for (int i = 0; i < click_detection.length(); i++) {
                    clicks[i] = click_detection.getString(i);
                }
                ad.setClick(clicks);
            } else {
                ad.setClick(new String[0]);
            }
        } catch (JSONException e) {
            // Returning null here rejects the ad outright when a tracking list cannot be read, so
            // every caller has to handle a null result.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // 必要数据解析失败
            return null;
        }

        JSONObject material = obj.optJSONObject("material");
        JSONArray probabilities = material.optJSONArray("num");
        // One index is drawn once and reused for oid and list, so the id and the content come from
        // the same slot: an index of 1 takes oid[1] and list[1].
        int index = WeightedRandom.pickWeightedIndex(probabilities);

        JSONArray oids = material.optJSONArray("oid");
        if (null != oids && 0 < oids.length()) {
            // optString at an index past the end of oids gives an empty string instead of
            // throwing, so a shorter oid array leaves cid empty.
            ad.setCid(oids.optString(index));
        }
        JSONArray list = material.optJSONArray("list");
        // When list is missing or empty, the ad is still returned with only ids and tracking URLs,
        // and with no title, images or picture count.
        if (null != list && 0 < list.length()) {
            JSONObject content = list.optJSONObject(index);
            ad.setAdTitle(content.optString("text"));
            ad.setAdClickUrl(content.optString("url"));
            ad.setAdImageUrl(content.optString("pic_1"));
            ad.setBigpic(content.optString("bigpic"));
            ad.setAdImageUrl2(content.optString("pic_2"));
            ad.setAdImageUrl3(content.optString("pic_3"));
            // Counts the non-empty small pictures; for example, pic_1 and pic_3 set with pic_2
            // empty gives 2.
            int pic_num = 0;
            if (!TextUtils.isEmpty(ad.getAdImageUrl())) {
                pic_num++;
            }
            if (!TextUtils.isEmpty(ad.getAdImageUrl2())) {
                pic_num++;
            }
            if (!TextUtils.isEmpty(ad.getAdImageUrl3())) {
                pic_num++;
            }
            ad.setPicNum(pic_num);
            // Rejects only an entry with neither a big picture nor any small one, so an entry with
            // only bigpic passes with picNum 0.
            if (TextUtils.isEmpty(content.optString("bigpic")) && pic_num == 0) {
                return null;
            }
            ad.setType(content.optString("type"));
            ad.setAdId(content.optString("id"));
        }
        return ad;
    }

    /**
     * 解析 CircleAdEntity 广告数据
     */
    public static CircleAdEntity parseCircleAd(JSONObject obj) {
        CircleAdEntity ad = new CircleAdEntity();

        ad.setAid(obj.optString("id"));
        ad.setOrder_id(obj.optString("order_id"));
        ad.setAdPosition(obj.optString("title"));
        ad.setTimeOver(System.currentTimeMillis());

        try {
            JSONArray show_detection = obj.optJSONArray("show_detection");
            if (null != show_detection && 0 < show_detection.length()) {
                String[] impressions = new String[show_detection.length()];
                for (int i = 0; i < show_detection.length(); i++) {
                    impressions[i] = show_detection.getString(i);
                }
                ad.setImpression(impressions);
            } else {
                ad.setImpression(new String[0]);
            }

            JSONArray click_detection = obj.optJSONArray("click_detection");
            if (null != click_detection && 0 < click_detection.length()) {
                String[] clicks = new String[click_detection.length()];
                for (int i = 0; i < click_detection.length(); i++) {
                    clicks[i] = click_detection.getString(i);
                }
                ad.setClick(clicks);
            } else {
                ad.setClick(new String[0]);
            }
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // 必要数据解析失败
            return null;
        }

        JSONObject material = obj.optJSONObject("material");
        JSONArray probabilities = material.optJSONArray("num");
        int index = WeightedRandom.pickWeightedIndex(probabilities);

        JSONArray oids = material.optJSONArray("oid");
        if (null != oids && 0 < oids.length()) {
            ad.setCid(oids.optString(index));
        }

        JSONArray list = material.optJSONArray("list");
        if (null != list && 0 < list.length()) {
            JSONObject content = list.optJSONObject(index);
            // Logo, content and the two video fields are extra to this entity, and missing keys
            // give empty strings.
            ad.setLogo(content.optString("logo"));
            ad.setAdTitle(content.optString("text"));
            ad.setAdContent(content.optString("content"));
            ad.setAdClickUrl(content.optString("url"));
            ad.setType(content.optString("type"));
            ad.setAdId(content.optString("id"));
            ad.setVideoUrl(content.optString("videourl"));
            ad.setVideoPicUrl(content.optString("picurl"));
            // Collects pic_1 to pic_9 in order and skips empty ones, so the positions close up:
            // pic_2 and pic_7 set yield a list of two, with pic_2 first.
            List<String> images = new ArrayList<>();
            if (!TextUtils.isEmpty(content.optString("pic_1"))) {
                images.add(content.optString("pic_1"));
            }
            if (!TextUtils.isEmpty(content.optString("pic_2"))) {
                images.add(content.optString("pic_2"));
            }
            if (!TextUtils.isEmpty(content.optString("pic_3"))) {
                images.add(content.optString("pic_3"));
            }
            if (!TextUtils.isEmpty(content.optString("pic_4"))) {
                images.add(content.optString("pic_4"));
            }
            if (!TextUtils.isEmpty(content.optString("pic_5"))) {
                images.add(content.optString("pic_5"));
            }
            if (!TextUtils.isEmpty(content.optString("pic_6"))) {
                images.add(content.optString("pic_6"));
            }
            if (!TextUtils.isEmpty(content.optString("pic_7"))) {
                images.add(content.optString("pic_7"));
            }
            if (!TextUtils.isEmpty(content.optString("pic_8"))) {
                images.add(content.optString("pic_8"));
            }
            if (!TextUtils.isEmpty(content.optString("pic_9"))) {
                images.add(content.optString("pic_9"));
            }
            ad.setImageList(images);
            // No images but both a video URL and a video picture gives flag 2, exactly one image
            // gives 0, and two to nine give 1. No images without that video pair rejects the ad.
            // Images take precedence, so an entry with a video and one picture gets 0.
            if (images.size() == 0 && !TextUtils.isEmpty(ad.getVideoUrl()) && !TextUtils.isEmpty(ad.getVideoPicUrl())) {
                ad.setFlag(2);
            } else if (images.size() == 1) {
                ad.setFlag(0);
            } else if (images.size() > 1) {
                ad.setFlag(1);
            } else {
                return null;
            }

        }
        return ad;
    }

}
