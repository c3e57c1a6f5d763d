/*
 * Runs a screen for writing a help question with a title, detail text, a required tag, up to eight
 * photos, emoji and an optional location, then posts it and offers a reward. publish() checks the
 * input, compresses the chosen photos into bitmapList, fetches an upload token, uploads the
 * bitmaps one after another and then sends the form through postPublish. Each HTTP outcome reaches
 * resultHandler as a JSON string. On status "0" it stores postId and dispatches event 12311, which
 * onEvent turns into reward options limited by the points that loadRewardInfo fetched. sendReward
 * needs the postId set by that successful post.
 */
package com.dramevik.bbs.sos.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.common.endpoints.HelpUrls;
import com.common.endpoints.MediaUrls;
import com.common.ui.BaseFragmentActivity;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.common.view.EditKeyListenerView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradazo.PhotoPickerActivity;
import com.bradazo.PhotoPreviewActivity;
import com.bradazo.model.ImageInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.velvavo.lib.permission.PermissionHelper;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.CommonUtils;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.callback.LocationCallback;
import com.dramevik.bbs.entity.LocationEntity;
import com.dramevik.bbs.helper.BitmapUtils;
import com.dramevik.bbs.helper.EmojiData;
import com.dramevik.bbs.forum.circle.SmileyGridFragment;
import com.dramevik.bbs.truckfriends.OpenPermissionActivity;
import com.dramevik.bbs.truckfriends.TruckFriendsSetLocationActivity;
import com.dramevik.bbs.truckfriends.util.MediaSelectionState;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.ImageUploader;
import com.dramevik.bbs.utils.LocationHelper;
import com.dramevik.bbs.utils.PostStateHelper;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.NoSlidingGridView;
import com.dramevik.bbs.view.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the listener for the badge scale animation, reverse geocoding, location fixes,
 * emoji picks from SmileyGridFragment and PostStateHelper state changes, so most of those
 * callbacks land back in this class.
 */
public class SosPostActivity extends BaseFragmentActivity implements Animation.AnimationListener, OnGetGeoCoderResultListener,LocationCallback,SmileyGridFragment.OnExpressionSelectedListener, PostStateHelper.PostStateListener {

    @BindView(R.id.tv_global_publish_cancel)
    protected TextView cancelTv;
    @BindView(R.id.iv_global_publish)
    protected ImageView publishIv;
    @BindView(R.id.tv_global_publish_title)
    protected TextView titleTv;
    @BindView(R.id.forum_post_title_et)
    protected EditKeyListenerView titleEt;
    @BindView(R.id.forum_post_content_et)
    protected EditKeyListenerView contentEt;
    @BindView(R.id.forum_post_media_gv)
    protected NoSlidingGridView mediaGv;
    @BindView(R.id.forum_post_photo_iv)
    protected ImageView photoIv;
    @BindView(R.id.forum_post_emoji_iv)
    protected ImageView emojiIv;

    @BindView(R.id.forum_post_emoji_layout)
    protected LinearLayout emojiLayout;
    @BindView(R.id.forum_post_emoji_icon_layout)
    protected LinearLayout emojiIconLayout;
    @BindView(R.id.forum_post_emoji_vp)
    protected ViewPager emojiVp;
    @BindView(R.id.tv_content_number)
    protected TextView tvContentNumber;


    @BindView(R.id.tv_select_tag)
    TextView tvSelectTag;
    @BindView(R.id.layout_select_tag)
    LinearLayout layoutSelectTag;

    @BindView(R.id.rl_get_location)
    protected RelativeLayout rl_get_location;
    @BindView(R.id.tv_get_location)
    protected TextView tv_get_location;

    private TextView statusTv;

    private InputMethodManager inputMethodManager;

    /**
     * Request code for the tag picker. onActivityResult matches results against this value.
     */
    public static final int REQUEST_TAG = 1000;
    /**
     * The tag name shown in the tag row. publish() refuses to post while this is empty or null.
     */
    private String publishTag = "";
    /**
     * Numeric tag sent as the "tag" form field. The name in publishTag is only displayed and added
     * to the analytics label.
     */
    private int publishTagNumber = 0;

    private List<Fragment> fragments;
    private ImageView[] pageDots;

    /**
     * Photo limit. The add-button click compares the selected count against it, and
     * openPhotoPicker asks for 8 minus the current count.
     */
    private int maxCount = 8;
    /**
     * Photos the user picked, in order. Index i here matches index i in displayImageList, which
     * the delete button relies on.
     */
    private List<ImageInfo> selectedImageList;
    /**
     * What the grid shows: the selected photos followed by one add-button entry, so it is always
     * one longer than selectedImageList.
     */
    private List<ImageInfo> displayImageList;
    /**
     * Decoded bitmaps built by compressImages just before upload. uploadImage walks them by index.
     */
    private List<Bitmap> bitmapList;

    /**
     * The location fields stay empty until a location fix or the location picker fills them. The
     * post always sends them, and an empty location gives the coordinate ",".
     */
    private String province = "";
    private String city = "";
    private String address = "";
    private String latitude = "";
    private String longitude = "";
    /**
     * Created only when location permission is granted. onLocation uses it, and LocationHelper is
     * given this activity as its callback only after mSearch exists.
     */
    GeoCoder mSearch = null;
    /**
     * Built fresh by each publish() call. The "img" field is added last, either empty or as the
     * JSON array of uploaded files.
     */
    RequestParams requestParams;

    /**
     * Collects one object per successfully uploaded image, in upload order. It is reset at the
     * start of each uploadImages call.
     */
    private JSONArray jsonArray;
    /**
     * Upload host from the token response. When it is empty, uploadImage falls back to
     * MediaUrls.DEFAULT_UPLOAD_HOST.
     */
    private String uploadHost;
    protected Handler uiHandler;
    private LoadingDialog loadingDialog;
    /**
     * The id of the post that was just published. resultHandler sets it and sendReward sends it.
     */
    private String postId;
    private PostStateHelper postStateHelper;
    /**
     * The reward panel views. initRewardViews looks them up; onEvent, setRewardOptions and
     * sendReward show, enable or animate them.
     */
    private RelativeLayout rewardLayout;
    private ImageView closeIv;
    private LinearLayout twoLayout;
    private ImageView twoIcon;
    private TextView twoText;
    private ImageView twoBadge;
    private LinearLayout fiveLayout;
    private ImageView fiveIcon;
    private TextView fiveText;
    private ImageView fiveBadge;
    private LinearLayout tenLayout;
    private ImageView tenIcon;
    private TextView tenText;
    private ImageView tenBadge;
    private ScaleAnimation scaleAnim;
    /**
     * The user's points from loadRewardInfo (the "extcredits8" field). It stays 0 until that
     * request succeeds. If a post succeeds first, onEvent receives 0 and closes the screen without
     * offering a reward.
     */
    private int rewardPoints = 0;

    /**
     * Opens the screen with no tag preselected. The tag row is shown so one can be chosen.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, SosPostActivity.class));
    }

    /**
     * The bundle may hold "publish_tag" and "publish_tag_number". initIntentData reads both to
     * preselect a tag.
     */
    public static void startWithBundle(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SosPostActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    public void initViews() {
        setContentView(R.layout.activity_sos_post);
        // Fills the @BindView fields from the layout set just above, so it has to follow
        // setContentView. uiHandler is used later to delay showing the emoji panel.
        ButterKnife.bind(this);
        uiHandler = new Handler();
    }

    @Override
    public void initEvents() {
        // initIntentData creates the photo lists and the grid adapter. initPageViews looks up the
        // reward views and builds the emoji pager. loadRewardInfo starts an asynchronous points
        // request, and its result is stored whenever it arrives.
        initIntentData();
        initPageViews();
        initClickListeners();
        initLoadingDialog();
        initTextListeners();
        loadRewardInfo();

        postStateHelper = new PostStateHelper(this);
        postStateHelper.setListener(this);


        // Code 103 routes the grant to the branch in requestPermissions that creates the GeoCoder
        // and starts LocationHelper. A denial writes a message into the location row instead.
        String[] all = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
        requestPermissions(103, all);
    }

    private void initLoadingDialog() {
        // Not cancelable, so the user cannot dismiss the dialog while a publish is in progress.
        // Every exit path of publish and of the upload chain calls dismissLoading.
        loadingDialog = new LoadingDialog(this, R.layout.zidingyidialog, R.style.Theme_dialog);
        loadingDialog.setCancelable(false);
    }

    private void dismissLoading() {
        // Skips the dismiss once the activity is finishing, since network callbacks can arrive
        // after that.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    private void initClickListeners(){
        cancelTv.setOnClickListener(this);
        publishIv.setOnClickListener(this);
        emojiIv.setOnClickListener(this);
        photoIv.setOnClickListener(this);

        // Without a network this only shows a toast. Otherwise it hands the permission and
        // location flow to TruckFriendsSetLocationActivity.
        rl_get_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserHelper.isNetworkAvailable(SosPostActivity.this)) {
                    ToastUtils.showLongToast(SosPostActivity.this, "请检查您的网络");
                } else {
                    TruckFriendsSetLocationActivity.requestLocationPermission(SosPostActivity.this);
                }
            }
        });

        // Sends the current tag so the picker can mark it. The result comes back to
        // onActivityResult under request code REQUEST_TAG.
        layoutSelectTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackAction(SosPostActivity.this,"求助问答","求助-发求助-点击问题标签");
                Bundle bundle = new Bundle();
                bundle.putString("publish_tag", publishTag);
                bundle.putInt("publish_tag_number", publishTagNumber);
                // "from_type" is passed as 1 to the picker together with the current tag name and
                // number.
                bundle.putInt("from_type",1);
                Intent intent = new Intent(SosPostActivity.this, SosPostSelectLinkActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_TAG);

            }
        });

    }

    private void initPageViews(){
        // The publish button starts disabled. The title watcher enables it once the title has
        // text.
        titleTv.setText("提问");
        initRewardViews();
        initAnimation();
        titleEt.setFocusable(true);
        titleEt.requestFocus();
        statusTv = (TextView)findClickView(R.id.forum_post_staus_tv);
        setPublishEnabled(false);

        //初始化表情ViewPager
        fragments = new ArrayList<Fragment>();
        // Five pages with indices 0 to 4. onExpressionSelected maps each group number back to the
        // matching EmojiData array.
        SmileyGridFragment sgFragment0 = new SmileyGridFragment(0);
        SmileyGridFragment sgFragment1 = new SmileyGridFragment(1);
        SmileyGridFragment sgFragment2 = new SmileyGridFragment(2);
        SmileyGridFragment sgFragment3 = new SmileyGridFragment(3);
        SmileyGridFragment sgFragment4 = new SmileyGridFragment(4);
        fragments.add(sgFragment0);
        fragments.add(sgFragment1);
        fragments.add(sgFragment2);
        fragments.add(sgFragment3);
        fragments.add(sgFragment4);
        // One indicator dot per emoji page. The first dot uses the highlighted image because the
        // pager opens on page 0.
        pageDots = new ImageView[fragments.size()];
        for (int i = 0; i < pageDots.length; i++) {
            pageDots[i] = new ImageView(getApplicationContext());

            // These LayoutParams sizes and margins are raw pixels, not dp.
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(15, 15);
            pointParams.setMargins(10, 0, 10, 0);
            pageDots[i].setLayoutParams(pointParams);

            pageDots[i].setPadding(10, 0, 10, 0);

            if (i == 0) {
                pageDots[i].setBackgroundResource(R.mipmap.page_nowxin);
            } else {
                pageDots[i].setBackgroundResource(R.mipmap.pagexin);
            }
            // The dot's id equals its page index.
            pageDots[i].setId(i);
            emojiIconLayout.addView(pageDots[i]);
        }
        emojiVp.setAdapter(new EmojiPagerAdapter(getSupportFragmentManager()));

        // On each page change the selected dot gets the highlighted image and every other dot is
        // reset.
        emojiVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                pageDots[position].setBackgroundResource(R.mipmap.page_nowxin);
                for(int i=0;i<pageDots.length;i++) {
                    if (position == i) {
                        continue;
                    }
                    pageDots[i].setBackgroundResource(R.mipmap.pagexin);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Screen width minus 53 dp of margins, divided into four columns. For example, a 1080 px
        // screen at density 3 loses 159 px, and 921 / 4 = 230 px. MediaAdapter uses the same
        // formula, so the photo button matches the grid cells.
        int squareSize = (UserHelper.getScreenWidth() - UserHelper.dipToPx(this, 12 + 12 + 8 + 8 + 5 + 8)) / 4;
        setSquareSize(photoIv, squareSize);
    }

    private void setPublishEnabled(boolean enabled) {
        // Toggles enabled, focusable, selected and clickable together, and swaps between the
        // active and inactive publish images.
        publishIv.setEnabled(enabled);
        publishIv.setFocusable(enabled);
        publishIv.setSelected(enabled);
        publishIv.setEnabled(enabled);
        publishIv.setClickable(enabled);
        if (enabled) {
            publishIv.setImageResource(R.mipmap.global_fabu_pre);
        } else {
            publishIv.setImageResource(R.mipmap.global_fabu_nor);
        }
    }

    private void setSquareSize(ImageView imageView, int squareSize) {
        // This cast requires photoIv to sit inside a LinearLayout. Any other parent layout would
        // throw a ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.height = squareSize;
        params.width = squareSize;
        imageView.setLayoutParams(params);
    }

    /**
     * Without extras the tag row is shown with no tag chosen. A bundle missing "publish_tag" leaves publishTag null,
     * which publish() rejects the same way as an empty tag.
     */
    private void initIntentData(){
        // Stored for the touch listeners and hideKeyboard, which run after this method.
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // getInt returns 0 when "publish_tag_number" is missing.
                publishTag = bundle.getString("publish_tag");
                publishTagNumber = bundle.getInt("publish_tag_number");

                layoutSelectTag.setVisibility(View.VISIBLE);
                tvSelectTag.setText(publishTag);
            }else {
                layoutSelectTag.setVisibility(View.VISIBLE);
            }
        }else {
            layoutSelectTag.setVisibility(View.GONE);
        }
        // The lists have to exist before addAddButton, so the grid starts with only the add-button
        // entry. The adapter is created after that so its first getCount sees that one entry.
        selectedImageList = new ArrayList<>();
        displayImageList = new ArrayList<>();
        bitmapList = new ArrayList<>();
        addAddButton();
        mediaAdapter = new MediaAdapter(this);
        mediaGv.setAdapter(mediaAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTextListeners(){
        // Touching the title closes the emoji panel, shows the keyboard if the input method is not
        // active, and highlights this field's hint. Returning false lets the EditText still handle
        // the touch for focus and cursor placement.
        titleEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideEmojiPanel();
                if (!inputMethodManager.isActive()) {
                    inputMethodManager.showSoftInput(titleEt, 2);
                }
                statusTv.setText("收起");
                titleEt.setHintTextColor(getResources().getColor(R.color.content_text_color_select));
                contentEt.setHintTextColor(getResources().getColor(R.color.content_text_color_def));
                return false;
            }
        });

        // Mirrors the title listener for the detail field, with the two hint colours swapped.
        contentEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideEmojiPanel();
                if (!inputMethodManager.isActive()) {
                    inputMethodManager.showSoftInput(contentEt, 2);
                }
                statusTv.setText("收起");
                contentEt.setHintTextColor(getResources().getColor(R.color.content_text_color_select));
                titleEt.setHintTextColor(getResources().getColor(R.color.content_text_color_def));
                return false;
            }
        });

        // Enables publish when the CharSequence captured in beforeTextChanged has text. This keeps
        // the button disabled while the title is empty.
        titleEt.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (lastText != null && lastText.length() > 0) {
                    setPublishEnabled(true);
                } else {
                    setPublishEnabled(false);
                }
            }
        });

        contentEt.addTextChangedListener(new TextWatcher() {

            private CharSequence lastText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the character count over 2000, for example "15/2000". Nothing in this
                // listener enforces that limit.
                tvContentNumber.setText(lastText.length()+"/"+2000);
            }
        });
        // The same back-key listener is shared by both fields and only resets the status label.
        EditKeyListenerView.BackListener backListener = new EditKeyListenerView.BackListener() {
            @Override
            public void onBack() {
                statusTv.setText("收起");

            }
        };
        titleEt.setBackListener(backListener);
        contentEt.setBackListener(backListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_global_publish_cancel:
                hideKeyboard();
                finish();
                break;
            case R.id.forum_post_photo_iv:
                hideEmojiPanel();
                hideKeyboard();
                // Code 101 makes a grant open the photo picker, and a permanent denial send the
                // user to OpenPermissionActivity.
                String[] storagePermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
                requestPermissions(101, storagePermission);

                break;
            case R.id.forum_post_emoji_iv:
                // Toggles the panel. Opening it hides the keyboard first, and the panel itself
                // appears after a 100 ms delay in showEmojiPanel.
                if (emojiLayout.getVisibility() == View.GONE || emojiLayout.getVisibility() == View.INVISIBLE) {
                    hideKeyboard();
                    showEmojiPanel();
                } else {
                    hideEmojiPanel();
                }
                break;
            case R.id.forum_post_staus_tv:
                // The status label acts as a collapse control only while it reads "收起". Its blank
                // state does nothing.
                if (TextUtils.equals(statusTv.getText().toString(), "收起")) {
                    hideEmojiPanel();
                    hideKeyboard();
                    statusTv.setText("  ");
                }
                break;
            case R.id.iv_global_publish:

                hideEmojiPanel();

                hideKeyboard();

                publish();
                break;
            // Closing the reward panel skips the reward, dispatches event 12313, opens SosActivity
            // and finishes this screen.
            case R.id.sos_set_reward_close_iv:
                EventDispatcher.dispatchEvent(12313);
                rewardLayout.setVisibility(View.GONE);
                startActivity(new Intent(this, SosActivity.class));
                finish();
                break;
            // Greys out all three options, sends a reward of 2 and immediately opens SosActivity
            // and finishes, without waiting for the sendReward reply. The five and ten cases below
            // follow the same steps.
            case R.id.sos_set_reward_two_layout:
                closeIv.setVisibility(View.GONE);
                setRewardOptions(false, false, false);
                sendReward(2);
                startActivity(new Intent(this, SosActivity.class));
                finish();
                break;
            case R.id.sos_set_reward_five_layout:
                closeIv.setVisibility(View.GONE);
                setRewardOptions(false, false, false);
                sendReward(5);
                startActivity(new Intent(this, SosActivity.class));
                finish();
                break;
            case R.id.sos_set_reward_ten_layout:
                closeIv.setVisibility(View.GONE);
                setRewardOptions(false, false, false);
                sendReward(10);
                startActivity(new Intent(this, SosActivity.class));
                finish();
                break;
        }
    }
    /**
     * The title text goes in "content" and the body text in "detailed". The coordinate is
     * longitude first, so 116.4 and 39.9 are sent as "116.4,39.9".
     */
    private void fillRequestParams() {
        requestParams.put("content",titleEt.getText().toString().trim());
        requestParams.put("tag",publishTagNumber);
        requestParams.put("detailed",contentEt.getText().toString().trim());
        requestParams.put("viewTerminal","android");
        requestParams.put("auth",PreferenceUtils.getAuth(this));
        requestParams.put("coordinate",longitude+","+latitude);
        requestParams.put("userid", PreferenceUtils.getUidDefault());
        requestParams.put("address", address);
    }
    private void publish(){
        // The button is disabled and the dialog shown before validation. Each failed check below
        // dismisses the dialog again.
        setPublishEnabled(false);
        loadingDialog.show();
        requestParams = new RequestParams();
        // An empty title leaves the button disabled, matching the title watcher. A missing tag or
        // no network re-enables it so the user can retry.
        if (TextUtils.isEmpty(titleEt.getText().toString().trim())){
            setPublishEnabled(false);
            dismissLoading();
            ToastUtils.showShortToast(this,"问题描述不能为空");
            return;
        }
        if (TextUtils.isEmpty(publishTag)) {
            setPublishEnabled(true);
            dismissLoading();
            ToastUtils.showShortToast(this, "请选择一个问题标签");
            return;
        }
        if (!UserHelper.isNetworkAvailable(this)){
            setPublishEnabled(true);
            dismissLoading();
            ToastUtils.showShortToast(this,"无法连接网络，请检查网络");
            return;
        }
        fillRequestParams();

        // With photos the "img" field is added only after every upload succeeds, inside
        // uploadImage. Without photos it is sent empty right away.
        if (selectedImageList.size() > 0) {
            //待上传文件
            compressImages();
            uploadImages();
        } else {
            requestParams.put("img", "");
            postPublish(HelpUrls.SOS_PUBLISH,requestParams);
        }
    }
    public void uploadImages() {
        // The token request runs only when at least one bitmap was decoded. On success the uploads
        // run as a chain starting at index 0.
        jsonArray = new JSONArray();
        if (bitmapList != null && bitmapList.size() > 0) {
            ImageUploader.fetchUploadToken(
                    this,
                    "YOUR_APP_ID",
                    "YOUR_APP_SECRET",
                    "https://circle-api.example/?c=qiNiuToken&m=getQiNiuToken",
                    new ImageUploader.UploadCallback() {
                        @Override
                        public void onResult(String result) {
                            // An empty token response stops the publish and restores the button
                            // and dialog.
                            if (TextUtils.isEmpty(result)) {

                                setPublishEnabled(true);
                                dismissLoading();
                                ToastUtils.showShortToast(SosPostActivity.this, "上传图片授权失败");
                            } else {
                                String token = "";
                                // If the response is not valid JSON, token stays empty and
                                // uploadHost keeps its previous value, and the upload chain still
                                // starts.
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    token = jsonObject.getString("token");
                                    uploadHost = jsonObject.getString("host");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                final String finalToken = token;
                                // The first JPEG encode runs on a background thread. UI updates
                                // inside uploadImage go through runOnUiThread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadImage(0, finalToken);
                                    }
                                }).start();
                            }
                        }
                    });
        }
    }

    /**
     * Uploads the bitmap at index, then either recurses with index + 1 or posts the form after the
     * last one. With three bitmaps, uploads 0, 1 and 2 finish in order, and the callback for index
     * 2 sees size 3 == 2 + 1 and calls postPublish. Any failure stops the chain, so nothing is
     * posted.
     */
    public void uploadImage(final int index, final String token) {
        if (!UserHelper.isNetworkAvailable(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setPublishEnabled(true);
                    dismissLoading();
                    ToastUtils.showShortToast(SosPostActivity.this, "无法连接网络，请检查网络");
                }
            });
            return;
        }
        if (bitmapList != null && bitmapList.size() > index) {
            // A null entry means the file could not be decoded in compressImages. The whole
            // publish is abandoned at this point.
            if (bitmapList.get(index) == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setPublishEnabled(true);
                        dismissLoading();
                        ToastUtils.showLongToast(SosPostActivity.this, "上传图片失败！");
                    }
                });
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encodes as JPEG at quality 85 into memory. No temporary file is written.
            bitmapList.get(index).compress(Bitmap.CompressFormat.JPEG, 85, baos);
            final byte[] bytes = baos.toByteArray();
            StringBuffer filePath = new StringBuffer();
            // The storage key is "helpuploads/<unique name>.jpg". Only the bare file name is
            // recorded in jsonArray.
            final String fileName = CommonUtils.createUniqueName() + ".jpg";
            filePath.append("helpuploads")
                    .append("/")
                    .append(fileName);
            final String key = filePath.toString();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The upload call itself is made on the UI thread. Its callback then appends
                    // to jsonArray and continues the chain.
                    ImageUploader.uploadBytes(
                            SosPostActivity.this,
                            token,
                            key,
                            bytes,
                            TextUtils.isEmpty(uploadHost) ? MediaUrls.DEFAULT_UPLOAD_HOST : uploadHost,
                            new ImageUploader.UploadCallback() {
                                @Override
                                public void onResult(String result) {
                                    if (TextUtils.isEmpty(result)) {
                                        setPublishEnabled(true);
                                        dismissLoading();
                                        ToastUtils.showLongToast(SosPostActivity.this, "上传图片失败！");
                                    } else {
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("img", fileName);
                                            jsonObject.put("video", "");
                                            // Each entry is marked as an image with an empty video
                                            // and zero width and height.
                                            jsonObject.put("type", 0);
                                            jsonObject.put("w", 0);
                                            jsonObject.put("h", 0);
                                            jsonArray.put(jsonObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Index + 1 equal to the bitmap count means this was the
                                        // last image. The collected array then becomes the "img"
                                        // field.
                                        if (bitmapList.size() == index + 1) {
                                            requestParams.put("img", jsonArray.toString());
                                            postPublish(HelpUrls.SOS_PUBLISH, requestParams);
                                        } else {
                                            uploadImage(index + 1, token);
                                        }
                                    }
                                }
                            });
                }
            });
        }
    }
    public void postPublish(String url,RequestParams params){
        // Both outcomes turn into a string message for resultHandler, so the UI work happens in
        // one place.
        HttpUtils.getClient().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger2.error("postTag","发帖："+new String(responseBody));
                Message msg = Message.obtain();
                msg.obj = new String(responseBody);
                resultHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure is reported to Bugly, and then a body of {"status":"1","message":...}
                // is built so that resultHandler shows that message like any server error.
                CrashReport.postCatchedException(error);
                Message msg = Message.obtain();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status","1");
                    jsonObject.put("message", "发布失败！");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg.obj = jsonObject+"";
                resultHandler.sendMessage(msg);
                error.printStackTrace();
            }
        });
    }

    /**
     * A no-argument Handler created during construction is bound to the main thread's looper, so
     * this runs on the UI thread. It always re-enables publish and dismisses the dialog before
     * reading the result.
     */
    private Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setPublishEnabled(true);
            dismissLoading();
            String data = (String) msg.obj;
            JSONObject jsonObject;
            Logger2.error("postTag"," 求助 result： "+data);
            try {
                jsonObject = new JSONObject(data);
                // Only status "0" counts as success. It records stats, reports the daily task,
                // stores postId and dispatches 12311 with postId and rewardPoints, which onEvent
                // reads as args[0] and args[1].
                if(TextUtils.equals("0",jsonObject.optString("status"))){
                    StatTracker.sendPubEventStat(SosPostActivity.this, "求助发帖成功", "publish", "4", "6", "1");

                    TruckFriendUtils.reportDailyTask("help", "publish", null);

                    postId = jsonObject.optString("id");
                    // The analytics label joins date, time, title, user id and tag name with "|".
                    String label = DateUtils2.getCurrentDate() + "|" + DateUtils2.getCurrentTime() + "|" + titleEt.getText().toString().trim() + "|" + PreferenceUtils.getUidDefault() + "|" + publishTag;
                    AnalyticsTracker.trackEvent(SosPostActivity.this, "求助问答", "求助发布成功", label);

                    EventDispatcher.dispatchEvent(12311, postId, rewardPoints);

                }else{
                    ToastUtils.showShortToast(SosPostActivity.this,jsonObject.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showShortToast(SosPostActivity.this,"发布失败，请稍后重试");
            }
        }
    };
    /**
     * Posted with a delay by showEmojiPanel. hideEmojiPanel removes it, so a pending show cannot
     * reopen a panel the user just closed.
     */
    private Runnable showEmojiRunnable = new Runnable() {
        @Override
        public void run() {
            emojiLayout.setVisibility(View.VISIBLE);
        }
    };

    private void compressImages() {
        // Rebuilt on every publish so it matches the current selection. Each photo is sampled with
        // the limits 700 and 2000, and null results are kept, so bitmap order matches photo order.
        bitmapList.clear();
        for (int i = 0; i < selectedImageList.size(); i++) {
            if (!selectedImageList.get(i).isAddButton()) {
                Bitmap bitmap = BitmapUtils.decodeSampledFile(selectedImageList.get(i).getPath(), 700, 2000);
                bitmapList.add(bitmap);
            }
        }
    }

    private void showEmojiPanel() {
        uiHandler.postDelayed(showEmojiRunnable, 100);
        emojiIv.setBackgroundResource(R.mipmap.bbs_tribune_keyboard);
        statusTv.setText("收起");
    }

    /**
     * Resets the emoji button image, cancels a pending delayed show and hides the panel. The null
     * check allows a call before the views are bound.
     */
    private void hideEmojiPanel() {
        emojiIv.setBackgroundResource(R.drawable.selector_forum_post_emoji);
        uiHandler.removeCallbacks(showEmojiRunnable);
        statusTv.setText("  ");
        if (emojiLayout != null) {
            emojiLayout.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard(){
        statusTv.setText("  ");
        // Hides the soft input for the window of the currently focused view and clears the status
        // label.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void previewImage(int index) {
        // The preview returns its edited list under request code 103, and that list replaces
        // selectedImageList.
        PhotoPreviewActivity.launch(SosPostActivity.this, index,selectedImageList);
    }

    /**
     * Ignores every result that is not RESULT_OK. Code 1 is a location pick, 101 is a photo pick,
     * 103 is a photo preview and REQUEST_TAG is the tag picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Result of the location picker. It reads the extras directly and expects data
                    // to be present.
                    province = data.getExtras().getString("province");
                    city = data.getExtras().getString("city");
                    address = data.getExtras().getString("address");
                    latitude = data.getExtras().getString("latitude");
                    longitude = data.getExtras().getString("longitude");
                    showLocationText();
                    break;
                case 101:
                    if (data != null) {
                        // New picks are appended, since the picker was opened for only the
                        // remaining 8 minus current count.
                        selectedImageList.addAll((List<ImageInfo>) data.getSerializableExtra("photoPickSelectedList"));
                        Logger2.info("Tag", "selectedImageList.size(1111):" + selectedImageList.size());
                        refreshSelectedImages();
                    }
                    break;
                case 103:
                    if (data != null) {
                        // The preview returns the full remaining list, so the old list is cleared
                        // first.
                        selectedImageList.clear();
                        selectedImageList.addAll((List<ImageInfo>) data.getSerializableExtra("photoPreviewSelectedList"));
                        Logger2.info("Tag", "selectedImageList.size():" + selectedImageList.size());
                        refreshSelectedImages();
                    }
                    break;
                // Stores the returned tag name and number and shows the name. A result without
                // extras hides the tag row. This case then falls into default, which only breaks.
                case REQUEST_TAG:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            publishTag = bundle.getString("publish_tag");
                            publishTagNumber = bundle.getInt("publish_tag_number");
                            layoutSelectTag.setVisibility(View.VISIBLE);
                            tvSelectTag.setText(publishTag);

                        }else {
                            layoutSelectTag.setVisibility(View.GONE);
                        }

                    }else {
                        layoutSelectTag.setVisibility(View.GONE);
                    }

                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the grid list as the selected photos plus a trailing add-button entry. For example,
     * 3 photos give 4 entries with the add button at index 3, and an empty selection leaves only
     * the add button.
     */
    private void refreshSelectedImages() {
        if (selectedImageList != null && selectedImageList.size() > 0) {
            if (displayImageList != null && displayImageList.size() > 0) {
                displayImageList.clear();
                displayImageList.addAll(selectedImageList);
                addAddButton();
            }
        } else {
            displayImageList.clear();
            addAddButton();
        }
        mediaAdapter.notifyDataSetChanged();
    }

    private void addAddButton() {
        // An empty path together with the add-button flag is what MediaAdapter checks to draw the
        // add tile instead of a photo.
        ImageInfo imageInfo = new ImageInfo("","",0,true);
        displayImageList.add(imageInfo);

    }

    private MediaAdapter mediaAdapter;

    /**
     * Grid adapter over displayImageList. Photo cells open the preview or delete the photo, and
     * the add cell asks for permission to pick more.
     */
    class MediaAdapter extends BaseAdapter {

        private Context context;
        private int itemSize;

        public MediaAdapter(Context context) {
            this.context = context;
            itemSize = (UserHelper.getScreenWidth() - UserHelper.dipToPx(context, 12 + 12 + 8 + 8 + 5 + 8)) / 4;
        }

        @Override
        public int getCount() {
            // Shows at most 8 cells. With 8 photos the list holds 9 entries and only the 8 photos
            // are shown, so the add tile disappears at the limit.
            return displayImageList == null ? 0 : (displayImageList.size() < 9 ? displayImageList.size() : 8);
        }

        @Override
        public Object getItem(int i) {
            return displayImageList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            // New cells get a ViewHolder stored as the view's tag and a square size of itemSize.
            // Reused cells take their holder back from the tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_forum_post_media, null);

                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) view.findViewById(R.id.forum_post_media_iv);
                viewHolder.deleteView = (ImageView) view.findViewById(R.id.forum_post_media_delete_iv);
                viewHolder.videoView = (ImageView) view.findViewById(R.id.forum_post_video_iv);

                view.setTag(viewHolder);
                view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final ImageInfo info  = displayImageList.get(i);
            if (info != null) {
                if (TextUtils.isEmpty(info.getPath())) {
                    if (info.isAddButton()) {
                        // A list of size 1 means no photos yet, so the empty-state image is shown.
                        // At size 9 the add tile is hidden. Otherwise the smaller add image is
                        // shown.
                        if (displayImageList.size() == 1) {
                            Glide.with(context).load(R.mipmap.bbs_tribune_photo).centerCrop().into(viewHolder.imageView);
                        }else if (displayImageList.size() == 9){
                            viewHolder.imageView.setVisibility(View.GONE);
                        }else {
                            Glide.with(context).load(R.mipmap.bbs_tribune_photo_add).centerCrop().into(viewHolder.imageView);
                        }
                    }
                } else {
                    ImageLoader.displayImageTransformed(new File(info.getPath()).getAbsolutePath(), viewHolder.imageView);
                }
                // Only real photos get a delete icon. The video overlay is always hidden on this
                // screen.
                if (info.isAddButton()) {
                    viewHolder.deleteView.setVisibility(View.GONE);
                } else {
                    viewHolder.deleteView.setVisibility(View.VISIBLE);
                }
                viewHolder.videoView.setVisibility(View.GONE);

                if (TextUtils.isEmpty(info.getPath())) {
                    viewHolder.videoView.setVisibility(View.GONE);
                    viewHolder.deleteView.setVisibility(View.GONE);
                }

            }

            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (info.isAddButton()) {
                        // The limit toast appears only when exactly maxCount photos are selected.
                        // Otherwise the same code-101 permission request as the photo button opens
                        // the picker.
                        if(selectedImageList!=null&&selectedImageList.size()>0&&selectedImageList.size() == maxCount) {
                            ToastUtils.showShortToast(context,  getResources().getString(R.string.camerasdk_msg_amount_limit));
                        }else {
                            String[] storagePermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
                            requestPermissions(101, storagePermission);

                        }
                    } else {
                        previewImage(i);
                    }
                }
            });

            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing the same index from both lists keeps them aligned, because photo i
                    // sits at index i in each. The add tile has no delete icon, so it never
                    // reaches this code.
                    displayImageList.remove(i);
                    selectedImageList.remove(i);
                    notifyDataSetChanged();
                }
            });

            return view;
        }

        /**
         * Numbers the photos from 1 in list order, so the third photo gets 3.
         */
        private void refreshSelectedIndices() {
            for (int i=0;i<selectedImageList.size();i++) {
                selectedImageList.get(i).setSelectedIndex(i + 1);
            }
        }

        class ViewHolder{
            private ImageView imageView;
            private ImageView deleteView;
            private ImageView videoView;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showShortToast(this,"抱歉，未能找到结果");
            return;
        }
        List<ReverseGeoCodeResult.PoiRegionsInfo> prinfo=new ArrayList<ReverseGeoCodeResult.PoiRegionsInfo>();
        List<PoiInfo> pinfo=result.getPoiList();
        if (pinfo != null && pinfo.size() > 0) {
            address = pinfo.get(0).name;
            tv_get_location.setText(address);
        }else{
            tv_get_location.setText("定位失败，请检查网络和权限是否正常打开");
        }

    }

    /**
     * The street address wins when present. Otherwise the province and city are shown, just once
     * if they match (province "X" and city "X" show "X"), and an empty province shows the
     * no-location label.
     */
    private void showLocationText() {
        if(UserHelper.isBlank(address)){
            if(UserHelper.isBlank(province)){
                tv_get_location.setText("不显示位置");
            }else{
                if(province.equals(city)){
                    tv_get_location.setText(city);
                }else{
                    tv_get_location.setText(province+" "+city);
                }
            }
        }else{
            tv_get_location.setText(address);
        }
    }


    @Override
    public void onLocation(LocationEntity info) {
        // A fix counts only when it has a city. Its coordinates, converted to float, are then
        // reverse-geocoded so that onGetReverseGeoCodeResult can replace the address with a POI
        // name.
        if(info!=null&&!TextUtils.isEmpty(info.getCity())){
            province = info.getProvince();
            city = info.getCity();
            address = info.getAddress();

            latitude = info.getLatitude()+"";
            longitude = info.getLongitude()+"";
            LatLng curPt = new LatLng( Float.valueOf(latitude), Float.valueOf(longitude));
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(curPt));
        }else{
            //定位失败的时候
            province = "";
            city = "";
            address = "";
            latitude = "";
            longitude = "";
            tv_get_location.setText("定位失败，请检查网络和权限是否正常打开");
        }
    }

    //加载悬赏值
    private void loadRewardInfo() {
        // Ignores a blank body, the string "-1" and any status other than "0", so rewardPoints
        // then stays 0.
        RequestParams params = new RequestParams();
        params.put("userid", PreferenceUtils.getUidDefault());
        HttpUtils.postStringCallbackNoContext(this, HelpUrls.USER_CREDITS, params, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                if (!UserHelper.isBlank(result)) {
                    if (!result.equals("-1")) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            if (TextUtils.equals("0", status)) {
                                rewardPoints = jsonObject.optInt("extcredits8");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });

    }

    @Override
    public void onExpressionSelected(int group, int position, boolean isDel) {
        // Emoji go into the title while it has focus and into the detail field otherwise.
        EditText et;
        if(titleEt.hasFocus()){
            et = titleEt;
        }else{
            et = contentEt;
        }
        // The group number is the index of the SmileyGridFragment page. A delete press removes the
        // last emoji token instead of appending one.
        if (group == 0) {
            if (isDel) {
                deleteLastEmoji(et);
            } else {
                et.append(EmojiData.emojiGroup0[position]);
            }
        }
        if (group == 1) {
            if (isDel) {
                deleteLastEmoji(et);
            } else {
                et.append(EmojiData.emojiGroup1[position]);
            }
        }
        if (group == 2) {
            if (isDel) {
                deleteLastEmoji(et);
            } else {
                et.append(EmojiData.emojiGroup2[position]);
            }
        }
        if (group == 3) {
            if (isDel) {
                deleteLastEmoji(et);
            } else {
                et.append(EmojiData.emojiGroup3[position]);
            }
        }
        if (group == 4) {
            if (isDel) {
                deleteLastEmoji(et);
            } else {
                et.append(EmojiData.emojiGroup4[position]);
            }
        }
    }

    /**
     * Deletes from the last "[" before the cursor up to the cursor when a closing "]" ends the
     * text before the cursor. Example: "ab[xy]" with the cursor at 6 becomes "ab". Otherwise only
     * the single character before the cursor is removed.
     */
    public void deleteLastEmoji(EditText editText) {
        // This uses the selection start as the cursor position. A cursor at 0 deletes nothing.
        int lastIndex = editText.getSelectionStart();
        if (lastIndex > 0) {
            String text = editText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                String temp = text.substring(0, lastIndex);
                int start = temp.lastIndexOf("[");
                if (start != -1 && temp.endsWith("]")) {
                    editText.getEditableText().delete(start, lastIndex);
                } else {
                    // temp is non-empty because lastIndex is greater than 0, so len - 1 is a valid
                    // start and exactly one character is removed.
                    int len = temp.length();
                    editText.getEditableText().delete(len - 1, lastIndex);
                }
            }
        }

    }


    @Override
    public void onStateChanged(boolean visibility, int height) {
        if (!visibility) {
            statusTv.setText("  ");
        } else {
            statusTv.setText("收起");
        }

    }

    /**
     * Serves the five prebuilt SmileyGridFragment pages in list order.
     */
    class EmojiPagerAdapter extends FragmentPagerAdapter {
        public EmojiPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return SosPostActivity.this.fragments.get(i);
        }

        @Override
        public int getCount() {
            return SosPostActivity.this.fragments.size();
        }

    }

    @Override
    public void onEvent(int eventId, Object... args) {
        super.onEvent(eventId, args);
        switch (eventId) {
            case 12311:
                // args[1] is the point total sent with 12311 from resultHandler, and args[0] is
                // the post id. This local variable hides the field of the same name.
                int rewardPoints = (Integer) args[1];
                Logger2.info("Tag","rewardTotal:" + rewardPoints);
                // Below 2 points no reward is offered and the screen closes. With 2 to 4 only the
                // 2 option is enabled, with 5 to 9 the 2 and 5 options, and with 10 or more all
                // three. For example, 7 points enable 2 and 5 and leave 10 greyed.
                if (rewardPoints < 2) {
                    rewardLayout.setVisibility(View.GONE);
                    finish();
                } else if (rewardPoints < 5) {
                    rewardLayout.setVisibility(View.VISIBLE);
                    closeIv.setVisibility(View.VISIBLE);
                    setRewardOptions(true, false, false);
                } else if (rewardPoints < 10) {
                    rewardLayout.setVisibility(View.VISIBLE);
                    closeIv.setVisibility(View.VISIBLE);
                    setRewardOptions(true, true, false);
                } else if (rewardPoints >= 10) {
                    rewardLayout.setVisibility(View.VISIBLE);
                    closeIv.setVisibility(View.VISIBLE);
                    setRewardOptions(true, true, true);
                }
                // The badges start hidden. sendReward shows only the one for the chosen amount.
                twoBadge.setVisibility(View.GONE);
                fiveBadge.setVisibility(View.GONE);
                tenBadge.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        rewardLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void openPhotoPicker() {
        //清除上次选择情况
        MediaSelectionState.clearState();
        PhotoPickerActivity.launch(SosPostActivity.this, 8-selectedImageList.size(), true,new ArrayList<ImageInfo>());

    }

    /**
     * Shared permission entry point. Code 101 opens the photo picker on grant, and code 103 starts
     * reverse geocoding and location updates on grant. A plain denial of 101 does nothing, while a
     * permanent denial of 101 points the user to OpenPermissionActivity.
     */
    private void requestPermissions(final int requestCode, String... permissions) {
        PermissionHelper.request(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                if (requestCode == 101) {
                    openPhotoPicker();
                }
                if (requestCode == 103) {
                    mSearch = GeoCoder.newInstance();
                    mSearch.setOnGetGeoCodeResultListener(SosPostActivity.this);
                    LocationHelper.getInstance().setCallback((LocationCallback) SosPostActivity.this);
                    LocationHelper.getInstance().resume();

                }
            }
            @Override
            public void onDenied(int requestCode, List<String> perms) {
                if (requestCode == 103) {
                    tv_get_location.setText("您已拒绝定位权限，请在设置中开启定位权限");
                }

            }

            @Override
            public void onPermanentDenied(int requestCode, List<String> perms) {
                if (requestCode == 101) {
                    ToastUtils.showShortToast(SosPostActivity.this, "请在设置中开启授权存储和相机权限");
                    OpenPermissionActivity.start(SosPostActivity.this, "image");
                }
                if (requestCode == 103) {
                    tv_get_location.setText("您已拒绝定位权限，请在设置中开启定位权限");
                }
            }
        }, requestCode, permissions);
    }

    private void initRewardViews(){
        // The panel, its close button and the three option layouts are fetched with findClickView.
        // These are the ids that onClick handles. The icons, texts and badges use findView. The
        // panel starts hidden.
        rewardLayout = (RelativeLayout) findClickView(R.id.sos_set_reward_layout);
        closeIv = (ImageView) findClickView(R.id.sos_set_reward_close_iv);
        twoLayout = (LinearLayout) findClickView(R.id.sos_set_reward_two_layout);
        twoIcon = (ImageView) findView(R.id.sos_set_reward_two_iv);
        twoText = (TextView) findView(R.id.sos_set_reward_two_tv);
        twoBadge = (ImageView) findView(R.id.sos_set_two_reward_iv);
        fiveLayout = (LinearLayout) findClickView(R.id.sos_set_reward_five_layout);
        fiveIcon = (ImageView) findView(R.id.sos_set_reward_five_iv);
        fiveText = (TextView) findView(R.id.sos_set_reward_five_tv);
        fiveBadge = (ImageView) findView(R.id.sos_set_five_reward_iv);
        tenLayout = (LinearLayout) findClickView(R.id.sos_set_reward_ten_layout);
        tenIcon = (ImageView) findView(R.id.sos_set_reward_ten_iv);
        tenText = (TextView) findView(R.id.sos_set_reward_ten_tv);
        tenBadge = (ImageView) findView(R.id.sos_set_ten_reward_iv);
        rewardLayout.setVisibility(View.GONE);

    }

    /**
     * Posts the chosen amount for postId. what 0 hides the panel. what 1 carries the response
     * body: on status "0" the chosen option is replaced by its badge, which plays scaleAnim, and
     * 12313 is dispatched. Otherwise the server message is toasted.
     */
    private void sendReward(final int reward) {
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, "网络异常");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("id", postId);
        params.put("reward", reward);
        params.put("userid", PreferenceUtils.getUidDefault());
        params.put("auth", PreferenceUtils.getAuth(this));
        HttpUtils.postWithContextHandler(this, HelpUrls.SOS_SET_REWARD, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        rewardLayout.setVisibility(View.GONE);

                        break;
                    case 1:
                        String result = (String) msg.obj;
                        Logger2.info("Tag","设置悬赏卡路里："+ result );
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            // Only the option matching the amount sent (2, 5 or 10) is swapped for
                            // its badge image.
                            if ("0".equals(status)){
                                if (reward == 2) {
                                    twoLayout.setVisibility(View.GONE);
                                    twoBadge.setVisibility(View.VISIBLE);
                                    twoBadge.setImageResource(R.mipmap.bbs_tribune_sos_ka2);
                                    twoBadge.startAnimation(scaleAnim);
                                }else if (reward == 5) {
                                    fiveLayout.setVisibility(View.GONE);
                                    fiveBadge.setVisibility(View.VISIBLE);
                                    fiveBadge.setImageResource(R.mipmap.bbs_tribune_sos_ka5);
                                    fiveBadge.startAnimation(scaleAnim);
                                } else if (reward == 10) {
                                    tenLayout.setVisibility(View.GONE);
                                    tenBadge.setVisibility(View.VISIBLE);
                                    tenBadge.setImageResource(R.mipmap.bbs_tribune_sos_ka10);
                                    tenBadge.startAnimation(scaleAnim);
                                }
                                EventDispatcher.dispatchEvent(12313);

                            }else {
                                ToastUtils.showShortToast(SosPostActivity.this, jsonObject.getString("message"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        });
    }

    private void initAnimation() {
        // 缩放动画
        scaleAnim = new ScaleAnimation(1.1f, 0.8f, 1.1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnim.setDuration(1000);// 设置动画持续时间
        scaleAnim.setStartOffset(0);
        scaleAnim.setInterpolator(this, android.R.anim.decelerate_interpolator);
        scaleAnim.setAnimationListener(this);// 设置动画的监听器
    }

    /**
     * All three option layouts always stay visible. Each flag only chooses the active or greyed
     * icon and text colour and sets clickable, enabled and selected to match.
     */
    private void setRewardOptions(boolean two, boolean five, boolean ten) {
        if (two) {
            twoLayout.setVisibility(View.VISIBLE);
            twoIcon.setImageResource(R.mipmap.bbs_tribune_sos_money);
            twoText.setTextColor(getResources().getColor(R.color.color_EF4E4F));

        } else {
            twoLayout.setVisibility(View.VISIBLE);
            twoIcon.setImageResource(R.mipmap.bbs_tribune_sos_nomoney);
            twoText.setTextColor(getResources().getColor(R.color.color_66EF4E4F));
        }
        twoLayout.setClickable(two);
        twoLayout.setEnabled(two);
        twoLayout.setSelected(two);
        if (five) {
            fiveLayout.setVisibility(View.VISIBLE);
            fiveIcon.setImageResource(R.mipmap.bbs_tribune_sos_money);
            fiveText.setTextColor(getResources().getColor(R.color.color_EF4E4F));

        } else {
            fiveLayout.setVisibility(View.VISIBLE);
            fiveIcon.setImageResource(R.mipmap.bbs_tribune_sos_nomoney);
            fiveText.setTextColor(getResources().getColor(R.color.color_66EF4E4F));

        }
        fiveLayout.setClickable(five);
        fiveLayout.setEnabled(five);
        fiveLayout.setSelected(five);
        if (ten) {
            tenLayout.setVisibility(View.VISIBLE);
            tenIcon.setImageResource(R.mipmap.bbs_tribune_sos_money);
            tenText.setTextColor(getResources().getColor(R.color.color_EF4E4F));

        } else {
            tenLayout.setVisibility(View.VISIBLE);
            tenIcon.setImageResource(R.mipmap.bbs_tribune_sos_nomoney);
            tenText.setTextColor(getResources().getColor(R.color.color_66EF4E4F));

        }
        tenLayout.setClickable(ten);
        tenLayout.setEnabled(ten);
        tenLayout.setSelected(ten);
    }
}
