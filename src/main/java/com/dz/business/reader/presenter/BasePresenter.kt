/*
 * Holds the reader screen's activity, view model and view binding, so each presenter subclass
 * reaches the same three objects through one shared constructor.
 */
package com.dz.business.reader.presenter

import com.dz.business.reader.databinding.ReaderActivityBinding
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.reader.vm.ReaderVM

abstract class BasePresenter(
    readerActivity: ReaderActivity,
    mViewModel: ReaderVM,
    mViewBinding: ReaderActivityBinding,
) {

    val activity: ReaderActivity = readerActivity
    val viewModel: ReaderVM = mViewModel
    val viewBinding: ReaderActivityBinding = mViewBinding
}
