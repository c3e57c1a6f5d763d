/*
 * Shows the user's level, experience and progress toward the next level, taken from
 * GeRenXinXiActivity.userInfo. initViews sets the layout and binds the fields through ButterKnife,
 * then initEvents fills the texts, computes progress as a fraction between the level's minimum and
 * maximum experience, picks the level icon and starts its endless bounce. Widths are known only
 * after layout, so the current-value label is placed in a posted runnable that reads the progress
 * field set earlier.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.ui.BaseFragmentActivity;
import com.velvavo.lib.utils.DensityUtils;
import com.dramevik.bbs.R;

public class MineGradeActivity extends BaseFragmentActivity {

    @BindView(R.id.fl_gradle)
    FrameLayout flGradle;
    @BindView(R.id.iv_grade)
    ImageView ivGrade;
    @BindView(R.id.tv_value1)
    TextView tvValue1;
    @BindView(R.id.tv_grade1)
    TextView tvGrade1;
    @BindView(R.id.tv_pb_value)
    TextView tvPbValue;
    @BindView(R.id.tv_value2)
    TextView tvValue2;
    @BindView(R.id.tv_grade2)
    TextView tvGrade2;
    @BindView(R.id.layout_grade_notice)
    LinearLayout layoutGradeNotice;
    @BindView(R.id.pb_grade)
    ProgressBar pbGrade;
    @BindView(R.id.tv_grade_notice)
    TextView tvGradeNotice;
    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    /**
     * Fraction of the way from min to max experience, set in initEvents and read by
     * adjustNoticeMargin. It stays 0 when any value is missing, so the label then sits near the
     * start of the bar.
     */
    private double progress;


    @Override
    public void initViews() {
        setContentView(R.layout.activity_mine_grade);
        // Binding must follow setContentView because it looks the views up in the inflated layout;
        // initEvents relies on these fields being filled.
        ButterKnife.bind(this);
    }
    @Override
    public void initEvents() {
        tvMainTitle.setText("我的等级");
        // With no user info, only the title, label position and back button are set up; the texts
        // and icon keep their layout defaults.
        if (GeRenXinXiActivity.userInfo != null) {
            String level = GeRenXinXiActivity.userInfo.getCurrentExp();
            String max = GeRenXinXiActivity.userInfo.getMaxExp();
            String min = GeRenXinXiActivity.userInfo.getMinExp();
            tvValue1.setText(min);
            tvGrade1.setText("lv." + GeRenXinXiActivity.userInfo.getGrade());
            tvValue2.setText(max);
            // The next level is shown as grade plus one, so grade 5 gives "lv.6".
            tvGrade2.setText("lv." + (GeRenXinXiActivity.userInfo.getGrade() + 1));
            tvPbValue.setText(level);
            if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(max) && !TextUtils.isEmpty(min)) {
                // Example: min 200, max 300 and current 250 give (250-200)/(300-200) = 0.5, so the
                // bar, with max 100, is set to 50.
                progress = (Double.valueOf(level) - Double.valueOf(min)) / (Double.valueOf(max) - Double.valueOf(min));
                pbGrade.setMax(100);
                pbGrade.setProgress((int) (progress * 100));
                // The remaining value is max minus current: 300-250 gives "差50". Decimal text is
                // parsed as a double and the difference is truncated to a whole number.
                tvGradeNotice.setText("差" + (int) (Double.valueOf(max) - Double.valueOf(level)) + "经验值升到lv." + (GeRenXinXiActivity.userInfo.getGrade() + 1) + "，继续加油啊");
            }
            showGradeIcon(GeRenXinXiActivity.userInfo.getGrade());
        }
        postNoticeAdjust();
        setupBackButton();
    }

    private void setupBackButton() {
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void showGradeIcon(int grade) {
        // Grades 1 to 18 each have an icon; any other grade keeps the current image, and the
        // animation still runs.
        if (grade == 1) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_1);
        } else if (grade == 2) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_2);
        } else if (grade == 3) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_3);
        } else if (grade == 4) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_4);
        } else if (grade == 5) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_5);
        } else if (grade == 6) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_6);
        } else if (grade == 7) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_7);
        } else if (grade == 8) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_8);
        } else if (grade == 9) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_9);
        } else if (grade == 10) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_10);
        } else if (grade == 11) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_11);
        } else if (grade == 12) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_12);
        } else if (grade == 13) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_13);
        } else if (grade == 14) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_14);
        } else if (grade == 15) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_15);
        } else if (grade == 16) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_16);
        } else if (grade == 17) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_17);
        } else if (grade == 18) {
            ivGrade.setImageResource(R.mipmap.mine_dengji_18);
        }
        // Three translations chain through their listeners: up 10dp, then down to +10dp, then up
        // to -10dp, after which middle2Bottom and bottom2Top alternate with no end. setFillAfter
        // keeps each end offset, so the next leg starts where the last one stopped.
        TranslateAnimation top2Middle = new TranslateAnimation(0, 0,0,-DensityUtils.dp2px(this,10));
        top2Middle.setDuration(1500);
        top2Middle.setFillAfter(true);
        TranslateAnimation middle2Bottom = new TranslateAnimation(0, 0, -DensityUtils.dp2px(this,10), DensityUtils.dp2px(this,10));
        middle2Bottom.setDuration(1500);
        middle2Bottom.setFillAfter(true);
        TranslateAnimation bottom2Top = new TranslateAnimation(0, 0, DensityUtils.dp2px(this,10), -DensityUtils.dp2px(this,10));
        bottom2Top.setDuration(1500);
        bottom2Top.setFillAfter(true);

        flGradle.startAnimation(top2Middle);//开始动画
        top2Middle.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                flGradle.startAnimation(middle2Bottom);//开始动画
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        middle2Bottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                flGradle.startAnimation(bottom2Top);//开始动画
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bottom2Top.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                flGradle.startAnimation(middle2Bottom);//开始动画
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    /**
     * 布局完成后再调整经验值提示的位置
     */
    private void postNoticeAdjust(){
        // Posting defers the work until the views have been measured, because getWidth returns 0
        // before layout.
        layoutGradeNotice.post(new Runnable() {
            @Override
            public void run() {
                adjustNoticeMargin();
            }
        });
    }

    /**
     * 将经验值提示对齐到进度条当前进度处
     */
    public  void adjustNoticeMargin() {
        int pbValuewidth = pbGrade.getWidth();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)layoutGradeNotice.getLayoutParams();
        int noticeWidth = tvPbValue.getWidth();
        int eachWidth = 68;
        // Centres the label on the progress point as bar width times progress, plus a 68dp offset,
        // minus half the label width. Example: a 600px bar, progress 0.5, 68dp = 136px at density
        // 2 and an 80px label give 300 + 136 - 40 = 396px.
        layoutParams.leftMargin = (int) (pbValuewidth * progress)+ DensityUtils.dp2px(this,eachWidth)-noticeWidth/2;
        layoutGradeNotice.setLayoutParams(layoutParams);
    }

}
