/*
 * Sends three user-task requests, each tagged with its own id (4097 task list, 4098 reward claim,
 * 4099 unclaimed-reward query) and passing itself as the callback. Every request carries the
 * signed-in uid from PreferenceUtils. Successful responses reaching onStatusWithText are not acted
 * on. Failures are forwarded to listeners through notifyErrorMessage under the same id.
 */
package com.dramevik.bbs.personalcenter.presenter;

import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.SampleApplicationLike;

public class AppTaskPresenter extends CallbackHub {
    /* 发起获取任务列表请求*/
    public void requestTasks(){
        String url = "https://bbs-api.autoportal.example/interface/app/index.php?action=AppTask";
        HttpHelper.get(4097,url,this,"uid", PreferenceUtils.getUidDefault());
    }


    /* 发起获取领取任务奖励请求 */
    public void claimReward(String taskId){
        String url = "https://bbs-api.autoportal.example/interface/app/index.php?";
        // Besides the uid, the claim also sends the stored auth value, which is read with the
        // application context.
        HttpHelper.get(4098,url,this,
                "method","achieveReward",
                "action","AppTask",
                "auth", PreferenceUtils.getAuth(SampleApplicationLike.appContext),
                "taskid",taskId,
                "uid",PreferenceUtils.getUidDefault());
    }


    //查询任务是否有奖励未领取
    public void queryUnclaimedReward(){
        String url = "https://bbs-api.autoportal.example/interface/app/index.php?";
        HttpHelper.get(4099,url,
                this,
                "action","AppTask",
                "uid",PreferenceUtils.getUidDefault(),
                "unclaimedRewardNum","1");
    }


    @Override
    public void onStatusWithText(int taskId, String statusText) {

    }

    @Override
    public void onErrorWithText(int taskId, String errorMessage) {
        notifyErrorMessage(taskId,errorMessage);

    }
}
