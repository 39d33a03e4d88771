package navigator;

/**
 * One title of a CommonNavigator: told when its page becomes the selected one and when it stops
 * being so.
 */
public interface PagerTitleView {
    void onSelected(int index, int totalCount);

    void onUnselected(int index, int totalCount);

    /** While a swipe moves towards (enter) or away from this title; the titles here may ignore it. */
    default void onSwitching(int index, int totalCount, float switchPercent, boolean enter) {
    }

    default void onSwitched(int index, int totalCount, float switchPercent, boolean enter) {
    }
}
