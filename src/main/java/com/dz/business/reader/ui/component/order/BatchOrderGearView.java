/*
 * ActionListener that is also handed the chosen BatchOrderGear through onGearSelected.
 */
package com.dz.business.reader.ui.component.order;

import com.dz.business.reader.data.BatchOrderGear;

import app.action.ActionListener;

public interface BatchOrderGearView extends ActionListener {

  void onGearSelected(BatchOrderGear gear);

}
