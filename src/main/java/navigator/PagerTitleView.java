package navigator;

/**
 * One title of a CommonNavigator: told when its page becomes the selected one and when it stops
 * being so.
 */
public interface PagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
