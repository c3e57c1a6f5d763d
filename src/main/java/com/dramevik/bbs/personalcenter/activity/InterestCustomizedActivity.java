/*
 * Shows the server's list of interest labels in a grid, lets the user toggle them, and posts the
 * chosen label ids back. initEvents reads the launch flag and builds the adapter, then requests
 * the labels. loadHandler fills labelList and seeds selectedIds and selectedNames from labels the
 * server already marks checked. Each grid click flips a label's labelChecked between "0" and "1"
 * and mirrors that in the two selection lists. startExperience posts the comma-joined ids; on
 * success submitHandler caches them and leaves either to MainActivity or back through the settings
 * path.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.ui.BaseFragmentActivity;
import com.common.util.EventDispatcher;
import com.common.util.FileCache;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.InterestLabel;
import com.dramevik.bbs.personalcenter.adapter.InterestLabelAdapter;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有标签列表，展示给用户，用于定制贴子数据
 */

public class InterestCustomizedActivity extends BaseFragmentActivity {

    /**
     * 定制标签控件
     */
    @BindView(R.id.interest_customized_gv)
    protected GridView interestCustomizedGv;

    /**
     * 开启体验控件
     */
    @BindView(R.id.start_experience_tv)
    protected TextView startExperienceTv;

    //上个界面传递过来的数据 1：首次登录，0：设置中进入
    private int flag = 1;

    //标签数据列表
    private List<InterestLabel> labelList;

    //标签数据适配器
    private InterestLabelAdapter labelAdapter;

    //选中的标签数据列表
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Kept parallel to selectedIds: entry i of each list belongs to the same label, so every add
     * and every remove is done on both lists together.
     */
    private List<String> selectedNames = new ArrayList<>();

    //选中的标签文本用逗号隔开
    private String selectedIdsText = "";

    /**
     * 跳转的
     * @param mActivity 启动的界面
     * @param flag      数据所需状态
     */
    public static void start(Context mActivity, int flag) {
        // The flag extra later decides where onBackPressed, skip and a successful submit send the
        // user.
        Intent intent = new Intent(mActivity, InterestCustomizedActivity.class);
        intent.putExtra("flag", flag);//flag是1代表是首次登陆，0代表是从设置里面进来的
        mActivity.startActivity(intent);
    }

    @Override
    protected void initBeforeCreate() {
        Logger2.info("Tag", "onBefore()");
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_interest_customized);
        // Binding must follow setContentView because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initEvents() {
        // initFields must run before loadLabels, because the response handler appends to labelList
        // and calls the adapter, both created there.
        initFields();
        loadLabels();

        //标签的点击事件
        interestCustomizedGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position is used directly as an index into labelList, the same list handed to
                // the adapter in loadHandler.
                String labelId = labelList.get(position).getLabelId();
                String labelName = labelList.get(position).getLabelName();
                //遍历整个集合,目的是筛选中点击的那一个
                for (int i = 0; i < labelList.size(); i++) {
                    if (labelId.equals(labelList.get(i).getLabelId())) {
                        // A value other than "0" or "1" is left as is, and the branches below then
                        // neither add nor remove the label.
                        if ("0".equals(labelList.get(position).getLabelChecked())) { //未被选中的
                            labelList.get(position).setLabelChecked("1");//修改为被选中状态
                        } else if ("1".equals(labelList.get(position).getLabelChecked())) { //被选中的
                            labelList.get(position).setLabelChecked("0");//修改为未被选中状态
                        }
                    }
                }
                labelAdapter.notifyDataSetChanged();//通知适配器刷新
                // The new state decides the list update, e.g. clicking an unchecked label with id
                // "5" sets it to "1" and appends "5" and its name.
                if ("1".equals(labelList.get(position).getLabelChecked())) {
                    Logger2.info("Tag", "labelId:" + labelId);
                    selectedIds.add(labelId);//添加到已经选择了标签id集合中
                    selectedNames.add(labelName);//添加到已经选择了标签名称集合中
                } else if ("0".equals(labelList.get(position).getLabelChecked())) {
                    if (selectedIds != null && selectedIds.size() > 0) {
                        for (int i = 0; i < selectedIds.size(); i++) {
                            // The id and the name at the same index are removed together so the
                            // two lists stay aligned.
                            if (labelId.equals(selectedIds.get(i))) {
                                selectedIds.remove(i);//移除已保存的标签Id
                                selectedNames.remove(i);//移除已保存的标签的名称
                                Logger2.info("Tag", "删除以保存的数据：" + labelId);
                            }
                        }
                    }
                }
                // The start button is enabled only while at least one label is selected, the same
                // rule loadHandler applies after loading.
                if (selectedIds != null && selectedIds.size() > 0) {
                    startExperienceTv.setBackgroundResource(R.drawable.shape_interest_customized_selected);
                    startExperienceTv.setClickable(true);
                    startExperienceTv.setEnabled(true);
                } else {
                    startExperienceTv.setBackgroundResource(R.drawable.shape_interest_customized_unselected);
                    startExperienceTv.setClickable(false);
                    startExperienceTv.setEnabled(false);
                }
            }
        });
    }


    /**
     * 初始化参数字段相关的
     */
    private void initFields() {
        // A missing extra defaults to 1, so an intent without it behaves like first login.
        flag = getIntent().getIntExtra("flag", 1);
        // The button stays disabled until a load returns a checked label or the user picks one.
        startExperienceTv.setClickable(false);
        startExperienceTv.setEnabled(false);

        //初始化标签为集合数据
        labelList = new ArrayList<>();
        labelAdapter = new InterestLabelAdapter(this);//接收适配器
        interestCustomizedGv.setAdapter(labelAdapter);//设置适配器
    }

    /**
     * 获取服务器数据
     */
    private void loadLabels() {
        //判断网络状态
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, "网络异常，您可以到设置中进行设置阅读偏好！");
        } else {
            RequestParams params = new RequestParams();
            // The request carries the device number and user id; the response marks each label
            // with lableChecked.
            params.put("DeviceNum", DeviceUtils.getDeviceNum(this));
            params.put("Uid", PreferenceUtils.getUid(this));//将自己的Uid传递过去
            Logger2.info("Tag", params.toString());
            // loadHandler treats what 1 as success with the response text in obj, and what 0 as
            // failure.
            HttpUtils.postWithContextHandler(this, "https://api.forum.example/Lable/app/List.aspx", params, loadHandler);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is constructed on the UI thread,
     * so handleMessage runs on that thread and may update views.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: //请求成功
                    String result = (String) msg.obj;
                    Logger2.info("Tag", "result:" + result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // Only status "0" counts as success; the keys are spelled "lable" and
                            // must match the response exactly.
                            if ("0".equals(object.getString("status"))) {
                                JSONArray array = object.getJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        InterestLabel label = new InterestLabel();
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        // A missing key makes getString throw JSONException, which
                                        // skips the rest of the loop and the adapter update below.
                                        label.setLabelId(jsonObject.getString("lableId"));
                                        label.setLabelName(jsonObject.getString("lableName"));
                                        label.setLabelImg(jsonObject.getString("lableImg"));
                                        label.setLabelChecked(jsonObject.getString("lableChecked"));
                                        //将已选中的数据添加到集合中
                                        if ("1".equals(jsonObject.getString("lableChecked"))) {
                                            selectedIds.add(jsonObject.getString("lableId"));
                                            selectedNames.add(jsonObject.getString("lableName"));
                                        }
                                        labelList.add(label);//添加标签数据到集合中
                                    }
                                    labelAdapter.setLabels(labelList);
                                    labelAdapter.notifyDataSetChanged();
                                    if (selectedIds != null && selectedIds.size() > 0) {
                                        startExperienceTv.setBackgroundResource(R.drawable.shape_interest_customized_selected);
                                        startExperienceTv.setClickable(true);
                                        startExperienceTv.setEnabled(true);
                                        //将已选择的数据保存
                                        for (int a = 0; a < selectedIds.size(); a++) {
                                            selectedIdsText += selectedIds.get(a) + ",";
                                        }
                                        // Cuts at the last comma, so "3,8," becomes "3,8"; this
                                        // branch only runs with a non-empty list, so a comma is
                                        // present.
                                        selectedIdsText = selectedIdsText.substring(0, selectedIdsText.lastIndexOf(",")).trim();//截取最后一个逗号前面的数据
                                        // Caches the server's current selection under the same key
                                        // a successful submit writes.
                                        FileCache.saveObject(selectedIdsText, "UserInterestCustomized");
                                    } else {
                                        startExperienceTv.setBackgroundResource(R.drawable.shape_interest_customized_unselected);
                                        startExperienceTv.setClickable(false);
                                        startExperienceTv.setEnabled(false);
                                    }
                                }
                            } else {
                                Logger2.info("Tag", "数据状态值不为0");
                            }
                        } catch (JSONException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    } else {
                        Logger2.info("Tag", "数据为空");
                    }
                    break;
                // On failure only a log line is written and the grid stays as it was.
                case 0: //请求失败
                    Logger2.info("Tag", "请求失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 返回按钮（自定义的返回可以直接调onBackPressed()方法）
     */
    public void back(View view) {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        //首次登录 跳首页
        if (flag == 1) {
            // With flag 1 the main screen is started before this activity closes; otherwise it
            // just closes, returning to the screen that launched it.
            startActivity(new Intent(this, MainActivity.class));
        }
        //正常设置中 返回设置
        finish();
    }

    /**
     * 开始体验按钮
     */
    public void startExperience(View view) {
        //判断网络状态
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, "网络异常，请稍后重试！");
        } else {
            // Reset first so ids joined during loading are not repeated; the text is rebuilt from
            // selectedIds, e.g. ["2","9"] gives "2,9".
            selectedIdsText = "";
            //提交已选中的标签数据
            for (int i = 0; i < selectedIds.size(); i++) {
                selectedIdsText += selectedIds.get(i) + ",";
            }
            selectedIdsText = selectedIdsText.substring(0, selectedIdsText.lastIndexOf(",")).trim();//截取最后一个逗号前面的数据
            RequestParams params = new RequestParams();
            params.put("DeviceNum", DeviceUtils.getDeviceNum(this));
            params.put("Uid", PreferenceUtils.getUid(this));//将自己的Uid传递过去
            // The parameter name uses the same "Lable" spelling as the response keys.
            params.put("LableIds", selectedIdsText); //将已选择的标签的Id传递过去
            Logger2.info("Tag", params.toString());
            HttpUtils.postWithContextHandler(this, "https://api.forum.example/Lable/app/Check.aspx", params, submitHandler);
        }
    }

    /**
     * 开始体验按钮提交数据的Handler
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: //请求成功
                    String result = (String) msg.obj;
                    Logger2.info("Tag", "选择标签：" + result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if ("0".equals(object.getString("status"))) {
                                //提交设置阅读偏好数据
                                String selectedCurrent = "";
                                // Names are joined with "|", e.g. ["Cars","Music"] becomes
                                // "Cars|Music", and sent as the analytics value.
                                for (int i = 0; i < selectedNames.size(); i++) {
                                    selectedCurrent += selectedNames.get(i) + "|";
                                }
                                selectedCurrent = selectedCurrent.substring(0, selectedCurrent.lastIndexOf("|")).trim();
                                AnalyticsTracker.trackAction(InterestCustomizedActivity.this, "提交阅读偏好", selectedCurrent);

                                // Stores the ids text built in startExperience, so the cache
                                // matches what the server just accepted.
                                FileCache.saveObject(selectedIdsText, "UserInterestCustomized");
                                //首次登录
                                if (flag == 1) {
                                    Intent intent = new Intent(InterestCustomizedActivity.this, MainActivity.class);
                                    startActivity(intent);
                                } else {
                                    // Requires XiTongSheZhiActivity.instance to be non-null
                                    // whenever flag is not 1; the two events are dispatched with
                                    // empty argument arrays.
                                    XiTongSheZhiActivity.instance.finish();
                                    EventDispatcher.dispatchEvent(12289, new Object[]{});
                                    EventDispatcher.dispatchEvent(12290, new Object[]{});
                                }
                                finish();
                            } else {
                                Logger2.info("Tag", "数据状态值不为0");
                            }
                        } catch (JSONException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    } else {
                        Logger2.info("Tag", "数据为空");
                    }
                    break;
                case 0: //请求失败
                    Logger2.info("Tag", "请求失败");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 跳过
     */
    public void skip(View view) {
        // Leaves the same way as a successful submit, but nothing is posted, cached or tracked.
        if (flag == 1) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            XiTongSheZhiActivity.instance.finish();
            EventDispatcher.dispatchEvent(12289, new Object[]{});
            EventDispatcher.dispatchEvent(12290, new Object[]{});
        }
        finish();

    }


}
