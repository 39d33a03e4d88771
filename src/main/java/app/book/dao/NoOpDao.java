/*
 * Implements EmptyDao with nothing to override, plus an empty-list helper.
 */
package app.book.dao;

import java.util.Collections;
import java.util.List;

public final class NoOpDao implements EmptyDao {
    public static List<Class<?>> getEmptyClassList() {
        return Collections.emptyList();
    }
}
