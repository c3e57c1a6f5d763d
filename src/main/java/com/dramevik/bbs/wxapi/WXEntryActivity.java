package com.dramevik.bbs.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * @function 微信回调
 */
public class WXEntryActivity extends WXCallbackActivity{

}
