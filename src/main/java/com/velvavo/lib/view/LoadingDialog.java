/*
 * Dialog showing a looping frame animation with a message, which updateLayout can switch to a
 * full-screen white panel with a larger GIF loaded by Glide. Views are looked up in onCreate, so
 * startAnimation and updateLayout work only after the dialog has been created; before that their
 * view fields are null.
 */
package com.velvavo.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvavo.lib.R;
import com.velvavo.lib.utils.DensityUtils;
import com.velvavo.lib.utils.ScreenUtils;

/**
 * @描述：加载框
 */
public class LoadingDialog extends Dialog {

    private Context context;
    private ImageView loadingImage;
    private TextView messageView;
    private String message;
    private ImageView bgImage;
    private View bgView;
    private View indexView;

    public LoadingDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        this.context = context;
        this.message = message;
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        loadingImage = (ImageView) findViewById(R.id.dialog_loading_iv);
        // Runs as soon as the image is found, before the message is set; the layout's image
        // drawable must be an AnimationDrawable or the cast fails.
        startAnimation();
        messageView = (TextView) findViewById(R.id.dialog_loading_tv);
        messageView.setText(message);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        bgView = findViewById(R.id.bg_value);
        // Touches outside the dialog do not cancel it.
        this.setCanceledOnTouchOutside(false);
        indexView = findViewById(R.id.v_index);
    }

    /**
     * @描述：执行动画
     */
    public void startAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();
    }

    public void updateLayout(int resId, int dp) {
        messageView.setTextColor(Color.parseColor("#5C6066"));
        // The background view is sized to the whole screen and pushed down by its top margin,
        // which is dp converted to pixels.
        LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams) bgView.getLayoutParams();
        bgParams.width = ScreenUtils.getScreenWidth(context);
        bgParams.height = ScreenUtils.getScreenHeight(context);
        bgView.setBackgroundColor(context.getResources().getColor(R.color.white));
        bgParams.setMargins(0, DensityUtils.dpIntToPx(context, dp), 0, 0);
        bgView.setLayoutParams(bgParams);
        // The loading image grows to 200 by 70 dp to fit the GIF.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadingImage.getLayoutParams();
        layoutParams.width = DensityUtils.dpToPx(context, 200f);
        layoutParams.height = DensityUtils.dpToPx(context, 70f);
        loadingImage.setLayoutParams(layoutParams);
        indexView.setVisibility(View.VISIBLE);
        bgImage.setVisibility(View.GONE);
        loadingImage.clearAnimation();
        // Glide replaces the animation drawable with resId decoded as a GIF, and caches the source
        // data on disk.
        Glide.with(context).load(resId).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingImage);
    }

    /**
     * 与 updateLayout 相同
     */
    public void setLoadingIcon(int resId, int dp) {
        updateLayout(resId, dp);
    }
}
