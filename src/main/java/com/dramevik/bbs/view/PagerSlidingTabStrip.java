/*
 * Builds one tab per ViewPager page in a horizontal row that scrolls with the pager and underlines
 * the current page. setViewPager must be called after the pager has an adapter. It registers one
 * internal page listener, which updates position and selection, scrolls the row, redraws the
 * indicator, and then forwards every event to the optional delegate. notifyDataSetChanged rebuilds
 * the tabs from the adapter count and uses the provider's views if a provider was set before the
 * rebuild.
 */
package com.dramevik.bbs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevik.bbs.R;

/**
 * ViewPager的标签栏：每页一个标签（页标题，或 TabViewProvider 提供的自定义布局），
 * 点击标签翻到该页，选中标签下面画指示线并用 setSelectTypeface 的字体，滑动时标签栏跟着滚动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * 提供自定义的标签布局
     */
    public interface TabViewProvider {
        /**
         * Called once per page index during a rebuild. The returned view gets padding, focus and a
         * click handler here, and it must not already have a parent, since adding it would then
         * throw.
         */
        View getTabView(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 2dp in whole pixels, for example 6 px at density 3.0.
     */
    private final int indicatorHeight;
    private ViewPager pager;
    private TabViewProvider provider;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * currentPosition and currentPositionOffset follow the drag (the left page and the fraction
     * toward the next) and drive the indicator. selectedPosition follows the settled selection and
     * drives tab styles.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;
    private int scrollOffset;
    private int selectTypefaceStyle = Typeface.NORMAL;
    private int lastScrollX;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // Keeps the row moving with the finger: with a 200 px tab at offset 0.5, the row
            // scrolls 100 px past that tab's left edge. The bounds check skips this when there are
            // more pages than built tabs.
            if (position < tabsContainer.getChildCount()) {
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When a drag settles, snaps the row to the current page with no partial offset.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to at least the strip's width. Drawing must be
        // enabled because a ViewGroup otherwise skips onDraw, where the indicator is painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(getResources().getColor(R.color.color_1571e5));
    }

    public void setProvider(TabViewProvider provider) {
        this.provider = provider;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Throws if the adapter is missing, since tabs are built from its page count and titles.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing first keeps repeated setViewPager calls from registering the listener twice,
        // which would double every forwarded event.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * 按 ViewPager 的页数和 provider 重新生成标签（例如标签上的数字变了之后）
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Tabs are always cleared first, so with no pager or adapter the strip ends up empty.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (provider != null) {
                tab = provider.getTabView(i);
            } else {
                TextView textTab = new TextView(getContext());
                CharSequence title = adapter.getPageTitle(i);
                textTab.setText(title == null ? "" : title);
                textTab.setGravity(Gravity.CENTER);
                textTab.setSingleLine();
                textTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tab = textTab;
            }
            addTab(i, tab);
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
        // Posted because tab positions are only known after layout; before that, every getLeft is
        // 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, View tab) {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setFocusable(true);
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pager field at click time, so taps go to the pager set most recently.
                pager.setCurrentItem(position);
            }
        });
        // Zero width with weight 1 splits the row equally, so four tabs in 1080 px are 270 px wide
        // each.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
    }

    /**
     * 去掉所有标签和自定义布局，之后重新 setProvider/setViewPager
     */
    public void reset() {
        // Resets only the tabs, provider and positions. The pager and its registered listener
        // stay, so page events still arrive, and a later notifyDataSetChanged rebuilds from the
        // same pager with default text tabs.
        tabsContainer.removeAllViews();
        provider = null;
        currentPosition = 0;
        currentPositionOffset = 0;
        selectedPosition = 0;
        lastScrollX = 0;
        scrollTo(0, 0);
    }

    public void clearTabs() {
        reset();
    }

    /**
     * 选中标签滚动后离左边的距离（像素）
     */
    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        invalidate();
    }

    /**
     * 选中标签的字体样式，例如 Typeface.BOLD
     */
    public void setSelectTypeface(int style) {
        this.selectTypefaceStyle = style;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            tab.setSelected(selected);
            // The selected state also lets state-list colors or drawables in custom tab layouts
            // react.
            applyTypeface(tab, selected ? selectTypefaceStyle : Typeface.NORMAL);
        }
    }

    /**
     * Walks nested groups so every TextView inside a provider's layout gets the style, not just a
     * top-level label.
     */
    private void applyTypeface(View view, int style) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.defaultFromStyle(style));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i), style);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabsContainer.getChildCount() == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // At the first tab at rest the offset is skipped, so page 0 stays flush left; otherwise
        // the current tab lands scrollOffset pixels from the left edge.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing in the layout editor, when there are no tabs, or when the position has no
        // tab.
        if (isInEditMode() || tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Blends toward the next tab while dragging: from a tab spanning 0 to 200 toward one
        // spanning 200 to 400 at offset 0.25, the line spans 50 to 250.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
