/*
 * Drop-down filter panel for SOS questions, with a row of status tabs (all, unsolved, solved,
 * closed) and a flow of question-type tags built from SosHotModel items. The owner must call
 * bindListeners before selectTab, because the tab fields are looked up only there. bindListeners
 * also wires the owner's click listener to the tabs and to the cancel and confirm buttons. Tag
 * taps toggle each model's select flag and its highlight, and dismiss rebuilds the tags from each
 * model's data status. On Android N and later the panel height is set to fill the screen below the
 * anchor.
 */
package com.dramevik.bbs.sos.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.common.view.FlowLayout;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.dramevik.bbs.R;
import com.dramevik.bbs.sos.model.SosHotModel;

import java.util.List;

public class SosProblemPopup extends PopupWindow {

    private final View contentRoot;
    private View bottomArea;
    private TextView cancelButton;
    private TextView sureButton;
    private FlowLayout flowLayout;
    private TextView allTab;
    private TextView unsolvedTab;
    private TextView solvedTab;
    private TextView contentView;
    private final Activity activity;
    private List<SosHotModel> hotModels;
    private int type = 0;
    private TextView closedTab;

    /**
     * Type 0 shows the status section and reports tag analytics for the all screen. Type 1 hides
     * the section and reports for the awaiting-help screen. Other values leave the layout as
     * inflated.
     */
    public SosProblemPopup(Activity activity, int type) {
        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        contentRoot = li.inflate(R.layout.sos_pop_select, null, false);

        LinearLayout layout_no_click = (LinearLayout) contentRoot.findViewById(R.id.layout_no_click);
        TextView tv_problem_status = (TextView) contentRoot.findViewById(R.id.tv_problem_status);
        LinearLayout layout_problem_status = (LinearLayout) contentRoot.findViewById(R.id.layout_problem_status);
        this.type = type;
        if (type == 0) {
            tv_problem_status.setVisibility(View.VISIBLE);
            layout_problem_status.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            tv_problem_status.setVisibility(View.GONE);
            layout_problem_status.setVisibility(View.GONE);
        }

        flowLayout = (FlowLayout) contentRoot.findViewById(R.id.fl_content);
        cancelButton = (TextView) contentRoot.findViewById(R.id.tv_pop_cancle);
        sureButton = (TextView) contentRoot.findViewById(R.id.tv_pop_sure);
        bottomArea = contentRoot.findViewById(R.id.bootom_area);
        setContentView(contentRoot);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.anim.abc_popup_enter);
        // A fully transparent background with focus off, so only the inflated content is drawn.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setFocusable(false);
        // 给底部区域添加阴影
        new com.shadow.ShadowBuilder.Builder().with(activity).setShadowSide(2).setShapeRadius(CommonUtils.dp2pxAppContext(5)).setShadowRadius(CommonUtils.dp2pxAppContext
            (0)).setShadowColor(Color.parseColor("#e5e5e6")).setTag("wrapper").into(bottomArea);
        // The empty listener makes this area clickable, so taps on it are consumed here rather
        // than reaching views beneath it.
        layout_no_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 数据填充问题选项
     */
    public void fillTags(List<SosHotModel> hots) {
        // A null or empty list leaves hotModels unchanged, so a later dismiss has nothing to
        // rebuild; tags are appended to whatever the flow already holds.
        if (hots == null || hots.size() == 0) {
            return;
        }
        hotModels = hots;
        for (final SosHotModel tag : hots) {
            final TextView mTagView = createTagView(activity, tag.getName(), R.drawable.common_round_line_sos_f6f6f6_1sp, R.color.coloer_666666);
            mTagView.setOnClickListener(tagClickListener);
            mTagView.setTag(tag);
            flowLayout.addView(mTagView);
        }
    }

    /**
     * 触发被选中的状态到初始状态
     *
     * @param datas
     */
    private void refreshTags(List<SosHotModel> datas) {
        // Clears the flow and recreates one view per model, styled by isDataStatus. True gives an
        // orange background with white bold text; false gives the grey outline with normal text.
        // Each view gets the toggle listener and its model as tag.
        if (datas == null || datas.size() == 0) {
            return;
        }
        flowLayout.removeAllViews();
        for (final SosHotModel tag : datas) {
            if (!tag.isDataStatus()) {
                final TextView mTagView = createTagView(activity, tag.getName(), R.drawable.common_round_line_sos_f6f6f6_1sp, R.color.coloer_666666);
                mTagView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTagView.setOnClickListener(tagClickListener);
                mTagView.setTag(tag);
                flowLayout.addView(mTagView);
            } else {
                final TextView mTagView = createTagView(activity, tag.getName(), R.drawable.common_round_line_sos_ff9300_1sp, R.color.white);
                mTagView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTagView.setOnClickListener(tagClickListener);
                mTagView.setTag(tag);
                flowLayout.addView(mTagView);
            }
        }
    }


    @Override
    public void dismiss() {
        // Tags are rebuilt before the window closes, so highlights set by taps are redrawn from
        // isDataStatus, while isSetlect on the models stays as the taps left it.
        refreshTags(hotModels);
        super.dismiss();
    }


    /**
     * 绑定点击时间
     *
     * @param clickListener
     */
    public void bindListeners(View.OnClickListener clickListener) {
        // The tab views are resolved only here; selectTab uses them, so it must run after this
        // method.
        contentView = (TextView) contentRoot.findViewById(R.id.content_view);
        allTab = (TextView) contentRoot.findViewById(R.id.tv_pop_all);
        unsolvedTab = (TextView) contentRoot.findViewById(R.id.tv_no_answer);
        solvedTab = (TextView) contentRoot.findViewById(R.id.tv_answered);
        closedTab = (TextView) contentRoot.findViewById(R.id.tv_closed);
        // Tapping the content area closes the panel, which also rebuilds the tags through dismiss.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        allTab.setOnClickListener(clickListener);
        unsolvedTab.setOnClickListener(clickListener);
        solvedTab.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);
        closedTab.setOnClickListener(clickListener);
    }

    /**
     * 创建一个标签TextView
     *
     * @param cxt
     * @param txt
     * @return
     */
    private TextView createTagView(Context cxt, String txt, int ResId, int color) {
        // The resource ids give the background and text colour. Size 16 is in sp, the TextView
        // default unit. Padding is 11 dp sideways and 4 dp vertically, with 16 dp right and 20 dp
        // bottom margins between tags.
        final TextView tv = new TextView(cxt);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setBackgroundDrawable(cxt.getResources().getDrawable(ResId));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ViewGroup.LayoutParams.WRAP_CONTENT), ViewGroup.LayoutParams.MATCH_PARENT);
        params.bottomMargin = CommonUtils.dp2pxAppContext(20);
        params.rightMargin = CommonUtils.dp2pxAppContext(16);
        tv.setLayoutParams(params);
        tv.setPadding(CommonUtils.dp2pxAppContext(11), CommonUtils.dp2pxAppContext(4), CommonUtils.dp2pxAppContext(11), CommonUtils.dp2pxAppContext(4));
        tv.setTextColor(cxt.getResources().getColor(color));
        tv.setText(txt);
        return tv;
    }

    /**
     * 点击切换背景色
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View paramView) {
            // The model comes from the tag set when the view was created; its isSetlect flag picks
            // the direction of the toggle and is flipped after the style change.
            final TextView tv = (TextView) paramView;
            final SosHotModel tag = (SosHotModel) paramView.getTag();
            if (tag.isSetlect()) {
                tv.setTextColor(activity.getResources().getColor(R.color.coloer_666666));
                tv.setBackgroundResource(R.drawable.common_round_line_sos_f6f6f6_1sp);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                // An analytics event is sent only when a tag becomes selected, labelled by the
                // screen type; types other than 0 and 1 send none.
                if (SosProblemPopup.this.type == 0) {
                    AnalyticsTracker.trackEvent(activity, "求助问答", "求助-全部-选择问题类型", tag.getName());
                } else if (SosProblemPopup.this.type == 1) {
                    AnalyticsTracker.trackEvent(activity, "求助问答", "求助-待帮助-选择问题类型", tag.getName());
                }
                tv.setTextColor(activity.getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.common_round_line_sos_ff9300_1sp);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            tag.setSetlect(!tag.isSetlect());
        }
    };

    /**
     * 常用状态选择,刷新页面
     */
    public void selectTab(String position) {
        // All four tabs are reset to the grey outline and normal text first. Then the tab whose
        // Chinese label matches position (all, unsolved, solved or closed) is highlighted; any
        // other string leaves none highlighted.
        allTab.setTextColor(activity.getResources().getColor(R.color.coloer_666666));
        unsolvedTab.setTextColor(activity.getResources().getColor(R.color.coloer_666666));
        solvedTab.setTextColor(activity.getResources().getColor(R.color.coloer_666666));
        closedTab.setTextColor(activity.getResources().getColor(R.color.coloer_666666));
        allTab.setBackground(null);
        allTab.setBackground(activity.getResources().getDrawable(R.drawable.common_round_line_sos_f6f6f6_1sp));
        allTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        unsolvedTab.setBackground(null);
        unsolvedTab.setBackground(activity.getResources().getDrawable(R.drawable.common_round_line_sos_f6f6f6_1sp));
        unsolvedTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        solvedTab.setBackground(null);
        solvedTab.setBackground(activity.getResources().getDrawable(R.drawable.common_round_line_sos_f6f6f6_1sp));
        solvedTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        closedTab.setBackground(null);
        closedTab.setBackground(activity.getResources().getDrawable(R.drawable.common_round_line_sos_f6f6f6_1sp));
        closedTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        if (TextUtils.equals("全部", position)) {
            allTab.setBackground(activity.getResources().getDrawable(R.drawable.common_round_line_sos_ff9300_1sp));
            allTab.setTextColor(activity.getResources().getColor(R.color.white));
            allTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (TextUtils.equals("未解决", position)) {
            unsolvedTab.setBackground(activity.getResources().getDrawable(R.drawable.common_round_line_sos_ff9300_1sp));
            unsolvedTab.setTextColor(activity.getResources().getColor(R.color.white));
            unsolvedTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (TextUtils.equals("已解决", position)) {
            solvedTab.setBackground(activity.getResources().getDrawable(R.drawable.common_round_line_sos_ff9300_1sp));
            solvedTab.setTextColor(activity.getResources().getColor(R.color.white));
            solvedTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (TextUtils.equals("已关闭", position)) {
            closedTab.setBackground(activity.getResources().getDrawable(R.drawable.common_round_line_sos_ff9300_1sp));
            closedTab.setTextColor(activity.getResources().getColor(R.color.white));
            closedTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The height becomes the display height minus the bottom of the anchor's visible rect. For
        // example, 1920 - 400 = 1520 px, so the panel runs from the anchor to the screen bottom.
        // Older versions keep the wrap-content height from the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Same height rule as the one-argument form; the offsets pass through unchanged, so a
        // vertical offset moves the panel without resizing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
