/*
 * Shows a bottom sheet of moderation actions and reports the choice as a pair of numbers. All rows
 * share one click handler. The ban row switches to a second panel of durations without closing;
 * any other row closes the sheet and, except for cancel, sends the pair to every listener that has
 * been set. show resets the panels so a reopened sheet starts on the action list.
 */
package com.dramevik.bbs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dramevik.bbs.R;

/**
 * 管理员管理动态的操作框：
 * 1 设置不推荐，2 设置自嗨，3 设置死鬼，4 删除动态，5 禁言（再选 1 天/7 天/30 天，对应 1/2/3），6 设置上热门。
 * 选中后关闭并回调 (操作, 禁言时长)，非禁言操作的时长为 0。
 */
public class PhotoSelectDialog extends Dialog implements View.OnClickListener {

    public interface OnActionListener {
        void onManageAction(int operation, int stopType);
    }

    /**
     * 同 OnActionListener（另一版本的名字）
     */
    public interface PhotoSelectListener {
        void onSelected(int direction, int opreateType);
    }

    /**
     * 同 OnActionListener（另一版本的名字）
     */
    public interface SelectListener {
        void onAction(int action, int selectIndex);
    }

    private OnActionListener onActionListener;
    private PhotoSelectListener photoSelectListener;
    private SelectListener selectListener;
    private View actionLayout;
    private View banLayout;

    public PhotoSelectDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_photo_select);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        actionLayout = findViewById(R.id.photo_select_action_layout);
        banLayout = findViewById(R.id.photo_select_ban_layout);
        // Cancel is bound too but has no branch below, so it only dismisses.
        int[] ids = {R.id.photo_select_not_recommend_tv, R.id.photo_select_self_tv, R.id.photo_select_ghost_tv,
                R.id.photo_select_delete_tv, R.id.photo_select_ban_tv, R.id.photo_select_hot_tv,
                R.id.photo_select_ban_one_day_tv, R.id.photo_select_ban_seven_days_tv, R.id.photo_select_ban_thirty_days_tv,
                R.id.photo_select_cancel_tv};
        for (int id : ids) {
            // Every ID must exist in the layout, because a null from findViewById would throw here
            // during construction.
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnActionListener(OnActionListener listener) {
        this.onActionListener = listener;
    }

    public void setOnSelectListener(PhotoSelectListener listener) {
        this.photoSelectListener = listener;
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void show() {
        actionLayout.setVisibility(View.VISIBLE);
        banLayout.setVisibility(View.GONE);
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Returns before dismiss so the sheet stays open while a duration is chosen.
        if (id == R.id.photo_select_ban_tv) {
            actionLayout.setVisibility(View.GONE);
            banLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Every choice except the ban row closes the sheet before any listener runs.
        dismiss();
        if (id == R.id.photo_select_not_recommend_tv) {
            dispatch(1, 0);
        } else if (id == R.id.photo_select_self_tv) {
            dispatch(2, 0);
        } else if (id == R.id.photo_select_ghost_tv) {
            dispatch(3, 0);
        } else if (id == R.id.photo_select_delete_tv) {
            dispatch(4, 0);
        } else if (id == R.id.photo_select_hot_tv) {
            dispatch(6, 0);
        } else if (id == R.id.photo_select_ban_one_day_tv) {
            // Durations map by position: one day is 1, seven days is 2, thirty days is 3. For
            // example, choosing seven days sends (5, 2).
            dispatch(5, 1);
        } else if (id == R.id.photo_select_ban_seven_days_tv) {
            dispatch(5, 2);
        } else if (id == R.id.photo_select_ban_thirty_days_tv) {
            dispatch(5, 3);
        }
    }

    /**
     * Calls each registered listener in turn with the same pair and skips unset ones, so with none
     * set the choice only closes the sheet.
     */
    private void dispatch(int operation, int stopType) {
        if (onActionListener != null) {
            onActionListener.onManageAction(operation, stopType);
        }
        if (photoSelectListener != null) {
            photoSelectListener.onSelected(operation, stopType);
        }
        if (selectListener != null) {
            selectListener.onAction(operation, stopType);
        }
    }
}
