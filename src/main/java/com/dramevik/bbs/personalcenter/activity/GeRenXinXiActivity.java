/*
 * Shows and edits the current user's profile: avatar, nickname, name, level, gender, birthday,
 * home location, bio and the login, registration and last-post times. The labels are filled once
 * in onCreate from the shared static userInfo, and refreshUserInfo replaces that object after a
 * successful change. Gender is posted straight from a dialog and the reply goes through
 * resultHandler. Nickname, bio and home location are edited in other activities and read back in
 * onActivityResult or onRestart. A new avatar goes from TakePhoto to a UCrop result, a file path,
 * a scaled JPEG built on a worker thread, a byte upload, and finally a profile update request.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.common.endpoints.MediaUrls;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.CommonUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.callback.ObjectStringCallback;
import com.dramevik.bbs.entity.UserInfoEntity;
import com.dramevik.bbs.image.BitmapUtils;
import com.dramevik.bbs.utils.DateSelector;
import com.dramevik.bbs.utils.ImageUploader;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.UserInfoApi;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.ZeroPadUtils;
import com.dramevik.bbs.view.CropImageView;
import com.dramevik.bbs.view.LoadingDialog;
import com.umeng.message.PushAgent;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.dialog.HeaderSelectDialog;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.devio.takephoto.uitl.TUriParse;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 个人信息页面
 */
public class GeRenXinXiActivity extends Activity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Holds a TakePhoto call that is waiting for a permission answer; invoke stores it and
     * onRequestPermissionsResult hands it back to PermissionManager so the call can go on.
     */
    private InvokeParam invokeParam;
    /**
     * Created lazily by getTakePhoto; use that method instead of reading this field directly,
     * since the field is null until the first call.
     */
    private TakePhoto takePhoto;
    /**
     * Request code matched in onActivityResult for the nickname editor, whose result carries the
     * new name in the "nikeName" extra.
     */
    public static final int REQUEST_NICKNAME = 0x01;
    /**
     * Request code used when starting UserSignatureActivity; the bio comes back in the "user_bio"
     * extra.
     */
    static final int REQUEST_BIO = 0;

    /**
     * Static and shared: loadUserInfo renders it, refreshUserInfo replaces it, and onRestart
     * writes the home location into it, so it can outlive this activity instance.
     */
    public static UserInfoEntity userInfo;
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    //个人中心头部
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;
    @BindView(R.id.tv_time_last_login)
    TextView tvTimeLastLogin;
    @BindView(R.id.tv_time_register)
    TextView tvTimeRegister;
    @BindView(R.id.tv_time_last_post)
    TextView tvTimeLastPost;
    @BindView(R.id.layout_medal)
    LinearLayout layoutMedal;
    @BindView(R.id.layout_grade)
    LinearLayout layoutGrade;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_medal)
    TextView tvMedal;
    @BindView(R.id.layout_bio)
    LinearLayout layoutBio;
    @BindView(R.id.layout_sex)
    LinearLayout layoutSex;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.layout_birthday)
    LinearLayout layoutBirthday;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.layout_home_location)
    LinearLayout layoutHomeLocation;
    @BindView(R.id.tv_home_location)
    TextView tvHomeLocation;
    @BindView(R.id.layout_renzhen)
    LinearLayout layoutRenzhen;
    //中部
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.layout_car_renzhen)
    LinearLayout layoutCarRenzhen;
    @BindView(R.id.layout_header)
    LinearLayout layoutHeader;
    @BindView(R.id.layout_nickname)
    LinearLayout layoutNickname;
    @BindView(R.id.tv_bio)
    TextView tvBio;
    @BindView(R.id.tv_renzhen)
    TextView tvRenzhen;
    @BindView(R.id.tv_car_renzhen)
    TextView tvCarRenzhen;
    //裁剪页面
    @BindView(R.id.iv_crop_image)
    CropImageView ivCropImage;
    @BindView(R.id.tv_crop_image_save)
    TextView tvCropImageSave;
    @BindView(R.id.lay_crop_image)
    LinearLayout layCropImage;
    /**
     * Current bio text, never null after loadUserInfo runs; it prefills the signature editor and
     * is replaced by that editor's result.
     */
    private String bio = "";
    /**
     * Written on the upload worker thread in uploadAvatar and read only on that thread.
     */
    private Bitmap scaledBitmap;
    /**
     * Created for each crop result in handleCropResult and closed by dismissDialog from the upload
     * callbacks.
     */
    LoadingDialog loadingDialog;
    /**
     * Handles the gender update reply: what 0 shows the failure toast, and what 1 carries the raw
     * response text in obj.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtils.showShortToast(GeRenXinXiActivity.this, "修改失败");
                    break;
                // An empty response shows nothing; a JSON reply with status "0" counts as success
                // and reloads userInfo, and any other status shows the failure toast.
                case 1://改变性别
                    String sexString = (String) msg.obj;
                    Logger2.info("Tag", "修改性别：" + sexString);
                    if (!TextUtils.isEmpty(sexString)) {
                        String status = null;
                        try {
                            JSONObject jsonObject = new JSONObject(sexString);
                            status = jsonObject.getString("status");
                            if (status.equals("0")) {
                                refreshUserInfo();
                                ToastUtils.showShortToast(GeRenXinXiActivity.this, "修改成功");
                            } else {
                                ToastUtils.showShortToast(GeRenXinXiActivity.this, "修改失败");
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, so the user sees no toast in that
                            // case.
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto gets the saved bundle before the rest of setup, so its state is back in place
        // before any result can arrive.
        getTakePhoto().onCreate(savedInstanceState);// 先初始化TakePhoto
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gerenxinxi);
        ButterKnife.bind(this);
        //APP启动
        PushAgent.getInstance(this).onAppStart();
        // Records an entry event for this screen with fixed parameters.
        StatTracker.sendAppStatTwoParams(this, "个人信息", "enter", "4", "1");
        initTitle();
        // Must come after ButterKnife.bind, because it writes to the bound views.
        loadUserInfo();
        setClickListeners();
    }

    /**
     * takePhoto onSaveInstanceState处理
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public void initTitle() {
        tvMainTitle.setText("我的信息");
        ivGoBack.setVisibility(View.VISIBLE);
    }

    /**
     * 加载个人信息
     */
    public void loadUserInfo() {
        // With no userInfo the labels keep their layout defaults; nothing is fetched here.
        if (userInfo != null) {
            if (!UserHelper.isBlank(userInfo.getHeadpic())) {
                ImageLoader.displayBlurImage(userInfo.getHeadpic(), ivHeader, R.mipmap.default_avatar);
            }
            tvTimeLastLogin.setText(userInfo.getLastlogin());
            tvTimeRegister.setText(userInfo.getRegistertime());
            tvTimeLastPost.setText(userInfo.getLasttime());
            // The two name labels fall back on each other: tvNickname prefers the nickname over
            // the user name, and tvName prefers the user name over the nickname.
            if (TextUtils.isEmpty(userInfo.getNikename())) {
                tvNickname.setText(userInfo.getUserName());
            } else {
                tvNickname.setText(userInfo.getNikename());
            }
            if (TextUtils.isEmpty(userInfo.getUserName())) {
                tvName.setText(userInfo.getNikename());
            } else {
                tvName.setText(userInfo.getUserName());
            }
            tvGrade.setText("Lv." + userInfo.getUserlevel());
            tvSex.setText(userInfo.getGender());
            tvBirthday.setText(userInfo.getBirthday());
            tvHomeLocation.setText(userInfo.getFromSite());
            bio = userInfo.getBio();
            // A null or empty bio is stored as "" so the signature editor never gets null, and the
            // label shows the not-set text.
            if (TextUtils.isEmpty(bio)) {
                bio = "";
                tvBio.setText("暂未设置");
            } else {
                tvBio.setText(bio);
            }
        }

    }

    /**
     * Wires each profile row to its editor or detail screen; called once from onCreate after the
     * views are bound.
     */
    public void setClickListeners() {
        /**
         * 我的勋章
         */
        layoutMedal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackScreen(GeRenXinXiActivity.this, "我的-个人主页-我的勋章");
                // The medal and grade screens open only when a network is available; otherwise a
                // network error toast is shown.
                if (DeviceUtils.isNetworkAvailable(GeRenXinXiActivity.this)) {
                    startActivity(new Intent(GeRenXinXiActivity.this, MineMedalActivity.class));
                } else {
                    ToastUtils.showShortToast(GeRenXinXiActivity.this, getResources().getString(R.string.network_err));
                }
            }


        });
        /**
         * 等级
         */
        layoutGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackScreen(GeRenXinXiActivity.this, "我的-个人主页-我的等级");
                if (DeviceUtils.isNetworkAvailable(GeRenXinXiActivity.this)) {
                    startActivity(new Intent(GeRenXinXiActivity.this, MineGradeActivity.class));
                } else {
                    ToastUtils.showShortToast(GeRenXinXiActivity.this, getResources().getString(R.string.network_err));
                }
            }
        });
        /**
         * 居住地
         */
        layoutHomeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GeRenXinXiActivity.this, ShengFenXuanZeActivity.class);
                Bundle bundle = new Bundle();
                // Tells the location picker which screen it was opened from; the chosen location
                // is read back in onRestart, not through a result.
                bundle.putString("diqurukou", "gerenzhongxindiqu");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        /**
         * 出生日期
         */
        layoutBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector gets the uid and oauth credentials and tvBirthday, the label it
                // works against; this activity does not read a result from it.
                DateSelector birthdaySelecter = new DateSelector(GeRenXinXiActivity.this, "", PreferenceUtils.getUid(), PreferenceUtils.getOauth(GeRenXinXiActivity.this));
                birthdaySelecter.show(tvBirthday);
            }
        });
        /**
         * 修改性别
         */
        layoutSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label text decides which option is highlighted in the dialog.
                String sexText = tvSex.getText().toString();
                showSexDialog(sexText);
            }
        });
        /**
         * 上传头像
         */
        layoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar flow starts in TakePhoto through this dialog, and its results come
                // back through onActivityResult.
                HeaderSelectDialog.showHeaderSelectDialog(GeRenXinXiActivity.this, getTakePhoto());
            }
        });
        /**
         * 返回按钮
         */
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 修改昵称
         */
        tvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyNikeNameActivity.start(GeRenXinXiActivity.this);
            }
        });
        /**
         * 我的签名
         */
        layoutBio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GeRenXinXiActivity.this, UserSignatureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("user_bio", bio);
                intent.putExtras(bundle);
                // Started for a result so the edited bio comes back under REQUEST_BIO.
                startActivityForResult(intent, REQUEST_BIO);
            }
        });
    }

    /**
     * 性别修改选中效果
     */
    private void showSexDialog(String sex) {
        // Builds the gender picker: the current value is highlighted, and a tap updates the label,
        // closes the dialog and posts the change.
        View dialogSex = getLayoutInflater().inflate(R.layout.dialog_xingbiexuanze, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(dialogSex, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView xingbieMan = (TextView) dialogSex.findViewById(R.id.xingbienan);
        TextView xingbieWoman = (TextView) dialogSex.findViewById(R.id.xingbienv);
        TextView xingbieSecret = (TextView) dialogSex.findViewById(R.id.xingbiebaomi);
        // The matching option gets the highlight color and the other two get grey; any other text,
        // such as an empty label, leaves the layout colors unchanged.
        if (sex.equals("男")) {
            xingbieMan.setTextColor(Color.parseColor("#1571E5"));
            xingbieWoman.setTextColor(Color.parseColor("#999999"));
            xingbieSecret.setTextColor(Color.parseColor("#999999"));
        } else if (sex.equals("女")) {
            xingbieWoman.setTextColor(Color.parseColor("#1571E5"));
            xingbieMan.setTextColor(Color.parseColor("#999999"));
            xingbieSecret.setTextColor(Color.parseColor("#999999"));
        } else if (sex.equals("保密")) {
            xingbieSecret.setTextColor(Color.parseColor("#1571E5"));
            xingbieWoman.setTextColor(Color.parseColor("#999999"));
            xingbieMan.setTextColor(Color.parseColor("#999999"));
        }
        // Shared request fields for all three options; each tap adds its own gendernew value
        // before posting.
        final RequestParams params = new RequestParams();
        params.put("type", "user");
        params.put("action", "ChangeUserInfo");
        params.put("uid", PreferenceUtils.getUid());
        params.put("oauth", PreferenceUtils.getOauth(this));
        params.put("operation", "gender");
        xingbieMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSex.setText("");
                tvSex.setText("男");
                dialog.dismiss();
                // gendernew codes: "1" for 男, "2" for 女 and "0" for 保密.
                params.put("gendernew", "1");
                // The reply goes to resultHandler; the label was already changed before the
                // request, and the handler does not restore it.
                HttpUtils.postWithContextHandler(GeRenXinXiActivity.this, "https://bbs-api.forum-app.example/interface/app/index.php?", params, resultHandler);
            }
        });
        xingbieWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSex.setText("");
                tvSex.setText("女");
                dialog.dismiss();
                params.put("gendernew", "2");
                HttpUtils.postWithContextHandler(GeRenXinXiActivity.this, "https://bbs-api.forum-app.example/interface/app/index.php?", params, resultHandler);
            }
        });
        xingbieSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSex.setText("");
                tvSex.setText("保密");
                dialog.dismiss();
                params.put("gendernew", "0");
                HttpUtils.postWithContextHandler(GeRenXinXiActivity.this, "https://bbs-api.forum-app.example/interface/app/index.php?", params, resultHandler);
            }
        });
        // Shrinks the dialog window to its content size and lets a touch outside close it.
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取Dialog的窗口属性
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT; // 重新设置宽度高度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp); // 将属性设置给窗口
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();// 显示dialog
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(final String imagePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blank path does nothing, and no dialog is closed on this path.
                if (!UserHelper.isBlank(imagePath)) {
                    Logger2.info("Tag", "要长传的图片路径： " + imagePath);
                    // The image is decoded at a reduced size using BitmapUtils' limits, then
                    // JPEG-compressed at quality 85 into memory.
                    scaledBitmap = BitmapUtils.decodeScaledBitmap(imagePath, 700, 2000);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                    final byte[] bytes = baos.toByteArray();

                    StringBuffer sb = new StringBuffer();
                    // Builds the storage key as data/avatar/new/ plus a segment made from the user
                    // id by ZeroPadUtils.takeLastPadded with argument 2, then a generated file
                    // name ending in _big.jpg.
                    sb.append("data").append("/").append("avatar").append("/").append("new").append("/")
                            .append(ZeroPadUtils.takeLastPadded(PreferenceUtils.getUserId(GeRenXinXiActivity.this), 2)).append("/")
                            .append(CommonUtils.generateFileName()).append("_big.jpg");
                    final String fileKey = sb.toString();
                    // The upload and all later UI work run back on the main thread; only decoding
                    // and compression stay on the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Gets an upload token and uploads the bytes under fileKey; the
                            // callback receives an empty value on failure and otherwise a value
                            // that is sent as newavatar.
                            ImageUploader.fetchTokenAndUploadBytes(GeRenXinXiActivity.this, "face-360che-com", "FORUM-APP.EXAMPLE", "https://circle-api.forum-app.example/?c=qiNiuToken&m=getQiNiuToken", fileKey, bytes, MediaUrls.imgHostUrl, new ImageUploader.UploadCallback() {
                                @Override
                                public void onResult(String data) {
                                    if (TextUtils.isEmpty(data)) {
                                        dismissDialog(loadingDialog);
                                        ToastUtils.showLongToast((Context) GeRenXinXiActivity.this, "上传图片失败！");
                                    } else {
                                        // Second step: after the bytes are stored, the profile
                                        // service is told the new avatar; this request uses
                                        // getUserId, while the gender request uses getUid.
                                        RequestParams params = new RequestParams();
                                        params.put("type", "user");
                                        params.put("action", "ChangeUserInfo");
                                        params.put("uid", PreferenceUtils.getUserId(GeRenXinXiActivity.this));
                                        params.put("operation", "avatar");
                                        params.put("newavatar", data);
                                        HttpUtils.postStringCallbackNoContext(GeRenXinXiActivity.this, "https://bbs-api.forum-app.example/interface/app/index.php?", params, new HttpUtils.StringCallback() {
                                            @Override
                                            public void onResult(String result) {
                                                dismissDialog(loadingDialog);
                                                // An empty reply or the literal "-1" is treated as
                                                // failure before any JSON parsing.
                                                if (TextUtils.isEmpty(result) || "-1".equals(result)) {
                                                    ToastUtils.showShortToast(getApplicationContext(), "头像更新失败!");
                                                } else {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(result);
                                                        String status = JsonUtils.getString(jsonObject, "status");
                                                        // On status "0" the profile is reloaded, the local
                                                        // file is shown with its cached image cleared, the
                                                        // returned data value is saved as the avatar, and
                                                        // other screens are notified by a broadcast and an
                                                        // event.
                                                        if (status.equals("0")) {
                                                            refreshUserInfo();
                                                            ImageLoader.displayImageAndDeleteCache(imagePath, ivHeader, R.mipmap.default_avatar);
                                                            PreferenceUtils.saveAvatar(GeRenXinXiActivity.this, JsonUtils.getString(jsonObject, "data"));
                                                            Intent intent = new Intent("personal_header_change");
                                                            sendBroadcast(intent);
                                                            EventDispatcher.post(4128, new Object[0]);
                                                        } else {
                                                            ToastUtils.showShortToast(getApplicationContext(), "头像更新失败!");
                                                        }
                                                    } catch (JSONException e) {
                                                        ThrowableExtension.printStackTrace(e);
                                                        ToastUtils.showShortToast(getApplicationContext(), "头像更新失败!");
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 当 activity 再从 stop 状态变到 started 状态时被调用。
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs each time the activity returns from stopped, including after the location picker.
        // Mode 0 is the private preferences mode.
        SharedPreferences sp = getSharedPreferences(AppConstants.HOST, 0);
        String province = sp.getString("province", " ");
        String city = sp.getString("city", " ");
        String area = sp.getString("area", " ");
        // Each missing key reads as a single space, so with nothing saved the label holds five
        // spaces, and the trimmed value written to userInfo is "". With "A", "B", "C" saved it
        // becomes "A B C".
        tvHomeLocation.setText(province + " " + city + " " + area);
        if (userInfo != null) {
            userInfo.setFromSite(tvHomeLocation.getText().toString().trim());
        }
    }

    /**
     * 统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 修改昵称 个人签名返回监听
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to TakePhoto first, whatever its request code, so its capture and pick
        // flows can finish.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        // Bio, nickname and crop results are handled only on RESULT_OK; a cancelled editor leaves
        // the labels as they are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BIO:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // The bio is replaced by the returned extra even if that extra is
                            // missing, and then userInfo is reloaded from the server.
                            bio = bundle.getString("user_bio");
                            tvBio.setText(bio);
                            refreshUserInfo();
                        }
                    }
                    break;
                case REQUEST_NICKNAME: // 修改昵称
                    if (data != null) {
                        // An empty or missing nickname is ignored, so the label and userInfo stay
                        // unchanged.
                        String nikeName = data.getStringExtra("nikeName");
                        if (!TextUtils.isEmpty(nikeName)) {
                            tvNickname.setText(nikeName);
                            refreshUserInfo();
                        }
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
            }
        }
        // Checked apart from RESULT_OK and for any request code, because UCrop reports failure
        // through its own result code.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }

    }

    /**
     * 裁剪出错提示
     */
    private void handleCropError(@NonNull Intent data) {

        // Prefers UCrop's error message and falls back on a generic crop error toast when none is
        // given.
        final Throwable cropError = UCrop.getError(data);
        if (cropError != null) {
            ToastUtils.showShortToast(GeRenXinXiActivity.this, cropError.getMessage());
        } else {
            ToastUtils.showShortToast(GeRenXinXiActivity.this, "裁剪出错");
        }
    }

    /**
     * 相册剪裁返回的uri
     */
    private void handleCropResult(@NonNull Intent result) {
        // A null output URI means the crop produced nothing, and only a toast is shown.
        final Uri resultUri = UCrop.getOutput(result);
        Logger2.info("Tag", "裁剪完成uri ： " + resultUri);
        if (resultUri != null) {

            loadingDialog = new LoadingDialog(this, R.layout.zidingyidialog, R.style.Theme_dialog);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
            // The loading dialog is shown before the path is resolved and checked, and it is
            // closed later by the upload callbacks through dismissDialog.
            String imagePath = TUriParse.parseOwnUri(this, resultUri);
            Log.i("Tag", " uri 00  :   " + imagePath);
            // Only a file that BitmapUtils accepts as an image is uploaded.
            if (BitmapUtils.isValidImage(imagePath)) {
                uploadAvatar(imagePath);
            }

        } else {
            ToastUtils.showShortToast(GeRenXinXiActivity.this, "裁剪出错");
        }
    }

    /**
     * 刷新个人信息
     */
    private void refreshUserInfo() {
        // Fetches the profile again for the stored uid and, on success, replaces the shared
        // userInfo; visible labels are not redrawn from it, and failures are ignored.
        UserInfoApi.loadUserInfo(this, PreferenceUtils.getUid(), "", new ObjectStringCallback() {
            @Override
            public void onSuccess(Object serializable, String message) {
                // The instanceof check also rejects null, so userInfo is replaced only by a real
                // UserInfoEntity.
                if (serializable != null && serializable instanceof UserInfoEntity) {
                    userInfo = (UserInfoEntity) serializable;
                    if (userInfo != null) {
                    }
                }
            }

            @Override
            public void onFailure(Object serializable, String message) {

            }
        });
    }

    /**
     * TakePhoto  权限选择
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets PermissionManager resume or drop the invokeParam stored by invoke, depending on the
        // permission result.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }


    /**
     * TakePhoto  获取操作实例
     *
     * @return TakePhoto
     */
    public TakePhoto getTakePhoto() {
        // Wraps TakePhotoImpl in the permission proxy, so each TakePhoto call first goes through
        // invoke below.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(final TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions needed by the method about to run; WAIT means a runtime request
        // is pending.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a pending call is kept, so onRequestPermissionsResult can continue it once the user
        // answers.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private void dismissDialog(Dialog dialog) {
        // Skips closing when the activity is finishing or the dialog was never created, since the
        // upload callbacks can arrive after the user has left.
        if (this != null && !isFinishing() && dialog != null) {
            dialog.dismiss();
        }
    }
}
