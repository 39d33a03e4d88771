package com.dz.foundation.ui.view.tabbar.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import navigator.PagerIndicator;

/**
 * A rounded line under the selected title, moving with the pager. Mode 0 spans the title, 1 its
 * text, 2 a fixed lineWidth centred on it (moved by xOffset); yOffset lifts it from the bottom.
 * Colour mode 1 paints gradientColors from left to right, otherwise their first colour.
 */
public class LinePagerIndicator extends View implements PagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<Rect> positions = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private int colorMode;
    private int[] gradientColors = {0xFFFF7238};
    private float roundRadius;
    private float xOffset;
    private float yOffset;
    private float lineWidth;
    private float lineHeight = 6f;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public int getMode() { return mode; }

    public void setMode(int mode) { this.mode = mode; invalidate(); }

    public int getColorMode() { return colorMode; }

    public void setColorMode(int colorMode) { this.colorMode = colorMode; invalidate(); }

    public int[] getGradientColors() { return gradientColors; }

    public void setGradientColors(int[] colors) { gradientColors = colors; invalidate(); }

    public void setGradientColors(int startColor, int endColor) { setGradientColors(new int[]{startColor, endColor}); }

    public float getRoundRadius() { return roundRadius; }

    public void setRoundRadius(float roundRadius) { this.roundRadius = roundRadius; invalidate(); }

    public float getXOffset() { return xOffset; }

    public void setXOffset(float xOffset) { this.xOffset = xOffset; invalidate(); }

    public float getYOffset() { return yOffset; }

    public void setYOffset(float yOffset) { this.yOffset = yOffset; invalidate(); }

    public float getLineWidth() { return lineWidth; }

    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; invalidate(); }

    public float getLineHeight() { return lineHeight; }

    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; invalidate(); }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        positions = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        offset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float left(Rect r) {
        if (mode == MODE_EXACTLY) return r.exactCenterX() - lineWidth / 2 + xOffset;
        if (mode == MODE_WRAP_CONTENT) return r.left + r.width() / 4f;
        return r.left;
    }

    private float right(Rect r) {
        if (mode == MODE_EXACTLY) return r.exactCenterX() + lineWidth / 2 + xOffset;
        if (mode == MODE_WRAP_CONTENT) return r.right - r.width() / 4f;
        return r.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions.isEmpty() || position < 0 || position >= positions.size()) return;
        Rect now = positions.get(position);
        Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
        float l = left(now) + (left(next) - left(now)) * offset;
        float r = right(now) + (right(next) - right(now)) * offset;
        float bottom = getHeight() - yOffset;
        line.set(l, bottom - lineHeight, r, bottom);
        if (colorMode == 1 && gradientColors.length > 1) {
            paint.setShader(new LinearGradient(l, 0, r, 0, gradientColors, null, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
            paint.setColor(gradientColors.length > 0 ? gradientColors[0] : 0xFFFF7238);
        }
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
