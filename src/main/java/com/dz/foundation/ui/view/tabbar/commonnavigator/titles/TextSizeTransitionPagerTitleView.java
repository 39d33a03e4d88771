package com.dz.foundation.ui.view.tabbar.commonnavigator.titles;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import navigator.PagerTitleView;

/**
 * A title that takes the selected colour and text size when its page is selected, the normal ones
 * otherwise, and tells its listener of each change.
 */
public class TextSizeTransitionPagerTitleView extends AppCompatTextView implements PagerTitleView {

    /** Told true when the title becomes selected, false when it stops being so. */
    public interface SelectStatusListener {
        void onSelectStatusChanged(boolean selected);
    }

    private int normalColor;
    private int selectedColor;
    private float selectTextSize;
    private float deselectTextSize;
    private SelectStatusListener selectStatusListener;

    public TextSizeTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public int getNormalColor() { return normalColor; }

    public void setNormalColor(int normalColor) { this.normalColor = normalColor; }

    public int getSelectedColor() { return selectedColor; }

    public void setSelectedColor(int selectedColor) { this.selectedColor = selectedColor; }

    /** Text sizes in pixels. */
    public float getSelectTextSize() { return selectTextSize; }

    public void setSelectTextSize(float selectTextSize) { this.selectTextSize = selectTextSize; }

    public void setSelectTextSize(int px) { this.selectTextSize = px; }

    public float getDeselectTextSize() { return deselectTextSize; }

    public void setDeselectTextSize(float deselectTextSize) { this.deselectTextSize = deselectTextSize; }

    public void setDeselectTextSize(int px) { this.deselectTextSize = px; }

    public void setSelectStatusChanged(SelectStatusListener listener) {
        selectStatusListener = listener;
    }

    private void apply(boolean selected) {
        setTextColor(selected ? selectedColor : normalColor);
        float size = selected ? selectTextSize : deselectTextSize;
        if (size > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        if (selectStatusListener != null) selectStatusListener.onSelectStatusChanged(selected);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        apply(true);
    }

    @Override
    public void onUnselected(int index, int totalCount) {
        apply(false);
    }
}
