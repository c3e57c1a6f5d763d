/*
 * Builds a bottom-anchored, full-width action sheet and routes taps on its rows to listeners set
 * by the hosting page. The constructor inflates the layout, finds the rows and binds clicks before
 * any listener exists, so favorite and save start with no action and the save row starts hidden.
 * Each setter stores its listener and binds it at once; the alias methods only forward to them.
 */
package com.dramevik.bbs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramevik.bbs.R;

/**
 * 详情页右上角"更多"弹出的底部菜单：收藏/取消收藏、保存到相册（设置了保存监听才显示）、取消。
 * 几个页面用了不同的方法名，同名含义相同：setFavoriteText/setFavoriteLabel，
 * setItemClickListener/setOnFavoriteClickListener，initEvents/initListeners。
 */
public class MoreMenuDialog extends Dialog {

    private TextView favoriteText;
    private TextView saveText;
    private TextView cancelText;
    private View.OnClickListener favoriteListener;
    private View.OnClickListener saveListener;

    public MoreMenuDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_more_menu);
        // These are applied after setContentView, so the sheet sits at the bottom, spans the full
        // width and wraps its height.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        initItems();
        initEvents();
    }

    /**
     * 找到菜单项，保存项只在设置了保存监听时显示
     */
    public void initItems() {
        favoriteText = (TextView) findViewById(R.id.more_menu_favorite_tv);
        saveText = (TextView) findViewById(R.id.more_menu_save_tv);
        cancelText = (TextView) findViewById(R.id.more_menu_cancel_tv);
        // When this runs from the constructor, saveListener is still null, so the save row starts
        // hidden until setOnSaveClickListener shows it.
        saveText.setVisibility(saveListener == null ? View.GONE : View.VISIBLE);
    }

    /**
     * 把菜单项的点击交给设置的监听，取消项关闭菜单
     */
    public void initEvents() {
        // Binding from the stored fields means a later call restores whatever listeners the
        // setters saved.
        favoriteText.setOnClickListener(favoriteListener);
        saveText.setOnClickListener(saveListener);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initListeners() {
        initEvents();
    }

    public void setFavoriteText(String text) {
        favoriteText.setText(text);
    }

    public void setFavoriteLabel(String text) {
        setFavoriteText(text);
    }

    public void setOnFavoriteClickListener(View.OnClickListener listener) {
        this.favoriteListener = listener;
        favoriteText.setOnClickListener(listener);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        setOnFavoriteClickListener(listener);
    }

    public void setOnSaveClickListener(View.OnClickListener listener) {
        this.saveListener = listener;
        saveText.setOnClickListener(listener);
        saveText.setVisibility(View.VISIBLE);
    }
}
