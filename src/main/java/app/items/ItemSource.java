/*
 * Declares a source that hands out its items as an ArrayList.
 */
package app.items;

import java.util.ArrayList;

/**
 * 列表填充数据
 */
public interface ItemSource<T> {

    ArrayList<T> getListeners();
}
