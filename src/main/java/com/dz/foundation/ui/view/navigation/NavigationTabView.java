/*
 * Draws one tab of the bottom bar from an inflated layout. The layout has a normal section (icon,
 * text and badge dot) and a separate big icon used only while selected. Icon and text colour pairs
 * are stored and also turned into state lists keyed on the selected state, so setSelected switches
 * the icon. BottomBarLayout drives it through selectTab, deselectTab, showEmptyDot and hideDot.
 * The dot appears and disappears by scale animation, and showMessageAlways decides whether being
 * selected suppresses it.
 */
package com.dz.foundation.ui.view.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.drawable.DensityUtils;
import app.drawable.StateDrawableUtils;

import com.dz.foundation.ui.R;
import com.dz.foundation.ui.widget.DzLinearLayout;

public class NavigationTabView extends DzLinearLayout implements SelectableTab {

    public ImageView iconView;
    public ImageView bigIconView ;
    public TextView textView;
    public TextView dotView;
    public ConstraintLayout normalTabLayout;

    public int unselectedIconRes;
    public int selectedIconRes;
    public int iconResId;
    public int unselectedColorRes;
    public int selectedColorRes;
    public int stateColorResId;
    public String tabText ;
    /**
     * When false, a selected tab hides its dot and ignores showDot.
     */
    public boolean showMessageAlways = true ;

    public NavigationTabView(Context context) {
        this(context, null);
    }

    public NavigationTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttrs(context, attrs);
    }

    /**
     * Orientation 1 is vertical. XML attributes are read only when the view is inflated from XML,
     * and the setters called by BottomBarLayout overwrite those fields later.
     */
    public final void initAttrs(Context context, AttributeSet attrs) {
        this.setOrientation(1);
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationTabView, 0, 0);
            this.iconResId = ta.getResourceId(R.styleable.NavigationTabView_tab_icon, 0);
            this.tabText = ta.getString(R.styleable.NavigationTabView_tab_text);
            this.stateColorResId = ta.getResourceId(R.styleable.NavigationTabView_tab_stateColor, 0);
            ta.recycle();
        }
        // The layout is attached to this view, so the findViewById calls below must follow it.
        LayoutInflater.from(context).inflate(R.layout.dzui_navigation_tab, this);
        this.normalTabLayout = (ConstraintLayout)this.findViewById(R.id.normal_tab);
        this.iconView = (ImageView)this.findViewById(R.id.imageView);
        this.textView = (TextView)this.findViewById(R.id.textView);
        this.dotView = (TextView)this.findViewById(R.id.textView_dot);
        this.bigIconView = (ImageView)this.findViewById(R.id.iv_big_icon);

    }
    /**
     * Returns early for a selected tab when showMessageAlways is false; otherwise it makes the dot
     * visible, sizes it and scales it to full size over 200ms.
     */
    public void showDot(String text){
        if(isSelected()&&!showMessageAlways)return;
        dotView.setVisibility(VISIBLE);
        setTextViewDot(text);
        dotView.animate().scaleX(1).scaleY(1).setDuration(200).start();
    }

    @Override
    public void setShowMessageAlways(boolean showMessageAlways) {
        this.showMessageAlways = showMessageAlways;
    }

    public int dotDefaultSize = 10;
    /**
     * Non-empty text makes a 15dp square badge showing the text; null or empty text makes a 9dp
     * plain dot with no text.
     */
    private void setTextViewDot(String text){
        ViewGroup.LayoutParams layoutParams = dotView.getLayoutParams();
        int size;
        if(!TextUtils.isEmpty(text)) {
            dotView.setText(text);
            size = DensityUtils.dpToPxInt(getContext(), 15);
        }else{
            dotView.setText("");
            size = DensityUtils.dpToPxInt(getContext(), 9);
        }

        layoutParams.height = size;
        layoutParams.width = size;
        dotView.setLayoutParams(layoutParams);
    }

    @Override
    public void hideDot(){
        dotView.animate().scaleX(0)
                .scaleY(0)
                .setDuration(200)
                .start();
    }


    @Override
    public void showEmptyDot() {
        showDot("");
    }

    @Override
    public void selectTab(BottomBarLayout.TabItemBean tabItemBean) {
        // A big-icon tab hides its normal section and shows the selected icon resource, without
        // calling setSelected.
        if(tabItemBean.bigIcon){
            normalTabLayout.setVisibility(GONE);
            bigIconView.setVisibility(VISIBLE);
            bigIconView.setImageDrawable(getResources().getDrawable(tabItemBean.icon_res_selected));
        }else{
            normalTabLayout.setVisibility(VISIBLE);
            bigIconView.setVisibility(GONE);
            // Selected state makes the state-list icon from setTabIconRes show the selected image.
            this.setSelected(true);
            textView.setSelected(true);
            // Sets a fixed colour, replacing the colour state list from setTabStateColorRes until
            // that setter runs again.
            textView.setTextColor(ContextCompat.getColor(getContext(),selectedColorRes));
            if(!showMessageAlways)
            hideDot();
        }
    }

    @Override
    public void deselectTab(BottomBarLayout.TabItemBean tabItemBean) {
        // Always returns to the normal section, so a big-icon tab shows its normal icon again once
        // another tab is chosen; the item argument is not read.
        normalTabLayout.setVisibility(VISIBLE);
        bigIconView.setVisibility(GONE);
        this.setSelected(false);
        textView.setTextColor(ContextCompat.getColor(getContext(),unselectedColorRes));
    }

    public void setTabText(String text) {
        this.tabText = text;
        this.textView.setText(text);
    }

    public void setTabIconRes(int unselectedIconRes, int selectedIconRes) {
        this.unselectedIconRes = unselectedIconRes;
        this.selectedIconRes = selectedIconRes;
        // If no drawable is returned, the previous image stays.
        StateListDrawable sd = StateDrawableUtils.createStateListDrawable(this.getContext(), unselectedIconRes, selectedIconRes);
        if (sd != null) {
            this.iconView.setImageDrawable(sd);
        }
    }

    public void setTabStateColorRes(int unselectedColorRes, int selectedColorRes) {
        this.unselectedColorRes = unselectedColorRes;
        this.selectedColorRes = selectedColorRes;
        // If no list is returned, the text keeps its current colour.
        ColorStateList colorStateList = StateDrawableUtils.createColorStateList(unselectedColorRes, selectedColorRes, selectedColorRes, unselectedColorRes);
        if (colorStateList != null) {
            this.textView.setTextColor(colorStateList);
        }
    }
}
