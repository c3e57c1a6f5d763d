/*
 * Shows a bottom-anchored enquiry sheet for one vehicle, collects a name and phone number, and
 * submits them as a sales lead. initViews lays out and animates the window and binds the views.
 * initEvents needs those bound views, so it must run after initViews. It reads the vehicle JSON
 * from the intent extras and then attaches the listeners. The two text watchers share the
 * nameFilled and phoneFilled flags, and the submit button's state is derived from both. A
 * successful reply or missing vehicle data closes the screen through onBackPressed, and finish
 * hides the keyboard and plays the exit animation.
 */
package com.dramevik.bbs.launch;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.ui.BaseAppCompatActivity;
import com.common.util.ImageLoader;
import com.velvavo.lib.callback.CodeCallback;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.view.HideKeyboardEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 询价
 */

public class EnquiryPriceActivity extends BaseAppCompatActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;//返回键
    @BindView(R.id.iv_car)
    ImageView ivCar;//车的图片
    @BindView(R.id.tv_car_title)
    TextView tvCarTitle;//车型名字
    @BindView(R.id.tv_car_price)
    TextView tvCarPrice;//车型价格
    @BindView(R.id.rl_car)
    RelativeLayout rlCar;//车型信息控件
    @BindView(R.id.tv_top_space)
    TextView tvTopSpace;//没有车型信息时，做占位用
    @BindView(R.id.tv_commit)
    TextView tvCommit;//提交
    @BindView(R.id.et_name)
    HideKeyboardEditText etName;//姓名
    @BindView(R.id.et_phone)
    HideKeyboardEditText etPhone;//电话
    @BindView(R.id.iv_clear_name)
    ImageView ivClearName;//清除姓名
    @BindView(R.id.iv_clear_phone)
    ImageView ivClearPhone;//清除电话
    @BindView(R.id.tv_statement)
    TextView tvStatement;//个人信息保护声明


    /**
     * True only while the name holds non-blank text; the phone watcher reads it to decide whether
     * submit can be enabled.
     */
    private boolean nameFilled = false;//姓名输入框是否填写完整
    /**
     * True only while the trimmed phone text is exactly 11 characters; the name watcher reads it
     * the same way.
     */
    private boolean phoneFilled = false;//手机号输入框是否填写完整
    /**
     * Read from the intent JSON; the screen only stays open when it is non-empty, and it is sent
     * as the truckid parameter on submit.
     */
    private String truckId;//车的id
    private InputMethodManager inputMethodManager;// 键盘管理

    @Override
    public void initViews() {
        // A touch outside the window finishes the activity, which goes through the finish override
        // below.
        setFinishOnTouchOutside(true);
        // The layout is inflated with no parent, so explicit MATCH_PARENT params are given when it
        // is set as the content view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_enquiry_price, null);
        setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //这里设置显示在底部
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and content height; onWindowAttributesChanged applies the changed attributes
        // so the sheet hugs the bottom edge.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);
        // Enter animation only; the matching exit animation is set in finish.
        overridePendingTransition(R.anim.anim_form_down_to_up, 0);//界面加载动画
        // Must follow setContentView so the bound ids can be found in the window's views.
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//获取键盘管理
        //下划线
        tvStatement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvStatement.getPaint().setAntiAlias(true);//抗锯齿

    }

    @Override
    public void initEvents() {
        // Intent data is read first. If it is incomplete, loadIntentData already starts closing
        // the screen, but the listeners are still attached afterwards.
        loadIntentData();
        setListeners();
    }

    /**
     * 加载数据
     */
    private void loadIntentData() {
        // Each failed guard falls through to the toast and close at the end. Only a parsed object
        // with a non-empty truckid reaches the early return. Example: data "{\"truckid\":\"\"}"
        // parses but skips the return and shows the missing-parameters toast.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String data = bundle.getString("data_enquiry_price");
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        if (object != null) {
                            // optString returns an empty string for a missing key, so an absent
                            // truckid fails the next check just like an empty one.
                            truckId = object.optString("truckid");
                            if (!TextUtils.isEmpty(truckId)) {
                                String imgUrl = object.optString("imgUrl");
                                String title = object.optString("title");
                                String price = object.optString("price");
                                // The image URL alone decides the layout. Without it, the car row
                                // is hidden and the spacer takes its place, even when title and
                                // price are present.
                                if (TextUtils.isEmpty(imgUrl)) {
                                    rlCar.setVisibility(View.GONE);
                                    tvTopSpace.setVisibility(View.VISIBLE);
                                } else {
                                    rlCar.setVisibility(View.VISIBLE);
                                    tvTopSpace.setVisibility(View.GONE);
                                    tvCarTitle.setText(title);
                                    tvCarPrice.setText(price);
                                    ImageLoader.displayImageSmart(imgUrl, ivCar, R.mipmap.global_default_small);
                                }
                                // Skips the failure toast and close below.
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged and then handled like missing data below.
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached on a null intent, missing extras, empty or malformed data, or an empty truckid.
        ToastUtils.showShortToast(this, "参数不全");
        onBackPressed();
    }

    /**
     * 注册监听
     */
    public void setListeners() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEnquiry();
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-blank character counts as a filled name; submit is enabled only when the
                // phone flag is also set.
                if (s.toString().trim().length() > 0) {
                    ivClearName.setVisibility(View.VISIBLE);
                    nameFilled = true;
                    if (phoneFilled) {
                        updateCommitButton(true);
                    } else {
                        updateCommitButton(false);
                    }
                } else {
                    ivClearName.setVisibility(View.GONE);
                    nameFilled = false;
                    updateCommitButton(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the trimmed length is checked, and any characters count. Exactly 11 sets
                // the flag, while 10 or 12 clear it and disable submit.
                if (s.toString().trim().length() == 11) {
                    phoneFilled = true;
                    if (nameFilled) {
                        updateCommitButton(true);
                    } else {
                        updateCommitButton(false);
                    }
                } else {
                    phoneFilled = false;
                    updateCommitButton(false);
                }
                // The clear icon follows non-blank text, independent of whether the number is
                // complete.
                if (s.toString().trim().length() > 0) {
                    ivClearPhone.setVisibility(View.VISIBLE);
                } else {
                    ivClearPhone.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The focused field's hint uses bg_3317181A and the other field's hint uses bg_9917181A;
        // losing focus returns a field to bg_9917181A.
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etName.setHintTextColor(getResources().getColor(R.color.bg_3317181A));
                    etPhone.setHintTextColor(getResources().getColor(R.color.bg_9917181A));
                } else {
                    etName.setHintTextColor(getResources().getColor(R.color.bg_9917181A));
                }
            }
        });
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etName.setHintTextColor(getResources().getColor(R.color.bg_9917181A));
                    etPhone.setHintTextColor(getResources().getColor(R.color.bg_3317181A));
                } else {
                    etPhone.setHintTextColor(getResources().getColor(R.color.bg_9917181A));
                }
            }
        });
        // Repeats the focus colouring when the field is touched. Returning false lets the EditText
        // still handle the touch, so focus and cursor behave as usual.
        etName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etName.setHintTextColor(getResources().getColor(R.color.bg_3317181A));
                etPhone.setHintTextColor(getResources().getColor(R.color.bg_9917181A));
                return false;
            }
        });
        etPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etName.setHintTextColor(getResources().getColor(R.color.bg_9917181A));
                etPhone.setHintTextColor(getResources().getColor(R.color.bg_3317181A));
                return false;
            }
        });
        // Setting empty text fires the matching watcher, which hides the icon, clears the flag and
        // disables submit.
        ivClearName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.setText("");
            }
        });
        ivClearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhone.setText("");
            }
        });
        // Both fields send their BackListener callback to onBackPressed, so it closes the screen
        // just like the back button.
        etName.setBackListener(new HideKeyboardEditText.BackListener() {
            @Override
            public void back(TextView view) {
                onBackPressed();
            }
        });
        etPhone.setBackListener(new HideKeyboardEditText.BackListener() {
            @Override
            public void back(TextView view) {
                onBackPressed();
            }
        });
        //点击查看声明
        tvStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhangHaoMiMaActivity.start3(EnquiryPriceActivity.this, "个人信息保护声明", "https://m.truckportal.example/m/inquirybaseprice/declare.htm", "0");
            }
        });

    }

    /**
     * 更新提交按钮
     *
     * @param can 是否可提交
     */
    private void updateCommitButton(boolean can) {
        // Enabled state and background always change together; a disabled view gets no clicks, so
        // submitEnquiry runs only while both flags are set.
        if (can) {
            tvCommit.setEnabled(true);
            tvCommit.setBackgroundResource(R.drawable.shape_bg_ff6600_2);
        } else {
            tvCommit.setEnabled(false);
            tvCommit.setBackgroundResource(R.drawable.shape_bg_ffe8d9_2);
        }
    }


    /**
     * 提交
     */
    private void submitEnquiry() {
        // Only emptiness is checked again here; the 11-character rule is enforced by the phone
        // watcher keeping the button disabled.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(this, "姓名不能为空");
            return;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(this, "手机号不能为空");
            return;
        }
        // Province and city codes come from stored preferences, with fixed defaults used when none
        // are saved.
        String provincesn = PreferenceUtils.getStringWithDefault("ad_province_id_app", "110000");
        String citysn = PreferenceUtils.getStringWithDefault("ad_city_id_app", "110100");
        Map<String, String> map = new HashMap<>();
        map.put("relname", name);
        map.put("tel", phone);
        map.put("provincesn", provincesn);
        map.put("citysn", citysn);
        map.put("clueresource", "37");
        map.put("truckid", truckId);
        // onCodeMessage receives the response body and handles the reply; onCode only shows a
        // generic failure toast.
        HttpRequests.getWithMapParams(1, new CodeCallback() {
            @Override
            public void onCodeMessage(int i, String jsonStr, HttpResponse2 response) {
                // An empty body does nothing, so the sheet stays open with no message.
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        if (object != null) {
                            // optInt gives 0 when isok is missing, so only an explicit 1 counts as
                            // success and closes the screen. Any other value shows the server's
                            // msg, which is empty if that key is absent.
                            int isOk = object.optInt("isok");
                            if (isOk == 1) {
                                ToastUtils.showShortToast(EnquiryPriceActivity.this, "提交线索成功");
                                onBackPressed();
                            } else {
                                ToastUtils.showShortToast(EnquiryPriceActivity.this, object.optString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        // An unparsable body is only logged; the user sees no toast.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCode(int i, HttpResponse2 response) {
                ToastUtils.showShortToast(EnquiryPriceActivity.this, "提交信息失败");
            }
        }, "https://dealer-api.truckportal.example/InquiryPrice/Dealer/submitClues.aspx?", map);
    }

    /**
     * 退出前
     */
    @Override
    public void finish() {
        // overridePendingTransition must come right after finish to replace the default exit
        // animation; hiding the keyboard in between does not stop it from applying.
        super.finish();
        hideSoftInput();
        overridePendingTransition(0, R.anim.anim_from_up_to_down);
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        // Skipped when the manager was never fetched or is not active. The decor view's token
        // covers the whole window, whichever field has focus.
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }


}
