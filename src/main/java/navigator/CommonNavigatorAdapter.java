package navigator;

import android.content.Context;

/**
 * Gives a CommonNavigator its titles and its indicator. The screens name the indicator's factory
 * getIndicator or createIndicator; a null indicator draws none.
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract PagerTitleView getTitleView(Context context, int index);

    public PagerIndicator getIndicator(Context context) {
        return createIndicator(context);
    }

    public PagerIndicator createIndicator(Context context) {
        return null;
    }
}
