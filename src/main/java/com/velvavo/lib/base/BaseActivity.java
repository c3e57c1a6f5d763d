/*
 * Fixes the setup order: the layout is set first so that initView can find views, and initData
 * runs last, once views exist.
 */
package com.velvavo.lib.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 页面模板：onCreate 里依次 setContentView(getLayoutId())、initView()、initData()
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();
}
