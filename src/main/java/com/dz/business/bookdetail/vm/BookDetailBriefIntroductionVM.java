/*
 * A view model that turns a list of tag strings into recycler cells. Each cell is rendered by
 * BookDetailTagItemComp and holds one tag as its data. Cells keep the order of the input, so
 * ["a","b"] yields two cells whose data are "a" and then "b".
 */
package com.dz.business.bookdetail.vm;

import com.dz.business.base.vm.ComponentVM;
import com.dz.business.bookdetail.ui.component.BookDetailTagItemComp;

import app.recycler.cell.RecyclerCell;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class BookDetailBriefIntroductionVM extends ComponentVM {
    public final List<RecyclerCell<?>> buildTagList(List<String> tags) {
        List<RecyclerCell<?>> recyclerCellList = new ArrayList<>();
        // A null list returns an empty, non-null list.
        if (tags != null) {
            int index = 0;
            for (String tag : tags) {
                int nextIndex = index + 1;
                // The counter only guards against overflow. It goes negative only after
                // Integer.MAX_VALUE increments, and then throwIndexOverflow fires.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                RecyclerCell cell = new RecyclerCell();
                cell.setCellClass(BookDetailTagItemComp.class);
                cell.setData(tag);
                recyclerCellList.add(cell);
                index = nextIndex;
            }
        }
        return recyclerCellList;
    }
}
