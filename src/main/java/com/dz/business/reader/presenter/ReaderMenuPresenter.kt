/*
 * Turns the main reader menu's actions into changes on the reader. Chapter navigation goes through
 * the view model. Animation, background, night mode and font size are written to ReaderConfigs and
 * then applied by a matching reset on the reader layout. Other actions go to the activity.
 * hideMenu asks the shelf service to add the book, and the callback reports the result with a
 * toast and updates the menu's book info.
 */
package com.dz.business.reader.presenter

import com.dz.business.base.shelf.ShelfCallback
import com.dz.business.base.shelf.ShelfService
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.databinding.ReaderActivityBinding
import com.dz.business.reader.ui.component.menu.MenuMainComp
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.reader.vm.ReaderVM
import com.dz.foundation.network.requester.RequestException
import app.chapter.BookInfo2
import app.toast.ToastUtils
import reader.xo.config.AnimType
import reader.xo.config.ReaderConfigs

class ReaderMenuPresenter(
    readerActivity: ReaderActivity,
    mViewModel: ReaderVM,
    mViewBinding: ReaderActivityBinding,
) : BasePresenter(readerActivity, mViewModel, mViewBinding), MenuMainComp.MenuMainListener {
    override fun goToNextChapter() {
        viewModel.loadNextChapter()
    }

    override fun goToPreChapter() {
        viewModel.loadPreChapter()
    }

    /**
     * The config is written before the layout reset runs.
     */
    override fun onAnimTypeSelected(type: AnimType) {
        ReaderConfigs.setAnimType(type)
        viewBinding.readerLayout.resetAnimType()
    }

    /**
     * Choosing a background always turns night mode off before setting the colour index, then
     * posts a null signal so listeners refresh.
     */
    override fun onBgSelected(index: Int) {
        val configs = ReaderConfigs
        configs.setNightEnable(false)
        configs.setColorStyleIndex(index)
        viewBinding.readerLayout.resetColorStyle()
        ReaderInsideEvents.getInstance().observeSignal().post(null)
    }

    /**
     * Flips night mode from its current value, so two calls restore the original setting.
     */
    override fun onNightModeSelected() {
        ReaderConfigs.setNightEnable(!ReaderConfigs.getNightEnable())
        viewBinding.readerLayout.resetColorStyle()
        ReaderInsideEvents.getInstance().observeSignal().post(null)
    }

    override fun showMenu() {
        activity.onBackClick()
    }

    override fun openCatalog() {
        activity.openCatalog()
    }

    override fun onTtsClick(): Boolean {
        return activity.startTts()
    }

    /**
     * Sends a shelf-add request tagged with the reader-add source label. When getInstance returns
     * null, the safe call sends nothing.
     */
    override fun hideMenu() {
        ShelfService.getInstance()?.requestShelf(
            viewModel.bookId,
            viewModel.chapterId, viewModel.routeSource,
            "阅读器加入", shelfCallback
        )
    }

    override fun setFontSize(fontSize: Int) {
        ReaderConfigs.setFontSize(fontSize)
        viewBinding.readerLayout.resetFontSize()
    }

    override fun batchOrder() {
        activity.switchMenu(false)
    }

    private val shelfCallback = ReaderShelfCallback(viewBinding)

    /**
     * On success it shows a confirmation toast and binds the returned book info into the menu
     * component. On error it shows a retry toast, and completion does nothing.
     */
    private class ReaderShelfCallback(private val binding: ReaderActivityBinding) :
        ShelfCallback() {

        override fun onError(exception: RequestException) {
            ToastUtils.showIfNotEmpty("加入书架失败，请稍后重试")
        }

        override fun onComplete() {
        }

        override fun onSuccess(bookInfo: BookInfo2) {
            ToastUtils.showIfNotEmpty("已成功加入书架")
            binding.menuComp.bindBookInfo(bookInfo)
        }

    }

}
