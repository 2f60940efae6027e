/*
 * Zooms by setting the ImageView's own scaleX, scaleY and translation rather than an image matrix.
 * Every touch goes to two detectors. The scale detector changes the shared scale field. The
 * gesture detector pans while scale is above 1 and reports confirmed single taps.
 */
package com.melsatia.org.util.photo;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/** Makes an ImageView zoomable (pinch, 1x to 3x; drag while zoomed) and tells a single tap. */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        /** x, y: where the tap was, as a fraction of the view's width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;
    private float scale = 1f;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the last step, so it multiplies the current
                // scale: 2 times 1.2 gives 2.4.
                zoom(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            e.getX() / Math.max(1, PhotoViewAttacher.this.imageView.getWidth()),
                            e.getY() / Math.max(1, PhotoViewAttacher.this.imageView.getHeight()));
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    View v = PhotoViewAttacher.this.imageView;
                    // dx is the old position minus the new one, so subtracting it moves the
                    // picture with the finger.
                    v.setTranslationX(v.getTranslationX() - dx);
                    v.setTranslationY(v.getTranslationY() - dy);
                }
                return scale > 1f;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    private void zoom(float to) {
        // The scale is clamped to 1..3, so 3.6 becomes 3 and 0.8 becomes 1. The clamp yields
        // exactly 1f, which lets the check below compare with ==.
        scale = Math.max(1f, Math.min(MAX_SCALE, to));
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        if (scale == 1f) {
            // Back at full size, any pan is undone so the picture returns to its place.
            imageView.setTranslationX(0);
            imageView.setTranslationY(0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the picture keeps the gesture from the pager around it.
        v.getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        // Consuming every event keeps the rest of each gesture coming to this listener.
        return true;
    }
}
