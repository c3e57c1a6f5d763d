/*
 * Stand-in for lib.photo.zoom's PagerItem (a copy of PhotoView): an ImageView showing its photo
 * fitted and centred, whose taps on the photo go to the OnPhotoTapListener.
 */
package lib.photo.zoom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PagerItem extends ImageView {
    private final PhotoTapAttacher attacher;

    public PagerItem(Context context) {
        this(context, null);
    }

    public PagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub only reports taps and never zooms, unlike PhotoView.
        setScaleType(ScaleType.FIT_CENTER);
        attacher = new PhotoTapAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoTapAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }
}
