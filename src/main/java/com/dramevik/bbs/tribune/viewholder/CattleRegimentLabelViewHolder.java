/*
 * Binds a label row: the bean's info text, up to five avatar slots, the bean's total as a number
 * and a join button. create() inflates layout_cattle_regiment_label, and the private constructor
 * has ButterKnife fill the @BindView fields before bindData runs. Each bind sets every avatar
 * slot's visibility from the list size, so a reused holder shows no stale avatars. Tapping the
 * join button sends a click statistic and then opens ZhangHaoMiMaActivity with the bean's link.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.tribune.bean.TribuneCattleLabelBean;
import com.dramevik.bbs.utils.StatTracker;

public class CattleRegimentLabelViewHolder extends BaseViewHolder {
    /**
     * Fields are package-private because the binding class in the same package assigns them
     * directly.
     */
    @BindView(R.id.cattle_regiment_label_tv)
    TextView labelTv;
    /**
     * Slots 1 to 5 each pair a wrapper layout, whose visibility bindData toggles, with the image
     * view that receives the avatar.
     */
    @BindView(R.id.cattle_regiment_label_layout1)
    RelativeLayout labelLayout1;
    @BindView(R.id.cattle_regiment_label_iv1)
    ImageView labelIv1;
    @BindView(R.id.cattle_regiment_label_layout2)
    RelativeLayout labelLayout2;
    @BindView(R.id.cattle_regiment_label_iv2)
    ImageView labelIv2;
    @BindView(R.id.cattle_regiment_label_layout3)
    RelativeLayout labelLayout3;
    @BindView(R.id.cattle_regiment_label_iv3)
    ImageView labelIv3;
    @BindView(R.id.cattle_regiment_label_layout4)
    RelativeLayout labelLayout4;
    @BindView(R.id.cattle_regiment_label_iv4)
    ImageView labelIv4;
    @BindView(R.id.cattle_regiment_label_layout5)
    RelativeLayout labelLayout5;
    @BindView(R.id.cattle_regiment_label_iv5)
    ImageView labelIv5;
    /**
     * This class never changes the visibility of this view, so an empty avatar list leaves it as
     * the layout sets it.
     */
    @BindView(R.id.cattle_regiment_label_count_tv)
    TextView labelJoinCountTv;
    /**
     * The only tap target here. Its listener is set on each bind.
     */
    @BindView(R.id.cattle_regiment_label_join_iv)
    ImageView labelJoinIv;
    /**
     * Private so rows are built only through create(). ButterKnife.bind must run before bindData,
     * or the view fields stay null.
     */
    private CattleRegimentLabelViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    /**
     * Inflates with attachToRoot false, so the row takes its layout params from parent but is not
     * added to it here.
     */
    public static CattleRegimentLabelViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new CattleRegimentLabelViewHolder(inflater.inflate(R.layout.layout_cattle_regiment_label, parent, false));
    }

    @Override
    public void bindData(final Context context, Object data, int position, Object... args) {
        // Expects a TribuneCattleLabelBean, or the cast throws ClassCastException. Also expects a
        // non-null avatar list, because each branch calls size() on it.
        final TribuneCattleLabelBean bean = (TribuneCattleLabelBean) data;
        labelTv.setText(bean.getInfo());
        // Uses the same slot table as the article row: n avatars, capped at five, show slots 1..n.
        // With 6 avatars, indexes 0 to 4 fill the slots and index 5 is dropped.
        if (bean.getAvatarList().size() > 4) {
            labelLayout1.setVisibility(View.VISIBLE);
            labelLayout2.setVisibility(View.VISIBLE);
            labelLayout3.setVisibility(View.VISIBLE);
            labelLayout4.setVisibility(View.VISIBLE);
            labelLayout5.setVisibility(View.VISIBLE);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(0), labelIv1, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(1), labelIv2, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(2), labelIv3, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(3), labelIv4, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(4), labelIv5, R.mipmap.global_default_head);
        } else if (bean.getAvatarList().size() == 4) {
            labelLayout1.setVisibility(View.VISIBLE);
            labelLayout2.setVisibility(View.VISIBLE);
            labelLayout3.setVisibility(View.VISIBLE);
            labelLayout4.setVisibility(View.VISIBLE);
            // Four avatars: slot 5 is hidden, and its old image stays in place unseen.
            labelLayout5.setVisibility(View.GONE);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(0), labelIv1, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(1), labelIv2, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(2), labelIv3, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(3), labelIv4, R.mipmap.global_default_head);
        } else if (bean.getAvatarList().size() == 3) {
            labelLayout1.setVisibility(View.VISIBLE);
            labelLayout2.setVisibility(View.VISIBLE);
            labelLayout3.setVisibility(View.VISIBLE);
            labelLayout4.setVisibility(View.GONE);
            labelLayout5.setVisibility(View.GONE);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(0), labelIv1, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(1), labelIv2, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(2), labelIv3, R.mipmap.global_default_head);
        } else if (bean.getAvatarList().size() == 2) {
            labelLayout1.setVisibility(View.VISIBLE);
            labelLayout2.setVisibility(View.VISIBLE);
            labelLayout3.setVisibility(View.GONE);
            labelLayout4.setVisibility(View.GONE);
            labelLayout5.setVisibility(View.GONE);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(0), labelIv1, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(1), labelIv2, R.mipmap.global_default_head);
        } else if (bean.getAvatarList().size() == 1) {
            labelLayout1.setVisibility(View.VISIBLE);
            labelLayout2.setVisibility(View.GONE);
            labelLayout3.setVisibility(View.GONE);
            labelLayout4.setVisibility(View.GONE);
            labelLayout5.setVisibility(View.GONE);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(0), labelIv1, R.mipmap.global_default_head);
        } else {
            // Reached only for an empty list, since size() is never negative. All five slots are
            // hidden, and the count view is left untouched.
            labelLayout1.setVisibility(View.GONE);
            labelLayout2.setVisibility(View.GONE);
            labelLayout3.setVisibility(View.GONE);
            labelLayout4.setVisibility(View.GONE);
            labelLayout5.setVisibility(View.GONE);
        }
        // Converting to a String keeps TextView from treating a numeric value as a string resource
        // id, which setText(int) would do.
        labelJoinCountTv.setText(String.valueOf(bean.getTotal()));
        // A new listener replaces the previous one on each bind, so the link is read from this
        // bind's data.
        labelJoinIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is sent before the screen opens, using the application context
                // rather than the row's context.
                StatTracker.sendAppStatThreeParams(SampleApplicationLike.appContext, "牛人点击事件", "click", "2", "y11", "0");
                // Passes the row's context, declared final so the anonymous listener can capture
                // it, together with a fixed title, the bean's link and "0".
                ZhangHaoMiMaActivity.startWithLink(context, "加入牛人团", ((TribuneCattleLabelBean) data).getLink() , "0");
            }
        });
    }
}
