// Stand-in for the hedgehog RatingBar library (not served): a row of five stars, filled up to the rating; a tap sets it.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingBar extends View {
    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private Drawable starEmpty;
    private Drawable starFill;
    private float star;
    private boolean clickable = true;
    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        // XML attributes are ignored here, while the library reads the star count, images and size
        // from them.
        super(context, attrs);
    }

    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setStarEmptyDrawable(Drawable drawable) {
        starEmpty = drawable;
        invalidate();
    }

    public void setStarFillDrawable(Drawable drawable) {
        starFill = drawable;
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private int starSize() {
        return Math.min(getHeight(), getWidth() / STAR_COUNT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = starSize();
        for (int i = 0; i < STAR_COUNT; i++) {
            Drawable d = i < Math.round(star) ? starFill : starEmpty;
            if (d == null) continue;
            d.setBounds(i * size, 0, i * size + size, size);
            d.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int size = starSize();
            if (size <= 0) return true;
            setStar((float) Math.ceil(event.getX() / size));
            if (listener != null) listener.onRatingChange(star);
        }
        return true;
    }
}
