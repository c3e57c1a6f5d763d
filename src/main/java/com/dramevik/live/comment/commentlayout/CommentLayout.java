/*
 * Shows live comments in a RecyclerView whose top edge fades once the list has scrolled, and
 * reports taps on a comment text view to an OnCommentClickListener. The constructor inflates the
 * layout, wires the click, then builds the list, adapter and fade decoration, in that order. New
 * comments go through addComment, which keeps the list pinned to the end only when the last item
 * was visible before the add.
 */
package com.dramevik.live.comment.commentlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevik.live.R;

import java.util.Date;

public class CommentLayout extends LinearLayout implements View.OnClickListener {
    private String logTag = "Web_Socket";
    private OnCommentClickListener listener;
    private View rootView;
    private Paint paint;
    private int saveLayerId;
    private LinearGradient fadeGradient;
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CommentAdapter adapter;
    private int bottomOffset = 0;
    /**
     * Decides whether addComment scrolls to the end. It is recomputed only when adds are more than
     * scrollIntervalMs apart, so a burst of adds reuses the earlier answer.
     */
    private boolean moveToBottom = true;
    private boolean needsRedraw = true;
    private TextView commentText;
    private long lastAddTime;
    private int scrollIntervalMs = 20;


    public CommentLayout(Context context) {
        this(context, null);
    }

    public CommentLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * commentText and recyclerView must be found before bindListeners and setupRecyclerView run,
     * because both dereference them.
     */
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_comment, this);
        recyclerView = rootView.findViewById(R.id.rv_comment);
        commentText = rootView.findViewById(R.id.tv_comment);
        bindListeners();
        setupRecyclerView();
    }

    private void bindListeners() {
        commentText.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentAdapter(context);
        recyclerView.setAdapter(adapter);
        setupFadeDecoration();
    }


    public void setCommentListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    /**
     * onDraw opens an offscreen layer the size of the list before the children draw. onDrawOver
     * then paints the gradient over that layer with DST_IN, which keeps each pixel only as far as
     * the gradient is opaque there, and restores the layer to composite it.
     */
    public void setupFadeDecoration() {
        if (this.recyclerView != null) {

            this.paint = new Paint();
            final PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            this.paint.setXfermode(mode);

            // Runs from transparent at y=0 to black at y=100, and CLAMP holds black below that, so
            // content fades in over the top 100 pixels.
            fadeGradient = new LinearGradient(0, 0, 0, 100, new int[]{
                    Color.TRANSPARENT,
                    Color.BLACK}, null, Shader.TileMode.CLAMP);

            this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                    super.onDrawOver(canvas, parent, state);
                    paint.setXfermode(mode);
                    paint.setShader(fadeGradient);
                    // The fade is drawn only once the list has scrolled: either the first visible
                    // item is past position 0, or the first child's top sits above the list.
                    if (layoutManager.findFirstVisibleItemPosition() > 0 ||
                            (parent.getChildAt(0) != null && parent.getChildAt(0).getTop() < 0)) {
                        canvas.drawRect(0, 0, parent.getRight(), 200, paint);
                    }
                    paint.setXfermode(null);
                    canvas.restoreToCount(saveLayerId);
                    if (needsRedraw) {
                        needsRedraw = false;
                        recyclerView.postInvalidate();
                    }
                }

                @Override
                public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(canvas, parent, state);
                    saveLayerId = canvas.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    Log.d("CommentLayout", "getItemOffsets" + recyclerView.getBottom());
                }
            });

        }
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_comment) {
            notifyCommentClick();
        }
    }


    private void notifyCommentClick() {
        if (listener != null) {
            listener.onClick();
        }
    }


    /**
     * 添加一条记录，原本停在底部时继续滚动到底部
     */
    public void addComment(CommentRecord record) {
        // Example: with 10 items and item 9 last visible, moveToBottom becomes true. If the user
        // had scrolled up so item 6 is last visible, it becomes false and the new item arrives off
        // screen.
        long currentTime = new Date().getTime();
        if (currentTime - lastAddTime > scrollIntervalMs) {
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            int count = adapter.getItemCount();
            moveToBottom = (lastPosition == count - 1);
            Log.d("rvComment", "isMoveToBottom:走进去了");
        }
        Log.d("rvComment", "isMoveToBottom:" + moveToBottom);

        lastAddTime = new Date().getTime();
        adapter.addRecord(record);
        if (moveToBottom) {
            //添加完内容后移动到底部
            int count = adapter.getItemCount();
            // count - 1 is the new record's index, since addRecord has already appended it.
            recyclerView.scrollToPosition(count - 1);
        }
    }

    public void clearComments() {

    }

    public interface OnCommentClickListener {
        void onClick();
    }

}
