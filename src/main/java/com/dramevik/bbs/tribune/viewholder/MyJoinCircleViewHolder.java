/*
 * Shows a horizontally scrolling list of joined circles with a guide image, and scrolls the list
 * to its end and back when an event arrives. The constructor registers the holder with
 * EventDispatcher, so onEvent can receive event 12371 and call startAutoScroll. startAutoScroll
 * relies on the circleList and list view set by an earlier bindData. During a drag the touch
 * listener calls setDispatchFocus on the TribuneActionListener, so setListener must run before the
 * list is touched.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.EventDispatcher;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.view.HorizontalRecyclerView;
import com.velvavo.lib.view.ScrollSpeedLinearLayoutManger;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.tribune.adapter.MyJoinCircleAdapter;
import com.dramevik.bbs.tribune.bean.MyJoinTribuneCircleBean;
import com.dramevik.bbs.tribune.listener.TribuneActionListener;

import java.util.List;

public class MyJoinCircleViewHolder extends BaseViewHolder implements EventDispatcher.LifecycleListener {
    @BindView(R.id.rv_forum_recommend_circle_browse)
    HorizontalRecyclerView circleBrowseRv;
    @BindView(R.id.iv_forum_join_circle_guide)
    ImageView joinCircleGuideIv;
    /**
     * Kept from the last bind so that startAutoScroll, which an event triggers rather than
     * binding, knows the item count. It is null until the first bind.
     */
    private List<MyJoinTribuneCircleBean> circleList;
    private TribuneActionListener listener;

    public MyJoinCircleViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        EventDispatcher.register(this);
    }

    public static MyJoinCircleViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new MyJoinCircleViewHolder(layoutInflater.inflate(R.layout.layout_forum_circle_browse, viewGroup, false));
    }

    @Override
    public void bindData(final Context context, Object itemData, int position, Object... payload) {
        // Unchecked cast: the item must be a List of MyJoinTribuneCircleBean.
        circleList = (List<MyJoinTribuneCircleBean>) itemData;
        circleBrowseRv.setLayoutManager(new ScrollSpeedLinearLayoutManger(context, LinearLayoutManager.HORIZONTAL, false));
        MyJoinCircleAdapter circleAdapter = new MyJoinCircleAdapter(context, circleList);
        circleBrowseRv.setAdapter(circleAdapter);
        // Returning false leaves each event to the RecyclerView, so scrolling still works. MOVE
        // sets dispatch focus, and either UP or CANCEL clears it, so a drag ending either way
        // resets the flag.
        circleBrowseRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        listener.setDispatchFocus(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        listener.setDispatchFocus(false);
                        break;
                }
                return false;
            }
        });

        // 游客或圈子数量小于3个，显示引导
        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault()) || circleList.size() < 3) {
            joinCircleGuideIv.setVisibility(View.VISIBLE);
        } else {
            // The else branch matters because a recycled holder may still show the guide. GONE
            // also frees the space the guide took.
            joinCircleGuideIv.setVisibility(View.GONE);
        }
    }

    public void setListener(TribuneActionListener listener) {
        this.listener = listener;
    }

    /**
     * Scrolls smoothly to the last item, then 1500 ms later back to the first. For example, with 5
     * circles it goes to index 4 and then to 0. Nothing happens before the first bind or with an
     * empty list.
     */
    public void startAutoScroll() {
        if (circleList != null && circleList.size() > 0 && circleBrowseRv != null) {
            circleBrowseRv.smoothScrollToPosition(circleList.size() - 1);
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    circleBrowseRv.smoothScrollToPosition(0);
                }
            }, 1500);
        }
    }

    @Override
    public void onEvent(int eventId, Object... args) {
        switch (eventId) {
            // Any other event id is ignored.
            case 12371:
                startAutoScroll();
                break;
        }
    }
}
