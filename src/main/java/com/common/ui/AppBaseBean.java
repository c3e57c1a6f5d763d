/*
 * LitePal-backed base bean with a JSON mapping hook that returns null.
 */
package com.common.ui;

import org.json.JSONObject;
import org.litepal.crud.LitePalSupport;

public class AppBaseBean extends LitePalSupport {

    public static AppBaseBean mapData(JSONObject jsonObject) {
        return null;
    }
}
