/*
 * Static helpers for SOS screens: one keeps a most-recent-first city history in the file cache
 * under a fixed key, the other opens the feedback screen for an issue id.
 */
package com.dramevik.bbs.sos.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.util.FileCache;
import com.dramevik.bbs.sos.activity.SosFeedbackActivity;
import com.dramevik.bbs.sos.model.SosLocationModel;

import java.util.ArrayList;
import java.util.List;

public class SosActions {

    /**
     * 保存定位返回的城市
     * 最多只保存9条，超过删除最后一条
     * 新加的是置顶，如果已经存在只把新的替换到第一位
     *
     * @param context
     * @param sosModel
     */
    public static void saveLocationHistory(Context context, SosLocationModel sosModel){
        // The whole list is read and written under this one key; a missing cache starts an empty
        // list.
        List<SosLocationModel> fileArray = (List<SosLocationModel>) FileCache
                .readObject("sosLocationHistoryCity");
        if (fileArray == null)
            fileArray = new ArrayList<SosLocationModel>();
        if (fileArray.size() > 0) {
            for (int i = 0; i < fileArray.size(); i++) {
                // The new model's city must not be null, since equals is called on it.
                if (sosModel.getLocationCity().equals(
                        fileArray.get(i).getLocationCity())) {
                    fileArray.remove(i);
                }
            }
        }
        // A full list of 9 with a new city drops its last entry and takes the new one at index 0,
        // staying at 9; a repeated city is removed first and so moves to the top.
        if (fileArray.size() == 9) {
            fileArray.remove(fileArray.size() - 1);
        }
        if (fileArray.size() > 0) {
            fileArray.add(0, sosModel);
        } else {
            fileArray.add(sosModel);
        }
        FileCache.saveObject(fileArray, "sosLocationHistoryCity");
    }

    /*--------跳转到SOS反馈页--------*/
    public static void openFeedback(Activity activity, String issueId) {
        Intent intent = new Intent(activity, SosFeedbackActivity.class);
        // The id travels under the feedback activity's simple class name as the extra key.
        intent.putExtra(SosFeedbackActivity.class.getSimpleName(), issueId);
        activity.startActivity(intent);
    }
}
