/*
 * Adds one forwarding request method to the base activity.
 */
package com.common.ui;

/**
 * 与 BaseAppCompatActivity 相同
 */
public abstract class BaseActivity extends BaseAppCompatActivity {

    /**
     * GET 请求，结果回到本页的 EventReporter 方法
     */
    public void requestWithTexts(int eventId, String url, String... parameters) {
        // Passes eventId, url and parameters on unchanged.
        reportEventWithTexts(eventId, url, parameters);
    }
}
