/*
 * Binds image thumbnails into list rows and wires their clicks to a full-size viewer. For circle
 * dynamics, up to nine slots are filled from the entry's non-blank image URLs. Each slot gets a
 * listener that shares the thumbnail URL array, the full-size URL array and the array of shown
 * views, and a click hands an ImageBrowser to EventDispatcher under the caller's request code. For
 * forum entries, up to three square slots are sized from the screen width, and a click starts the
 * gallery activity directly. Both click paths first release any playing JZVideoPlayer videos.
 */
package com.dramevik.bbs.truckfriends.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bean.ForumEssenceNewestBean;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.truckfriends.TruckFriendsShowGalleryActivity;
import com.dramevik.bbs.utils.UserHelper;

import java.util.List;

public class ImageGridHelper {
    /**
     * 绑定卡友圈动态的图片（最多九张）
     */
    public static void bindCircleImages(int requestCode, Activity activity,
                                        List<CircleDynamicLogEntity> entities, final int position,
                                        ImageView images0,
                                        ImageView images1,
                                        ImageView images2,
                                        ImageView images3,
                                        ImageView images4,
                                        ImageView images5,
                                        ImageView images6,
                                        ImageView images7,
                                        ImageView images8,
                                        ImageView gifImages0,
                                        ImageView gifImages1,
                                        ImageView gifImages2,
                                        ImageView gifImages3,
                                        ImageView gifImages4,
                                        ImageView gifImages5,
                                        ImageView gifImages6,
                                        ImageView gifImages7,
                                        ImageView gifImages8
    ) {
        // Every slot, image and gif overlay alike, is hidden first so that only the slots filled
        // below end up visible; when the same views are bound again for another entry, slots from
        // the earlier binding would otherwise stay shown.
        gifImages0.setVisibility(View.GONE);
        gifImages1.setVisibility(View.GONE);
        gifImages2.setVisibility(View.GONE);
        gifImages3.setVisibility(View.GONE);
        gifImages4.setVisibility(View.GONE);
        gifImages5.setVisibility(View.GONE);
        gifImages6.setVisibility(View.GONE);
        gifImages7.setVisibility(View.GONE);
        gifImages8.setVisibility(View.GONE);
        images0.setVisibility(View.GONE);
        images1.setVisibility(View.GONE);
        images2.setVisibility(View.GONE);
        images3.setVisibility(View.GONE);
        images4.setVisibility(View.GONE);
        images5.setVisibility(View.GONE);
        images6.setVisibility(View.GONE);
        images7.setVisibility(View.GONE);
        images8.setVisibility(View.GONE);

        // The image list is read once per call, and blank URLs are removed from this returned list
        // itself before any arrays are sized.
        List<String> imgs = entities.get(position).getImg();
        if (imgs != null && imgs.size() > 0) {
            for (int i = 0; i < imgs.size(); i++) {
                if (UserHelper.isBlank(imgs.get(i))) {
                    imgs.remove(i);
                    // Stepping i back rechecks the same index after a removal, since the next
                    // element has shifted into it; for [a, blank, blank, b] this removes both
                    // blanks and leaves [a, b].
                    i--;
                }
            }
            // All three URL arrays and allImages are sized to the filtered count, so index i
            // refers to the same image in each.
            String[] ccc = new String[imgs.size()];
            String[] ccc2 = new String[imgs.size()];
            String[] ccc3 = new String[imgs.size()];
            View[] allImages = new View[imgs.size()];

            for (int i = 0; i < imgs.size(); i++) {
                ccc[i] = imgs.get(i);//原图
                // Thumbnail and full-size URLs are the raw URL with the entry's small or big
                // suffix appended; the raw copies in ccc serve only to count the images.
                ccc2[i] = imgs.get(i) + entities.get(position).getSmallImgNorm();
                ccc3[i] = imgs.get(i) + entities.get(position).getBigImgNorm();
            }

            // The list may have held only blank URLs, so after filtering there can be nothing to
            // show.
            if (ccc.length > 0) {//有图片
                int imgCount = ccc.length;
                images0.setVisibility(View.VISIBLE);
                allImages[0] = images0;
                ImageLoader.displayImageOrGif(ccc2[0], images0, gifImages0);
                // allImages is handed over while slots 1 to 8 are still unset; listeners read it
                // only when clicked, and by then it holds every view this call made visible.
                images0.setOnClickListener(new CircleImageClickListener(activity, ccc2, ccc3, 0, entities, position, allImages, requestCode));
                // Four images leave slot 2 hidden and use slots 0, 1, 3 and 4, so the third and
                // fourth images sit in images3 and images4, while allImages still maps indexes 2
                // and 3 to those views in order.
                if (imgCount == 4) {//有四张图
                    allImages[1] = images1;
                    allImages[2] = images3;
                    allImages[3] = images4;

                    //第二张图
                    images1.setVisibility(View.VISIBLE);
                    ImageLoader.displayImageOrGif(ccc2[1], images1, gifImages1);
                    images1.setOnClickListener(new CircleImageClickListener(activity, ccc2, ccc3, 1, entities, position, allImages, requestCode));
                    //第三张图
                    images3.setVisibility(View.VISIBLE);
                    ImageLoader.displayImageOrGif(ccc2[2], images3, gifImages3);
                    images3.setOnClickListener(new CircleImageClickListener(activity, ccc2, ccc3, 2, entities, position, allImages, requestCode));
                    //第四张图
                    images4.setVisibility(View.VISIBLE);
                    ImageLoader.displayImageOrGif(ccc2[3], images4, gifImages4);
                    images4.setOnClickListener(new CircleImageClickListener(activity, ccc2, ccc3, 3, entities, position, allImages, requestCode));
                } else { //其余张数
                    // Other counts fill slots in order, and each nested level needs one more
                    // image; with six images, slots 0 to 5 show and slots 6 to 8 stay hidden from
                    // the reset above. Only the first nine images get a slot.
                    if (imgCount > 1) {//至少2张图
                        //第二张图
                        images1.setVisibility(View.VISIBLE);
                        ImageLoader.displayImageOrGif(ccc2[1], images1, gifImages1);
                        allImages[1] = images1;
                        images1.setOnClickListener(new CircleImageClickListener(activity, ccc2, ccc3, 1, entities, position, allImages, requestCode));
                        if (imgCount > 2) {//至少3张图
                            //第三张图
                            images2.setVisibility(View.VISIBLE);
                            ImageLoader.displayImageOrGif(ccc2[2], images2, gifImages2);
                            allImages[2] = images2;
                            images2.setOnClickListener(new CircleImageClickListener(activity, ccc2, ccc3, 2, entities, position, allImages, requestCode));

                            if (imgCount > 3) {
                                //第四张图
                                images3.setVisibility(View.VISIBLE);
                                ImageLoader.displayImageOrGif(ccc2[3], images3, gifImages3);
                                allImages[3] = images3;
                                images3.setOnClickListener(new CircleImageClickListener(activity, ccc2, ccc3, 3, entities, position, allImages, requestCode));

                                if (imgCount > 4) {
                                    //第五张图
                                    images4.setVisibility(View.VISIBLE);
                                    ImageLoader.displayImageOrGif(ccc2[4], images4, gifImages4);
                                    allImages[4] = images4;
                                    images4.setOnClickListener(new CircleImageClickListener(activity, ccc2, ccc3, 4, entities, position, allImages, requestCode));

                                    if (imgCount > 5) {
                                        //第六张图
                                        images5.setVisibility(View.VISIBLE);
                                        ImageLoader.displayImageOrGif(ccc2[5], images5, gifImages5);
                                        allImages[5] = images5;
                                        images5.setOnClickListener(new CircleImageClickListener(activity, ccc2, ccc3, 5, entities, position, allImages, requestCode));

                                        if (imgCount > 6) {
                                            //第七张图
                                            images6.setVisibility(View.VISIBLE);
                                            ImageLoader.displayImageOrGif(ccc2[6], images6, gifImages6);
                                            allImages[6] = images6;
                                            images6.setOnClickListener(new CircleImageClickListener(activity, ccc2, ccc3, 6, entities, position, allImages, requestCode));

                                            if (imgCount > 7) {
                                                //第八张图
                                                images7.setVisibility(View.VISIBLE);
                                                ImageLoader.displayImageOrGif(ccc2[7], images7, gifImages7);
                                                allImages[7] = images7;
                                                images7.setOnClickListener(new CircleImageClickListener(activity, ccc2, ccc3, 7, entities, position, allImages, requestCode));

                                                if (imgCount > 8) {
                                                    //第九张图
                                                    images8.setVisibility(View.VISIBLE);
                                                    ImageLoader.displayImageOrGif(ccc2[8], images8, gifImages8);
                                                    allImages[8] = images8;
                                                    images8.setOnClickListener(new CircleImageClickListener(activity, ccc2, ccc3, 8, entities, position, allImages, requestCode));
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
     * Click handler for one circle thumbnail. position is the image index within the entry,
     * dynamicIndex is the entry's index in dynamicLogs, and the URL and view arrays are the ones
     * shared by all thumbnails of the same binding.
     */
    static class CircleImageClickListener implements View.OnClickListener {

        Activity activity;
        String[] smallPictureUrls, bigPictureUrls;
        int position, requestCode, dynamicIndex;
        View[] views;
        List<CircleDynamicLogEntity> dynamicLogs;

        public CircleImageClickListener(Activity activity, String[] smallPictureUrls, String[]
                bigPictureUrls, int position, List<CircleDynamicLogEntity> dynamicLogs, int dynamicIndex, View[] views, int requestCode) {
            this.activity = activity;
            this.smallPictureUrls = smallPictureUrls;
            this.bigPictureUrls = bigPictureUrls;
            this.position = position;
            this.dynamicLogs = dynamicLogs;
            this.dynamicIndex = dynamicIndex;
            this.views = views;
            this.requestCode = requestCode;
        }

        @Override
        public void onClick(View view) {
            Logger2.error("Alisa", "ImageListener onClick");
            // Each click queues a statistics event and records an analytics dimension keyed by the
            // entry's aid and the user's uid.
            StatisticsReporter.queueEvent("CHE_00000048", "", null);
            AnalyticsTracker.trackCustomDimension(activity, "卡友圈交互行为", "看图", dynamicLogs.get(dynamicIndex).getAid(), 2, PreferenceUtils.getUid(activity));
            // Any playing videos are released before the image viewer takes over.
            cn.jzvd.JZVideoPlayer.releaseAllVideos();

            // The viewer is not started here: an ImageBrowser carrying both URL arrays, the
            // clicked index, the marker "2", the entry's aid and the shown views is passed to
            // EventDispatcher under requestCode.
            ImageBrowser browser = new ImageBrowser();
            browser.setData(smallPictureUrls, bigPictureUrls, position, "2", dynamicLogs.get(dynamicIndex).getAid(), views);
            EventDispatcher.dispatch(requestCode, browser);
        }
    }

    /**
     * 论坛列表的图片（最多三张）
     *
     * @param activity
     * @param essences
     * @param position
     * @param gv1
     * @param gv2
     * @param gv3
     */
    public static void bindForumImages(Activity activity,
                                       List<ForumEssenceNewestBean> essences,
                                       final int position,
                                       ImageView gv1,
                                       ImageView gv2,
                                       ImageView gv3) {


        // Three squares plus 90 dp of other space fill the screen width; if dipToPx(activity, 90)
        // returns 270 on a 1080-pixel-wide screen, each square is (1080 - 270) / 3 = 270 pixels.
        final int width = (UserHelper.getScreenWidth() - UserHelper.dipToPx(activity, 90)) / 3;
        final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, width);

        // gv2 and gv3 share lp2 with a 10 dp left gap, while gv1 gets its own params with no
        // margin.
        lp2.setMargins(UserHelper.dipToPx(activity, 10), 0, 0, 0);

        gv1.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        gv2.setLayoutParams(lp2);
        gv3.setLayoutParams(lp2);
        String[] images = essences.get(position).getPics();
        int imgCount = images.length;

        switch (imgCount) {
            case 0: //0张图
                gv1.setVisibility(View.GONE);
                gv2.setVisibility(View.GONE);
                gv3.setVisibility(View.GONE);

                // Clickability is set explicitly in every case, so a hidden slot keeps no clicks
                // from a listener attached in an earlier binding.
                gv1.setClickable(false);
                gv2.setClickable(false);
                gv3.setClickable(false);
                break;
            case 1: //1张图
                //第一张图
                gv1.setVisibility(View.VISIBLE);
                gv2.setVisibility(View.GONE);
                // With one image, gv2 is GONE and takes no space, while gv3 is INVISIBLE and still
                // takes up its square in the layout.
                gv3.setVisibility(View.INVISIBLE);

                ImageLoader.displayImageNoTransition(images[0], gv1, R.mipmap
                        .froum_list_iv);
                gv1.setClickable(true);
                gv2.setClickable(false);
                gv3.setClickable(false);
                gv1.setOnClickListener(new ImageClickListener(activity, images, 0));
                break;
            case 2://2张图
                //第一张图
                gv1.setVisibility(View.VISIBLE);
                gv2.setVisibility(View.VISIBLE);
                gv3.setVisibility(View.INVISIBLE);
                ImageLoader.displayImageNoTransition(images[0], gv1, R.mipmap
                        .froum_list_iv);
                ImageLoader.displayImageNoTransition(images[1], gv2, R.mipmap
                        .froum_list_iv);
                gv1.setClickable(true);
                gv2.setClickable(true);
                gv3.setClickable(false);
                gv1.setOnClickListener(new ImageClickListener(activity, images, 0));
                gv2.setOnClickListener(new ImageClickListener(activity, images, 1));
                break;
            // Only the first three images are shown, but each listener passes the whole array,
            // together with its own index, to the gallery.
            default://3张及以上
                gv1.setVisibility(View.VISIBLE);
                gv2.setVisibility(View.VISIBLE);
                //第三张图
                gv3.setVisibility(View.VISIBLE);
                ImageLoader.displayImageNoTransition(images[0], gv1, R.mipmap
                        .froum_list_iv);
                ImageLoader.displayImageNoTransition(images[1], gv2, R.mipmap
                        .froum_list_iv);
                ImageLoader.displayImageNoTransition(images[2], gv3, R.mipmap
                        .froum_list_iv);
                gv1.setClickable(true);
                gv2.setClickable(true);
                gv3.setClickable(true);
                gv1.setOnClickListener(new ImageClickListener(activity, images, 0));
                gv2.setOnClickListener(new ImageClickListener(activity, images, 1));
                gv3.setOnClickListener(new ImageClickListener(activity, images, 2));
                break;
        }
    }

    /**
     * Click handler for forum thumbnails. It releases playing videos and starts
     * TruckFriendsShowGalleryActivity with the full picture array, the clicked index, the marker
     * "1" and null, instead of dispatching through EventDispatcher as the circle handler does.
     */
    static class ImageClickListener implements View.OnClickListener {
        Activity activity;
        String[] pictures;
        int position;

        public ImageClickListener(Activity activity, String[] pictures, int
                position) {
            this.activity = activity;
            this.pictures = pictures;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            cn.jzvd.JZVideoPlayer.releaseAllVideos();
            TruckFriendsShowGalleryActivity.start(activity, pictures, position, "1", null);
        }
    }

}
