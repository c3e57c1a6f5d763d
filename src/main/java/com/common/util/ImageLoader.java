/*
 * Static helpers that start Glide image loads into views, plus a little bitmap drawing of their
 * own. The Glide requests use SampleApplicationLike.appContext, so they follow the application's
 * lifecycle rather than an Activity's, except the three rounded-corner methods that take a
 * Context. Variants differ only in the options they chain: source disk caching, fixed size, centre
 * crop, placeholder and error drawables, and circle, rounded, bordered or blur transformations.
 * The GIF-aware methods branch on whether the URL text contains ".gif" and show or hide a badge
 * view to match. A tail of alias methods forwards to the main ones.
 */
package com.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvavo.lib.rounded.RoundedCornersTransformation2;
import com.velvavo.lib.utils.DensityUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.config.AppDirectories;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.FileUtils;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader {
    /**
     * 加载图片,根据实际地址加载
     *
     * @param imgUrl 图片地址，加载gif优化
     */
    public static void displayImageOrGif(final String imgUrl, ImageView imageView, ImageView iv_imgtype) {
        // A substring test, so ".gif" anywhere in the URL counts, including a query string; a null
        // URL takes the static branch.
        if (imgUrl != null && imgUrl.contains(".gif")) {
            iv_imgtype.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.SOURCE keeps the original download, and the
            // GlideDrawableImageViewTarget starts the animated drawable on the view; unlike the
            // static branch, no centre crop is applied.
            Glide.with(SampleApplicationLike.appContext).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.moment_loading)
                    .error(R.mipmap.moment_loading).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView, 0));
        } else {
            iv_imgtype.setVisibility(View.GONE);
            Glide.with(SampleApplicationLike.appContext)
                            .load(imgUrl)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.mipmap.moment_loading)
                            .error(R.mipmap.moment_loading)
                            .into(imageView);
        }
    }

    /**
     * 加载图片,根据实际地址加载
     *
     * @param imgUrl 图片地址，加载gif优化
     */
    public static void displayImageOrGifSized(final String imgUrl, ImageView imageView, ImageView iv_imgtype, int width, int height, int reourceId) {
        // Same split as displayImageOrGif, with a fixed decode size and a caller-chosen
        // placeholder and error drawable; the static branch has no SOURCE caching and no crop, so
        // scaling follows the ImageView's scale type.
        if (imgUrl != null && imgUrl.contains(".gif")) {
            iv_imgtype.setVisibility(View.VISIBLE);
            Glide.with(SampleApplicationLike.appContext).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(width, height)
                    .placeholder(reourceId)
                    .error(reourceId).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView, 0));
        } else {
            iv_imgtype.setVisibility(View.GONE);
            Glide.with(SampleApplicationLike.appContext)
                    .load(imgUrl)
                    .override(width, height)
                    .placeholder(reourceId)
                    .error(reourceId)
                    .into(imageView);
        }
    }

    /**
     * 加载图片,根据实际地址加载
     *
     * @param imgUrl 图片地址，加载gif优化
     */
    public static void displayImageOrGifCropped(final String imgUrl, ImageView imageView, ImageView iv_imgtype, int width, int height, int reourceId) {
        // Like the sized variant but centre-cropped after the override, so both branches fill
        // exactly width by height.
        if (imgUrl != null && imgUrl.contains(".gif")) {
            iv_imgtype.setVisibility(View.VISIBLE);
            Glide.with(SampleApplicationLike.appContext).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(width, height)
                    .centerCrop()
                    .placeholder(reourceId)
                    .error(reourceId)
                    .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView, 0));
        } else {
            iv_imgtype.setVisibility(View.GONE);
            Glide.with(SampleApplicationLike.appContext)
                    .load(imgUrl)
                    .override(width, height)
                    .centerCrop()
                    .placeholder(reourceId)
                    .error(reourceId)
                    .into(imageView);
        }
    }

    /**
     * 加载裁切后的图片
     */
    public static ImageView displayImage(String url, ImageView imageView) {
        Glide.with(SampleApplicationLike.appContext).load(url)
                .centerCrop()
                .into(imageView);
        // Loading is asynchronous, so the returned view is not yet filled when this returns; the
        // return value only allows chaining.
        return imageView;
    }

    /**
     * 加载原图
     */
    public static void loadImage(ImageView imageView, String path) {
        Glide.with(SampleApplicationLike.appContext).load(path)
                .into(imageView);
    }

    /**
     * 加载图片
     */
    public static ImageView loadImageOnly(String url, ImageView imageView) {
        Glide.with(SampleApplicationLike.appContext).load(url)
                .into(imageView);
        return imageView;
    }

    /**
     * The same drawable serves as placeholder and error, so a failed load looks like one still in
     * progress.
     */
    public static ImageView displayImageWithPlaceholder(String url, ImageView imageView, int placeholder) {
        Glide.with(SampleApplicationLike.appContext).load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
        return imageView;
    }

    /**
     * 加载图片 圆角
     */
    public static ImageView displayImageTransformed(String url, ImageView imageView) {
        Glide.with(SampleApplicationLike.appContext).load(url)
                .transform(new com.bumptech.glide.load.Transformation[]{new RoundedCornersTransform(SampleApplicationLike.appContext)})
                .centerCrop().into(imageView);
        return imageView;
    }
    /**
     * 加载图片 按宽度缩放并圆角
     */
    public static ImageView displayBlurredImage(String url, final ImageView imageView, final int targetWidth) {
        // Loads a plain Bitmap into a SimpleTarget, so Glide does no view-sized transform; the
        // callback scales it to targetWidth, rounds its corners with a 10 px radius, and sets it
        // on the view itself.
        Glide.with(SampleApplicationLike.appContext).load(url).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new com.bumptech.glide.request.target.SimpleTarget<android.graphics.Bitmap>() {
                    @Override
                    public void onResourceReady(android.graphics.Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super android.graphics.Bitmap> animation) {
                        bitmap = scaleBitmap(bitmap, targetWidth);
                        bitmap = roundCornerBitmap(bitmap, 10);
                        imageView.setImageBitmap(bitmap);
                    }
                });
        return imageView;
    }

    /**
     * 放大缩小
     */
    private static android.graphics.Bitmap scaleBitmap(android.graphics.Bitmap origin, int newWidth) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidht = ((float) newWidth) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidht, scaleWidht);// 产生缩放后的Bitmap对象
        android.graphics.Bitmap newBitmap = android.graphics.Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    /**
     * 圆角
     */
    public static android.graphics.Bitmap roundCornerBitmap(android.graphics.Bitmap bitmap, int pixels) {
        android.graphics.Bitmap output = android.graphics.Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final android.graphics.Rect rect = new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        // Clears to transparent so the corners outside the mask end up transparent after SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    //圆形描边
    public static void displayCircleBorderImage(String url, ImageView imageView, int id) {
        // Circle crop with the default 0.5 px stroke in a colour resource, over the caller's
        // placeholder.
        Glide.with(SampleApplicationLike.appContext).load(url).transform(new com.bumptech.glide.load.Transformation[]{new CircleBorderTransformation(SampleApplicationLike.appContext, SampleApplicationLike.appContext.getResources().getColor(cn.jzvd.R.color.color_1417181a))})
                .placeholder(id).into(imageView);
    }

    //带边框的圆形
    public static void displayCircleImage(String url, ImageView imageView, int id) {
        // Logs the URL with an "_A" suffix at debug level before starting the load.
        Logger2.logDebugMessage(url + "_A");
        // Circle crop ringed by a 1 px white stroke.
        Glide.with(SampleApplicationLike.appContext).load(url).transform(new com.bumptech.glide.load.Transformation[]{new CircleBorderTransformation(SampleApplicationLike.appContext, 1, SampleApplicationLike.appContext.getResources().getColor(cn.jzvd.R.color.white))})
                .placeholder(id).into(imageView);
    }

    public static void displayCircleImageBordered(String url, ImageView imageView, int id) {
        // enableRectMode is set before the instance goes to Glide, so the image stays rectangular
        // with a stroked edge rather than being cut to a circle.
        CircleBorderTransformation circle = new CircleBorderTransformation(SampleApplicationLike.appContext, SampleApplicationLike.appContext.getResources().getColor(cn.jzvd.R.color.color_1417181a));
        circle.enableRectMode();
        Glide.with(SampleApplicationLike.appContext).load(url).transform(new com.bumptech.glide.load.Transformation[]{circle})
                .placeholder(id).into(imageView);
    }
    public static void displayPlaceholderImage(String url, ImageView imageView, int placeholder) {
        Glide.with(SampleApplicationLike.appContext).load(url).centerCrop().placeholder(placeholder).into(imageView);
    }
    public static void displayPlainImage(String url, ImageView imageView, int placeholder) { //无滤镜
        Glide.with(SampleApplicationLike.appContext).load(url).centerCrop().placeholder(placeholder).into(imageView);
    }

    public static void displayImageSmart(String url,ImageView imageView, int placeholder) {
        // GIF URLs get SOURCE caching but no crop or placeholder; others are centre-cropped with
        // the placeholder and dontAnimate, which drops the cross-fade.
        if(url != null && url.contains(".gif")) {
            Glide.with(SampleApplicationLike.appContext).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        } else {
            Glide.with(SampleApplicationLike.appContext).load(url).centerCrop().placeholder(placeholder).dontAnimate().into(imageView);
        }
    }
    public static void displayImageSmartNoSize(String url, ImageView imageView) {
        if(url != null && url.contains(".gif")) {
            Glide.with(SampleApplicationLike.appContext).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        } else {
            Glide.with(SampleApplicationLike.appContext).load(url).centerCrop().dontAnimate().into(imageView);
        }
    }
    public static void displayImageNoTransition(String url, ImageView imageView, int placeholder) {
        Glide.with(SampleApplicationLike.appContext).load(url).fitCenter().centerCrop().placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    public static void displayImageSimple(String url, final ImageView imageView) {
        Glide.with(SampleApplicationLike.appContext).load(url).centerCrop().into(imageView);
    }

    public static ImageView displayResourceImage(ImageView target, int resource) {
        // asGif limits decoding to animated GIF, so the resource id has to name a GIF for the load
        // to succeed.
        Glide.with(SampleApplicationLike.appContext).load(Integer.valueOf(resource)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(target);
        return target;
    }

    public static ImageView displayResourceImageSource(ImageView target, int resource) {
        // Without asGif, the resource decodes as whatever drawable type it is.
        Glide.with(SampleApplicationLike.appContext).load(Integer.valueOf(resource)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(target);
        return target;
    }

    public static ImageView displayBlurImage(String url, ImageView imageView, int placeholder) {
        // Applies CropCircleTransformation, a circular crop; displayAvatar and loadAvatar forward
        // here for round avatars.
        Glide.with(SampleApplicationLike.appContext).load(url).transform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(SampleApplicationLike.appContext)}).placeholder(placeholder).into(imageView);
        return imageView;
    }

    /**
     * Same circular crop for a Uri source rather than a URL string.
     */
    public static void displayUriBlurImage(Uri url, ImageView imageView, int placeholder) {
        Glide.with(SampleApplicationLike.appContext).load(url)
                .transform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(SampleApplicationLike.appContext)})
                .placeholder(placeholder)
                .into(imageView);
    }

    /**
     * Once the circular image is ready, the override first lets super set it on the view, then
     * deletes AppDirectories.CACHE_DIR through FileUtils.deleteFile on every successful load.
     */
    public static void displayImageAndDeleteCache(String url,ImageView imageView, int placeholder) {
        Glide.with(SampleApplicationLike.appContext).
                load(url).
                transform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(SampleApplicationLike.appContext)})
                .placeholder(placeholder)
                .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
                        super.onResourceReady(resource, transition);
                        FileUtils.deleteFile(new File(AppDirectories.CACHE_DIR));
                    }
                });
    }

    /**
     * The argument is taken as a local path and wrapped in a File, so Glide reads it from disk
     * instead of treating it as a URL.
     */
    public static void displayFileImage(String url, ImageView imageView, int placeholder) {
        Glide.with(SampleApplicationLike.appContext)
                .load(new File(url))
                .placeholder(placeholder)
                .centerCrop()
                .into(imageView);
    }

    public static void displayImageWithFilter(String imgUrl, final ImageView imageView) {
        // BlurTransformation with its default settings is the only transformation on this load.
        Glide.with(SampleApplicationLike.appContext).load(imgUrl)
                .transform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(SampleApplicationLike.appContext)})
                .into(imageView);
    }

    /**
     * 按照屏幕宽度比例获取，传比例 1：4就传4
     *
     * @param constant
     * @return
     */
    public static int getScreenSizeRatio(float constant) {
        // Example: a screen width of 1080 with constant 4 gives 270. A constant of 0 gives float
        // infinity, which Math.round turns into Integer.MAX_VALUE.
        return Math.round(UserHelper.getScreenWidth() / constant);
    }

    /**
     * 屏幕宽度减去给定的dp宽度后按比例获取
     */
    public static int getScaledWidth(Context context, int width, float constant) {
        // The dp width is converted to pixels before subtracting; e.g. if the screen is 1080 and
        // the conversion gives 60, constant 2 yields round(1020/2)=510.
        int dp = CommonUtils.dp2px(context, width);
        int screenWidth = Math.round((UserHelper.getScreenWidth() - dp) / constant);
        return screenWidth;
    }

    /**
     * 加载图片 圆角
     */
    public static ImageView displayRoundedImage(Context context, String url, ImageView imageView, int radius, int placeHolderId) {
        // CenterCrop runs first so the corners are cut on the already cropped bitmap; the radius
        // is converted from dp, and margin 0 with CornerType.ALL rounds all four corners at the
        // edge.
        Glide.with(context).load(url)
                .transform(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(context), new RoundedCornersTransformation(context, DensityUtils.dp2px(context,radius), 0, RoundedCornersTransformation.CornerType.ALL)})
                .placeholder(placeHolderId)
                .into(imageView);
        return imageView;
    }

    public static void displayRoundedImageSized(Context context, String url, ImageView imageView, int radius, int width, int height) {
        // Same crop and dp radius as displayRoundedImage, at a fixed size and without a
        // placeholder.
        Glide.with(context).load(url)
                .transform(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(context), new RoundedCornersTransformation(context, DensityUtils.dp2px(context,radius), 0, RoundedCornersTransformation.CornerType.ALL)})
                .override(width, height)
                .into(imageView);
    }

    public static void displayRoundedImageWithBorder(Context context, String url, int radius, int placeholder, ImageView imageView) {
        // The radius goes to RoundedCornersTransformation2 as given, without the dp conversion
        // displayRoundedImage applies.
        Glide.with(context).load(url).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{
                new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
                new RoundedCornersTransformation2(context, radius)})
                .placeholder(placeholder)
                .into(imageView);
    }

    public static View setViewBackground(final View v, int resourceid) {
        // setBackground exists from API 16 (JELLY_BEAN); older releases take the drawable through
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(null);
            v.setBackgroundResource(resourceid);
        } else {
            v.setBackgroundDrawable(null);
            Drawable d = v.getResources().getDrawable(resourceid);
            v.setBackgroundDrawable(d);
        }
        return v;
    }
    // 以下为已有加载方法在各页面里的其他叫法

    public static void displayCroppedImage(String imgUrl, ImageView imageView, ImageView iv_imgtype, int width, int height, int reourceId) {
        displayImageOrGifCropped(imgUrl, imageView, iv_imgtype, width, height, reourceId);
    }

    /**
     * Overloads displayImage(String, ImageView) by argument count; this one is the sized GIF-aware
     * load, not the centre-crop one.
     */
    public static void displayImage(String imgUrl, ImageView imageView, ImageView iv_imgtype, int width, int height, int reourceId) {
        displayImageOrGifSized(imgUrl, imageView, iv_imgtype, width, height, reourceId);
    }

    public static ImageView loadImage(String url, ImageView imageView, int placeholder) {
        return displayImageWithPlaceholder(url, imageView, placeholder);
    }

    /**
     * 头像（圆形）
     */
    public static ImageView displayAvatar(String url, ImageView imageView, int placeholder) {
        return displayBlurImage(url, imageView, placeholder);
    }

    public static ImageView loadAvatar(String url, ImageView imageView, int placeholder) {
        return displayBlurImage(url, imageView, placeholder);
    }

    /**
     * 模糊背景
     */
    public static void loadBackground(String url, ImageView imageView) {
        displayImageWithFilter(url, imageView);
    }

    /**
     * 给图片控件设本地图片资源
     */
    public static View setImageResource(View v, int resourceId) {
        // An ImageView gets the resource as its content; any other view gets it as its background
        // through setViewBackground.
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(resourceId);
        } else {
            setViewBackground(v, resourceId);
        }
        return v;
    }
}
