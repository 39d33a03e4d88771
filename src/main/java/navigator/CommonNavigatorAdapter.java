package navigator;

import android.content.Context;

/**
 * Gives a CommonNavigator its titles and its indicator. The screens name the title's and the
 * indicator's factories getTitleView / getIndicator or createTitleView / createIndicator; a null indicator draws none.
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public PagerTitleView getTitleView(Context context, int index) {
        return createTitleView(context, index);
    }

    public PagerTitleView createTitleView(Context context, int index) {
        return null;
    }

    public PagerIndicator getIndicator(Context context) {
        return createIndicator(context);
    }

    public PagerIndicator createIndicator(Context context) {
        return null;
    }
}
