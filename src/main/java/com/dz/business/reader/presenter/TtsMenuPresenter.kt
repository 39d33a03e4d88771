/*
 * Handles the TTS menu's actions on the reader screen: opening the catalog, the timbre list or the
 * timer list, switching menus and adding the book to the shelf. Its back action leaves TTS while
 * playback is not stopped, and otherwise goes back through the activity.
 */
package com.dz.business.reader.presenter

import com.dz.business.base.shelf.ShelfCallback
import com.dz.business.base.shelf.ShelfService
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.databinding.ReaderActivityBinding
import com.dz.business.reader.ui.component.menu.MenuTtsMainComp
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.reader.vm.ReaderVM
import com.dz.foundation.network.requester.RequestException
import app.chapter.BookInfo2
import app.toast.ToastUtils

class TtsMenuPresenter(
    readerActivity: ReaderActivity,
    mViewModel: ReaderVM,
    mViewBinding: ReaderActivityBinding,
) : BasePresenter(readerActivity, mViewModel, mViewBinding), MenuTtsMainComp.ActionListener {
    override fun onCatalogClick() {
        activity.openCatalog()
    }

    override fun onSwitchClick() {
        viewBinding.menuTtsTimbreList.show()
    }

    override fun onTimerSetRequest() {
        viewBinding.menuTtsTimerListComp.show()
    }

    override fun showMenu() {
        if (TtsPlaybackController.instance.isNotStopped()) {
            TtsPlaybackController.instance.exitTts()
        } else {
            activity.onBackClick()
        }
    }

    /**
     * Passes true where the main menu presenter passes false for the same action.
     */
    override fun batchOrder() {
        activity.switchMenu(true)
    }

    /**
     * Sends the same shelf request as the main menu, but its success callback only shows a toast
     * and does not update any book info.
     */
    override fun hideMenu() {
        ShelfService.getInstance()?.requestShelf(
            viewModel.bookId,
            viewModel.chapterId, viewModel.routeSource,
            "阅读器加入", shelfCallback
        )
    }

    private val shelfCallback = TtsShelfCallback()

    private class TtsShelfCallback : ShelfCallback() {

        override fun onError(exception: RequestException) {
            ToastUtils.showIfNotEmpty("加入书架失败，请稍后重试")
        }

        override fun onComplete() {
        }

        override fun onSuccess(bookInfo: BookInfo2) {
            ToastUtils.showIfNotEmpty("已成功加入书架")
        }

    }
}
