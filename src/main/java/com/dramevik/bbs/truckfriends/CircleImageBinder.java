/*
 * Shows up to nine feed images for one list item in a fixed set of ImageViews and makes each shown
 * view open an ImageBrowser when clicked. Both entry points hide every view first, drop blank
 * URLs, build parallel thumbnail and large URL arrays, then reveal one view per URL in order. Four
 * images are placed on iv0, iv1, iv3 and iv4 instead of the first four views. All listeners made
 * in one call share the same URL arrays and the same views array, so the browser sees every shown
 * view whichever image is tapped. A click reports statistics and hands the browser to
 * EventDispatcher under the caller's type.
 */
package com.dramevik.bbs.truckfriends;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.CircleAdEntity;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.truckfriends.util.ImageBrowser;
import com.dramevik.bbs.utils.UserHelper;

import java.util.List;

public class CircleImageBinder {
    /**
     * 显示动态的图片（iv_GiftCover 为对应图片的 gif 标识），点击图片时按 type 分发查看大图
     */
    public static void bindDynamicImages(int type, Activity activity, List<Object> items, int position, ImageView iv0, ImageView iv1, ImageView iv2, ImageView iv3, ImageView iv4, ImageView iv5, ImageView iv6, ImageView iv7, ImageView iv8, ImageView iv_GiftCover0, ImageView iv_GiftCover1, ImageView iv_GiftCover2, ImageView iv_GiftCover3, ImageView iv_GiftCover4, ImageView iv_GiftCover5, ImageView iv_GiftCover6, ImageView iv_GiftCover7, ImageView iv_GiftCover8) {
        //init
        iv0.setVisibility(View.GONE);
        // Everything starts hidden, gif covers included, so views shown by an earlier call on the
        // same views stay hidden when this item has fewer images, or none at all.
        iv1.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        iv4.setVisibility(View.GONE);
        iv5.setVisibility(View.GONE);
        iv6.setVisibility(View.GONE);
        iv7.setVisibility(View.GONE);
        iv8.setVisibility(View.GONE);
        iv_GiftCover0.setVisibility(View.GONE);
        iv_GiftCover1.setVisibility(View.GONE);
        iv_GiftCover2.setVisibility(View.GONE);
        iv_GiftCover3.setVisibility(View.GONE);
        iv_GiftCover4.setVisibility(View.GONE);
        iv_GiftCover5.setVisibility(View.GONE);
        iv_GiftCover6.setVisibility(View.GONE);
        iv_GiftCover7.setVisibility(View.GONE);
        iv_GiftCover8.setVisibility(View.GONE);
        // The cast throws ClassCastException unless the item at position is a
        // CircleDynamicLogEntity, so callers must pick this method by item type.
        CircleDynamicLogEntity dynamicLog = (CircleDynamicLogEntity) items.get(position);
        List<String> imageUrlList = dynamicLog.getImg();
        if (imageUrlList != null && imageUrlList.size() > 0) {
            for (int i = 0; i < imageUrlList.size(); i++) {
                // Blank URLs are removed in place, and the i-- makes the loop recheck the slot
                // that the next element shifts into. For example, with [a, blank, b] the blank is
                // removed at i=1, i steps back to 0, and b is then checked at i=1.
                if (UserHelper.isBlank(imageUrlList.get(i))) {
                    imageUrlList.remove(i);
                    i--;
                }
            }

            // The arrays are sized after filtering, so index i in every array and in views refers
            // to the same image.
            String[] imagesUrls1 = new String[imageUrlList.size()];
            String[] imagesUrls2 = new String[imageUrlList.size()];
            String[] images = new String[imageUrlList.size()];
            final View[] views = new View[imageUrlList.size()];

            for (int i = 0; i < imageUrlList.size(); i++) {
                images[i] = imageUrlList.get(i);
                // The thumbnail URL is the stored URL plus the entity's small-image suffix, and
                // the large URL uses the big-image suffix instead. Only thumbnails are loaded
                // here; the large URLs go to the browser.
                imagesUrls1[i] = (imageUrlList.get(i)) + dynamicLog.getSmallImgNorm();
                imagesUrls2[i] = (imageUrlList.get(i)) + dynamicLog.getBigImgNorm();
            }

            // Filtering can leave no URLs, in which case nothing is shown and no listener is set.
            if (images.length > 0) {
                int imageSize = images.length;
                iv0.setVisibility(View.VISIBLE);
                // Each views slot is filled as its view is shown. Listeners created earlier hold
                // the same array, so by click time it holds every shown view.
                views[0] = iv0;
                ImageLoader.displayImageOrGif(imagesUrls1[0], iv0, iv_GiftCover0);
                iv0.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 0, items, position, views, type));
                // 四张图时按两行两列显示，跳过 iv2
                if (imageSize == 4) {
                    // In the four-image case all views slots are filled before any listener is
                    // made, with slots 2 and 3 pointing at iv3 and iv4 so that image index and
                    // view stay matched for the browser.
                    views[1] = iv1;
                    views[2] = iv3;
                    views[3] = iv4;
                    iv1.setVisibility(View.VISIBLE);
                    ImageLoader.displayImageOrGif(imagesUrls1[1], iv1, iv_GiftCover1);
                    iv1.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 1, items, position, views, type));

                    iv3.setVisibility(View.VISIBLE);
                    ImageLoader.displayImageOrGif(imagesUrls1[2], iv3, iv_GiftCover3);
                    iv3.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 2, items, position, views, type));

                    iv4.setVisibility(View.VISIBLE);
                    ImageLoader.displayImageOrGif(imagesUrls1[3], iv4, iv_GiftCover4);
                    iv4.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 3, items, position, views, type));
                } else {
                    // Each nested level reveals the next view only when the count exceeds its
                    // index: three images show iv0 to iv2, and nine or more show all nine. URLs
                    // past the ninth stay in the arrays passed to the browser but get no view, and
                    // their views slots stay null.
                    if (imageSize > 1) {
                        iv1.setVisibility(View.VISIBLE);
                        ImageLoader.displayImageOrGif(imagesUrls1[1], iv1, iv_GiftCover1);
                        views[1] = iv1;
                        iv1.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 1, items, position, views, type));
                        if (imageSize > 2) {
                            iv2.setVisibility(View.VISIBLE);
                            ImageLoader.displayImageOrGif(imagesUrls1[2], iv2, iv_GiftCover2);
                            views[2] = iv2;
                            iv2.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 2, items, position, views, type));
                            if (imageSize > 3) {
                                iv3.setVisibility(View.VISIBLE);
                                ImageLoader.displayImageOrGif(imagesUrls1[3], iv3, iv_GiftCover3);
                                views[3] = iv3;
                                iv3.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 3, items, position, views, type));
                                if (imageSize > 4) {
                                    iv4.setVisibility(View.VISIBLE);
                                    ImageLoader.displayImageOrGif(imagesUrls1[4], iv4, iv_GiftCover4);
                                    views[4] = iv4;
                                    iv4.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 4, items, position, views, type));
                                    if (imageSize > 5) {
                                        iv5.setVisibility(View.VISIBLE);
                                        ImageLoader.displayImageOrGif(imagesUrls1[5], iv5, iv_GiftCover5);
                                        views[5] = iv5;
                                        iv5.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 5, items, position, views, type));
                                        if (imageSize > 6) {
                                            iv6.setVisibility(View.VISIBLE);
                                            ImageLoader.displayImageOrGif(imagesUrls1[6], iv6, iv_GiftCover6);
                                            views[6] = iv6;
                                            iv6.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 6, items, position, views, type));
                                            if (imageSize > 7) {
                                                iv7.setVisibility(View.VISIBLE);
                                                ImageLoader.displayImageOrGif(imagesUrls1[7], iv7, iv_GiftCover7);
                                                views[7] = iv7;
                                                iv7.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 7, items, position, views, type));
                                                if (imageSize > 8) {
                                                    iv8.setVisibility(View.VISIBLE);
                                                    ImageLoader.displayImageOrGif(imagesUrls1[8], iv8, iv_GiftCover8);
                                                    views[8] = iv8;
                                                    iv8.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 8, items, position, views, type));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * 显示广告的图片，点击图片时按 type 分发查看大图
     */
    public static void bindAdImages(int type, Activity activity, List<Object> items, int position, ImageView iv0, ImageView iv1, ImageView iv2, ImageView iv3, ImageView iv4, ImageView iv5, ImageView iv6, ImageView iv7, ImageView iv8) {
        //init
        iv0.setVisibility(View.GONE);
        // As in bindDynamicImages, all nine views are hidden before the item's images are laid
        // out. Ads have no gif cover views.
        iv1.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        iv4.setVisibility(View.GONE);
        iv5.setVisibility(View.GONE);
        iv6.setVisibility(View.GONE);
        iv7.setVisibility(View.GONE);
        iv8.setVisibility(View.GONE);
        
        // Throws ClassCastException unless the item at position is a CircleAdEntity.
        CircleAdEntity ad = (CircleAdEntity) items.get(position);
        List<String> imageUrlList = ad.getImageList();
        if (imageUrlList != null && imageUrlList.size() > 0) {
            // This is the same in-place removal of blank URLs as above, with i-- rechecking the
            // shifted slot.
            for (int i = 0; i < imageUrlList.size(); i++) {
                if (UserHelper.isBlank(imageUrlList.get(i))) {
                    imageUrlList.remove(i);
                    i--;
                }
            }
            
            String[] imagesUrls1 = new String[imageUrlList.size()];
            String[] imagesUrls2 = new String[imageUrlList.size()];
            String[] images = new String[imageUrlList.size()];
            final View[] views = new View[imageUrlList.size()];
            // Ads use the stored URL unchanged for both thumbnail and large image, with no size
            // suffixes.
            for (int i = 0; i < imageUrlList.size(); i++) {
                images[i] = imageUrlList.get(i);
                imagesUrls1[i] = imageUrlList.get(i);
                imagesUrls2[i] = imageUrlList.get(i);
            }
            
            if (images.length > 0) {
                int imageSize = images.length;
                iv0.setVisibility(View.VISIBLE);
                // Ad images load with the moment_loading placeholder and no gif cover, unlike the
                // dynamic items.
                ImageLoader.displayImageNoTransition(imagesUrls1[0], iv0, R.mipmap.moment_loading);
                views[0] = iv0;
                iv0.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 0, items, position, views, type));
                // 四张图时按两行两列显示，跳过 iv2
                if (imageSize == 4) {
                    views[1] = iv1;
                    views[2] = iv3;
                    views[3] = iv4;
                    iv1.setVisibility(View.VISIBLE);
                    ImageLoader.displayImageNoTransition(imagesUrls1[1], iv1, R.mipmap.moment_loading);
                    iv1.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 1, items, position, views, type));
                    
                    iv3.setVisibility(View.VISIBLE);
                    ImageLoader.displayImageNoTransition(imagesUrls1[2], iv3, R.mipmap.moment_loading);
                    iv3.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 2, items, position, views, type));
                    
                    iv4.setVisibility(View.VISIBLE);
                    ImageLoader.displayImageNoTransition(imagesUrls1[3], iv4, R.mipmap.moment_loading);
                    iv4.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 3, items, position, views, type));
                } else {
                    // This is the same nested reveal as above: one view per URL up to nine, with
                    // extra URLs kept only in the browser arrays.
                    if (imageSize > 1) {
                        iv1.setVisibility(View.VISIBLE);
                        ImageLoader.displayImageNoTransition(imagesUrls1[1], iv1, R.mipmap.moment_loading);
                        views[1] = iv1;
                        iv1.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 1, items, position, views, type));
                        if (imageSize > 2) {
                            iv2.setVisibility(View.VISIBLE);
                            ImageLoader.displayImageNoTransition(imagesUrls1[2], iv2, R.mipmap.moment_loading);
                            views[2] = iv2;
                            iv2.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 2, items, position, views, type));
                            if (imageSize > 3) {
                                iv3.setVisibility(View.VISIBLE);
                                ImageLoader.displayImageNoTransition(imagesUrls1[3], iv3, R.mipmap.moment_loading);
                                views[3] = iv3;
                                iv3.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 3, items, position, views, type));
                                if (imageSize > 4) {
                                    iv4.setVisibility(View.VISIBLE);
                                    ImageLoader.displayImageNoTransition(imagesUrls1[4], iv4, R.mipmap.moment_loading);
                                    views[4] = iv4;
                                    iv4.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 4, items, position, views, type));
                                    if (imageSize > 5) {
                                        iv5.setVisibility(View.VISIBLE);
                                        ImageLoader.displayImageNoTransition(imagesUrls1[5], iv5, R.mipmap.moment_loading);
                                        views[5] = iv5;
                                        iv5.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 5, items, position, views, type));
                                        if (imageSize > 6) {
                                            iv6.setVisibility(View.VISIBLE);
                                            ImageLoader.displayImageNoTransition(imagesUrls1[6], iv6, R.mipmap.moment_loading);
                                            views[6] = iv6;
                                            iv6.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 6, items, position, views, type));
                                            if (imageSize > 7) {
                                                iv7.setVisibility(View.VISIBLE);
                                                ImageLoader.displayImageNoTransition(imagesUrls1[7], iv7, R.mipmap.moment_loading);
                                                views[7] = iv7;
                                                iv7.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 7, items, position, views, type));
                                                if (imageSize > 8) {
                                                    iv8.setVisibility(View.VISIBLE);
                                                    ImageLoader.displayImageNoTransition(imagesUrls1[8], iv8, R.mipmap.moment_loading);
                                                    views[8] = iv8;
                                                    iv8.setOnClickListener(new ImageClickListener(activity, imagesUrls1, imagesUrls2, 8, items, position, views, type));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Captures one image's index together with the shared arrays and the list item, and builds the
     * browser only when clicked.
     */
    static class ImageClickListener implements View.OnClickListener {
        Activity activity;
        String[] imageUrls;
        String[] bigImages;
        int index;
        int position;
        int type;
        View[] views;
        /**
         * The items list and position are kept rather than the item itself, so onClick reads
         * whatever the list holds at that position when tapped.
         */
        List<Object> items;
        
        public ImageClickListener(Activity activity, String[] imageUrls, String[] bigImages, int index, List<Object> items, int position, View[] views, int type) {
            this.activity = activity;
            this.imageUrls = imageUrls;
            this.bigImages = bigImages;
            this.index = index;
            this.items = items;
            this.position = position;
            this.views = views;
            this.type = type;
        }
        
        @Override
        public void onClick(View v) {
            // All JZVideoPlayer videos are released before the browser is built.
            cn.jzvd.JZVideoPlayer.releaseAllVideos();
            ImageBrowser browser = new ImageBrowser();
            // This statistics event is queued on every image click, for ads and dynamic items
            // alike.
            StatisticsReporter.queueEvent("CHE_00000048", "", null);
            // The item's type decides the browser data. Dynamic items pass "2" and their aid and
            // are also tracked, while ads pass "1" and an empty id. An item of any other type
            // leaves the browser without data, yet the browser is still dispatched.
            if (items.get(position) instanceof CircleDynamicLogEntity) {
                AnalyticsTracker.trackCustomDimension(activity, "卡友圈交互行为", "看图", ((CircleDynamicLogEntity) items.get(position)).getAid(), 2, PreferenceUtils.getUid(activity));
                browser.setData(imageUrls, bigImages, index, "2", ((CircleDynamicLogEntity) items.get(position)).getAid(), views);
            } else if (items.get(position) instanceof CircleAdEntity) {
                browser.setData(imageUrls, bigImages, index, "1", "", views);
            }
            // The caller's type selects the EventDispatcher route, and opening the browser is left
            // to whatever handles it.
            EventDispatcher.dispatch(type, browser);
        }
    }
}
