/*
 * ActionListener that also offers show, hide and batch-order calls.
 */
package com.dz.business.reader.ui.component.menu;

import app.action.ActionListener;

public interface ReaderMenuView extends ActionListener {

  void showMenu();

  void hideMenu();

  void batchOrder();


}
