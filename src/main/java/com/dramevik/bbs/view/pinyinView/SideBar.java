/*
 * Draws a vertical strip of index letters in equal-height slots and maps the finger's y position
 * to a slot while touched. On each new slot it tells the listener, shows the letter in the
 * optional overlay TextView and redraws that letter in the selected color. Lifting the finger
 * clears the selection and hides the overlay a second later. The letter array is static, so
 * setIndexValue changes it for every SideBar.
 */
package com.dramevik.bbs.view.pinyinView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 侧边字母导航栏
 */
public class SideBar extends View {
    // 索引字母
    public static String[] indexLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * -1 means no letter is selected; onDraw compares each index against it.
     */
    private int touchIndex = -1;    //选中
    private TextView overlayView;   //显示选中的大写字母
    private OnTouchingLetterChangedListener listener;
    private Paint paint = new Paint();
    /**
     * Both colors go through Color.parseColor on every draw, so an unparsable string throws inside
     * onDraw.
     */
    private String normalColor = "#f85200";//正常颜色
    private String selectorColor = "#99f85200";//选中颜色

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textView) {
        this.overlayView = textView;
    }

    public void setNormalColor(String normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectorColor(String selectorColor) {
        this.selectorColor = selectorColor;
    }

    /**
     * Replaces the shared static array, default A to Z plus "#", with a copy of the list; there is
     * no invalidate, so the new letters appear at the next redraw.
     */
    public void setIndexValue(List<String> cityIndex) {
        indexLetters = new String[cityIndex.size()];
        int i = 0;
        for (String letter : cityIndex) {
            indexLetters[i] = letter;
            i++;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// 获取对应高度
        int width = getWidth();// 获取对应宽度
        // Integer division: height 540 with 27 letters gives 20 px per slot; any remainder stays
        // blank at the bottom.
        int singleHeight = height / indexLetters.length;// 获取每一个字母的高度

        for (int i = 0; i < indexLetters.length; i++) {
            paint.setColor(Color.parseColor(normalColor));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(26f);

            // 选中的状态
            if (i == touchIndex) {
                paint.setColor(Color.parseColor(selectorColor));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(indexLetters[i]) / 2;
            // Text is drawn on its baseline, so the bottom of slot i is used, e.g. slot 2 with 20
            // px slots gives y 60.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(indexLetters[i], xPos, yPos, paint);
            paint.reset();
        }
    }

    /**
     * 动态设置导航颜色和选中颜色
     */
    public void setColors(String normalColor, String selectorColor) {
        this.normalColor = normalColor;
        this.selectorColor = selectorColor;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = touchIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // y 150 in a 540 px view with 27 letters gives 7.5, cast down to index 7, "H". Results
        // outside 0 to length-1 are ignored below.
        final int c = (int) (y / getHeight() * indexLetters.length);// 点击y坐标所占总高度的比例*字母数组的长度就等于点击的字母索引.

        switch (action) {
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                touchIndex = -1;
                invalidate();
                if (overlayView != null) {
                    // Hidden after 1000 ms through a Handler on the thread handling the touch.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            overlayView.setVisibility(GONE);
                        }
                    }, 1000);
                }
                break;
            // Down, move and cancel all land here; only a new valid index triggers the listener,
            // overlay and redraw, so moves within one slot do nothing.
            default:
                if (oldChoose != c && c >= 0 && c < indexLetters.length) {
                    if (listener != null) {
                        listener.onLetterChanged(indexLetters[c]);
                    }
                    if (overlayView != null) {
                        overlayView.setText(indexLetters[c]);
                        overlayView.setVisibility(VISIBLE);
                    }
                    touchIndex = c;
                    invalidate();
                }
                break;
        }
        // Always consumes the event so the strip keeps getting the rest of the gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    //控件被按下时会触发该接口
    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String s);
    }
}
