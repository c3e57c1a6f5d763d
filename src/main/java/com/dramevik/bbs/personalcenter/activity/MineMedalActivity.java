/*
 * Loads the signed-in user's medals with one GetUser request and shows them in a grid.
 * PersonalCenterModel calls onResult with key 4098; the first list item supplies the level and the
 * rest fill the shared medals list behind the adapter. Tapping a grid cell opens a dialog for the
 * medal at that position, and tapping the level text opens the grade screen. The back key first
 * tries to close the medal dialog.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.common.callbacks.ResponseListener;
import com.common.ui.BaseFragmentActivity;
import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.personalcenter.bean.MineMedal;
import com.dramevik.bbs.personalcenter.popup.MedalDialogHelper;
import com.dramevik.bbs.personalcenter.presenter.PersonalCenterModel;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的勋章。勋章列表与他人主页相同，取自 GetUser（4098）：第一项是等级，其余是勋章，
 * 已获得的显示彩色图，未获得的显示灰色图；点一枚勋章弹出它的说明
 */
public class MineMedalActivity extends BaseFragmentActivity implements ResponseListener {

    private TextView gradeTv;
    private TextView noResultTv;
    private GridView medalGv;
    /**
     * The adapter and the item-click handler both use this same list instance, so it is changed in
     * place with clear and addAll, never replaced.
     */
    private List<MineMedal> medals = new ArrayList<>();
    private BaseListAdapter<MineMedal> adapter;
    private PersonalCenterModel requestModel;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_mine_medal);
    }

    @Override
    public void initEvents() {
        findClickView(R.id.iv_go_back).setVisibility(View.VISIBLE);
        setText(R.id.tv_main_title, "我的勋章");
        gradeTv = findClickView(R.id.tv_medal_grade);
        noResultTv = findView(R.id.tv_no_result);
        medalGv = findView(R.id.gv_medal);
        adapter = new BaseListAdapter<MineMedal>(this, medals, R.layout.item_mine_medal) {
            @Override
            public void convert(ListViewHolder holder, MineMedal medal) {
                holder.setText(R.id.tv_medal_name, medal.getName());
                // Only the exact string "1" counts as obtained. Any other value, including null,
                // shows the gray image and the not-obtained label.
                if (TextUtils.equals(medal.getIs_get(), "1")) {
                    holder.setText(R.id.tv_medal_state, "已获得");
                    // Obtained medals are drawn fully opaque and the others at 0.6 alpha, on top
                    // of the gray image.
                    holder.loadImage(R.id.iv_medal, medal.getImgurl()).setAlpha(1.0f);
                } else {
                    holder.setText(R.id.tv_medal_state, "未获得");
                    holder.loadImage(R.id.iv_medal, medal.getGrayimgurl()).setAlpha(0.6f);
                }
            }
        };
        medalGv.setAdapter(adapter);
        medalGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MedalDialogHelper.showMedalDialog(MineMedalActivity.this, medals.get(position));
            }
        });

        requestModel = new PersonalCenterModel(this);
        loadMedals();
    }

    private void loadMedals() {
        // Without a network no request is sent and no loading indicator appears; the error text
        // takes the place of the grid.
        if (!UserHelper.isNetworkAvailable(this)) {
            noResultTv.setVisibility(View.VISIBLE);
            noResultTv.setText(getResources().getString(R.string.network_err));
            return;
        }
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetUser");
        params.put("type", "user");
        params.put("uid", PreferenceUtils.getUidDefault());
        // Key 4098 is the value onResult checks, so changing one requires changing the other.
        requestModel.requestBbsApi(4098, params);
    }

    @Override
    public void onResult(int key, ApiResponse response) {
        // Results for any other key are ignored and leave the loading indicator as it is.
        if (key != 4098) {
            return;
        }
        hideLoading();
        // A nonzero code shows the server message both as a toast and in the empty-state text, and
        // the current grid is left unchanged.
        if (response.code != 0) {
            ToastUtils.showShortToast(this, response.msg);
            noResultTv.setVisibility(View.VISIBLE);
            noResultTv.setText(response.msg);
            return;
        }
        List<MineMedal> list = (List<MineMedal>) response.data;
        // 第一项是等级
        gradeTv.setText("Lv." + list.get(0).getLevel());
        medals.clear();
        // subList is only a view of the response list; addAll copies its elements into medals.
        medals.addAll(list.subList(1, list.size()));
        adapter.notifyDataSetChanged();
        noResultTv.setVisibility(medals.isEmpty() ? View.VISIBLE : View.GONE);
        // The text is set even when the view is hidden, so it is ready whenever the list is empty.
        noResultTv.setText("还没有勋章");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.tv_medal_grade:
                startActivity(new Intent(this, MineGradeActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // dismissLoading returns true when it closed a dialog, in which case the key press is used
        // up and the screen stays open.
        if (!MedalDialogHelper.dismissLoading(this)) {
            super.onBackPressed();
        }
    }
}
