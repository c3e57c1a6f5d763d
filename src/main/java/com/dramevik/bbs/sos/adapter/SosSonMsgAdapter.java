/*
 * Binds each SOS message item to its row and handles taps on the row. convert fills the row from a
 * SosMsgSonModel and stores the model as a view tag keyed by that view's own id. The shared
 * itemClickListener reads the model back with the same key, then clears unread and opens details,
 * opens feedback, or opens a user profile. The selected position is only stored and returned here.
 */
package com.dramevik.bbs.sos.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.common.util.CommonUtils;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.sos.helper.SosActions;
import com.dramevik.bbs.sos.model.SosMsgSonModel;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.StatTracker;

import java.util.List;

public class SosSonMsgAdapter extends BaseListAdapter<SosMsgSonModel> {

    private int selectedPosition = 0;

    public SosSonMsgAdapter(Activity activity, List<SosMsgSonModel> mDataList) {
        super(activity, mDataList, R.layout.adapter_son_msg_son);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(ListViewHolder helper, SosMsgSonModel sosSon) {
        // The tag key must equal the view id, because the listener looks the model up with
        // v.getTag(v.getId()).
        helper.getView(R.id.lay_item).setTag(R.id.lay_item, sosSon);
        helper.getView(R.id.lay_item).setOnClickListener(itemClickListener);
        helper.getView(R.id.tv_feedback).setTag(R.id.tv_feedback, sosSon);
        helper.getView(R.id.tv_feedback).setOnClickListener(itemClickListener);

        helper.setText14(R.id.tv_time, sosSon.getDate());
        if (TextUtils.isEmpty(sosSon.getSubtitle())) {
            helper.getView(R.id.tv_content).setVisibility(View.GONE);
        } else {
            helper.setText14(R.id.tv_content, sosSon.getSubtitle()).setVisibility(View.VISIBLE);
        }

        TextView mTitle = (TextView) helper.getView(R.id.tv_title);
        // With isvalid 1 the title says the coloured nickname accepted your answer, and tapping it
        // opens that user's profile. Otherwise the title is the content with topics linked, and
        // the listener is cleared so a recycled row does not keep it.
        if (sosSon.getIsvalid() == 1) {
            mTitle.setText(CommonUtils.fromHtmlColor("#5981B3", "", sosSon.getNikename(),
                    "采纳了你的回答"));
            mTitle.setOnClickListener(itemClickListener);
            mTitle.setTag(mTitle.getId(), sosSon);
        } else {
            mTitle.setText(RichTextLinkifier.linkifyTopics(sosSon.getContent(), activity));
            mTitle.setOnClickListener(null);
        }

        // Rows with unread messages get the light orange background; the row click sets unread to
        // 0, so the next bind uses the plain colour.
        if (sosSon.getUnread() > 0) {
            helper.getView(R.id.lay_item).setBackgroundColor(activity.getResources().getColor(R.color.bg_FFF7EB));//浅色背景
        } else {
            helper.getView(R.id.lay_item).setBackgroundColor(activity.getResources().getColor(R.color.light));
        }
        // All three status views are hidden first so a recycled row never keeps an earlier item's
        // badge; then at most one is shown.
        helper.getView(R.id.tv_feedback).setVisibility(View.GONE);
        helper.getView(R.id.tv_answer).setVisibility(View.GONE);
        helper.getView(R.id.tv_no_answer).setVisibility(View.GONE);
        // issolve 0 shows closed if closed, else the feedback link when the item's user id equals
        // the stored uid, else the no-answer label. Any issolve other than 0 or 1 shows the closed
        // badge only when closed.
        if (sosSon.getIssolve() == 1) { // 已解决
            helper.setTextReturn(R.id.tv_answer, "已解决").setVisibility(View.VISIBLE);
        } else if (sosSon.getIssolve() == 0) { // 未解决
            if (sosSon.getIsclose() == 1) { // 已关闭
                helper.setTextReturn(R.id.tv_answer, "已关闭").setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(sosSon.getUserid(), PreferenceUtils.getUidDefault())) { // 文案显示去反馈,点击进入反馈页面
                helper.getView(R.id.tv_feedback).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_no_answer).setVisibility(View.VISIBLE);
            }
        } else {
            if (sosSon.getIsclose() == 1) { // 已关闭
                helper.setTextReturn(R.id.tv_answer, "已关闭").setVisibility(View.VISIBLE);
            }
        }
        //回答的人数
        int total = sosSon.getTotal();
        // Every branch shows the same text, so total 5 and total 150 both render as the label, a
        // space and the number.
        if (total == 0) {
            helper.getView(R.id.tv_helpe_number).setVisibility(View.VISIBLE);
            helper.setText14(R.id.tv_helpe_number, "回答：" + " " + total);
        } else if (total < 10) {
            helper.getView(R.id.tv_helpe_number).setVisibility(View.VISIBLE);
            helper.setText14(R.id.tv_helpe_number, "回答：" + " " + total);
        } else if (total <= 99) {
            helper.getView(R.id.tv_helpe_number).setVisibility(View.VISIBLE);
            helper.setText14(R.id.tv_helpe_number, "回答：" + " " + total);
        } else {
            helper.getView(R.id.tv_helpe_number).setVisibility(View.VISIBLE);
            helper.setText14(R.id.tv_helpe_number, "回答：" + " " + total);
        }

        // Only the last row hides its divider; with 10 items that is position 9.
        if (helper.getPosition() == getCount() - 1) {
            helper.getView(R.id.line).setVisibility(View.GONE); // 底部分隔线
        } else {
            helper.getView(R.id.line).setVisibility(View.VISIBLE); // 底部分隔线
        }
    }

    /*--------item 点击监听--------*/
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lay_item: // item点击
                    ((SosMsgSonModel) v.getTag(v.getId())).setUnread(0);
                    notifyDataSetChanged();
                    SosDetailsActivity.start(activity, String.valueOf(((SosMsgSonModel) v.getTag(v.getId())).getId()));
                    break;
                case R.id.tv_feedback: // 去反馈
                    AnalyticsTracker.trackAction(activity, "求助问答", "我的求助-我发起的-点击去反馈");
                    StatTracker.sendAppStatFourParams(SampleApplicationLike.appContext, "我发起的 去反馈", "enter", "6", "2", "0",
                        String.valueOf(((SosMsgSonModel) v.getTag(v.getId())).getId()));
                    SosActions.openFeedback(activity, String.valueOf(((SosMsgSonModel) v.getTag(v.getId())).getId()));
                    break;
                case R.id.tv_title: // 标题--采纳
                    // This case fires only for titles bound with isvalid 1, the one case that sets
                    // this listener and tag.
                    SosMsgSonModel sosMsgSon = (SosMsgSonModel) v.getTag(v.getId());
                    TruckFriendUtils.openUserProfile(activity, sosMsgSon.getUserid());
                    break;
            }
        }
    };
}
