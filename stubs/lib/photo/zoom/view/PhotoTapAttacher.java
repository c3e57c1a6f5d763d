/*
 * Stand-in for lib.photo.zoom's PhotoTapAttacher (a copy of PhotoView's attacher): reports single
 * taps on the photo of an ImageView to its OnPhotoTapListener, with the tap's place as fractions
 * (0..1) of the shown photo. Taps beside the photo are not reported.
 */
package lib.photo.zoom.view;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoTapAttacher implements View.OnTouchListener {
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector detector;
    private OnPhotoTapListener listener;

    public PhotoTapAttacher(ImageView view) {
        imageView = view;
        // Only single taps are detected here; PhotoView's attacher also zooms by pinch and double
        // tap, and reports taps beside the photo to a view-tap listener.
        detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Drawable drawable = imageView.getDrawable();
                if (listener == null || drawable == null) {
                    return false;
                }
                RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                imageView.getImageMatrix().mapRect(rect);
                rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
                if (rect.width() <= 0 || rect.height() <= 0 || !rect.contains(e.getX(), e.getY())) {
                    return false;
                }
                listener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
