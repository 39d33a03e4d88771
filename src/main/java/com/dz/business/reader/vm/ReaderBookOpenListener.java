/*
 * View-model event callback that receives the BookOpenBean passed to onBookOpened.
 */
package com.dz.business.reader.vm;

import com.dz.business.base.vm.event.BaseVmEvent;
import com.dz.business.reader.data.BookOpenBean;

public interface ReaderBookOpenListener extends BaseVmEvent {
    void onBookOpened(BookOpenBean openBookData);
}
