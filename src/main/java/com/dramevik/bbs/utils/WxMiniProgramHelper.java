/*
 * Checks through UMShareAPI whether WeChat is installed and reports the answer by callback.
 * Sending the WXLaunchMiniProgram request is a separate call that creates a fresh IWXAPI each
 * time.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.SampleApplicationLike;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Description:用于启动微信小程序
 */
public class WxMiniProgramHelper {

    public static final int miniProgramType = 0;// 正式版

    /**
     * 判断是否安装了微信客户端，并回调结果
     */
    public static void openMiniProgramIfInstalled(Context context, final MiniProgramCallback callback) {
        // A non-Activity context calls neither callback method and only logs, so callers may get
        // no answer at all.
        if(context instanceof  Activity){
            if(isWeixinInstalled((Activity) context, SHARE_MEDIA.WEIXIN)) {
                if(callback != null) {
                    callback.onInstalled();
                }
            } else {
                if(callback != null) {
                    callback.onNotInstalled();
                }
            }
        } else {
            Logger2.info("WXMini", "非activity无法启动微信小程序");
        }

    }

    /**
     * 不要直接调用此方法，应该使用openMiniProgramIfInstalled方法来判断
     */
    public static void launchMiniProgram(String appId, String userName,String path) {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(SampleApplicationLike.getAppContext(), "WECHAT_APP_ID_PLACEHOLDER");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // Every launch uses the shared miniProgramType constant; to target another build, change
        // that constant.
        req.miniprogramType = miniProgramType;// 可选打开 开发版，体验版和正式版
        mWxApi.sendReq(req);
    }


    /**
     * 判断微信是否安装
     * @return true 已安装微信 false 未安装微信
     */
    public static boolean isWeixinInstalled(Activity activity, SHARE_MEDIA media) {
        // Delegates the install check to UMShareAPI for the given media type, so it can test share
        // targets other than WEIXIN too.
        return UMShareAPI.get(activity).isInstall(activity, media);
    }

    public interface MiniProgramCallback {
        void onInstalled();
        void onNotInstalled();
    }
}
