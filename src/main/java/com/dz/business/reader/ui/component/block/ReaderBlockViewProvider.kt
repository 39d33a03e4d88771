/*
 * Supplies the reader engine with block views chosen by an integer type. An empty-page type of 1
 * gives a book-end block and 2 gives a chapter preview order block. An append type of 1 gives a
 * chapter-end block. Ext views are ad containers, and the top status bar shows book and chapter
 * names. Each call builds a fresh component and wraps it in a host view, so the engine only sees
 * its own base types. Creating a provider resets ChapterOpenCache.
 */
package com.dz.business.reader.ui.component.block

import com.dz.business.reader.ui.component.ad.AdReaderPageComp
import com.dz.business.reader.ui.component.ad.AdReaderPageContainerComp
import com.dz.business.reader.ui.component.order.ChapterPreviewOrderComp
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.reader.utils.ChapterOpenCache
import com.dz.foundation.base.utils.Logger
import reader.xo.block.AppendBlockView
import reader.xo.block.BlockViewProvider
import reader.xo.block.EmptyBlockView
import reader.xo.block.ExtBlockView
import reader.xo.block.StatusBlockView

class ReaderBlockViewProvider(readerActivity: ReaderActivity) : BlockViewProvider {
    val activity: ReaderActivity = readerActivity
    /**
     * Holds only the container from the most recent getExtView call, since each call replaces it.
     */
    var adContainer: AdReaderPageContainerComp? = null

    fun createBookEndView(): ReaderBlockView {
        return BookEndComp(activity)
    }

    fun createChapterEndView(): ChapterEndComp {
        return ChapterEndComp(activity)
    }

    fun createChapterPreviewOrderView(): ReaderBlockView {
        return ChapterPreviewOrderComp(activity)
    }

    init {
        // Runs once per provider, so each new reader session starts with a cleared chapter-open
        // cache.
        ChapterOpenCache.reset()
    }

    override fun getEmptyView(type: Int): EmptyBlockView? {
        Logger.debug("ReaderBlockProvider", "getEmptyView type=${0}")
        // Only types 1 and 2 produce a component; any other type returns null and the engine gets
        // no empty view.
        val comp = when (type) {
            1 -> {
                createBookEndView()
            }

            2 -> {
                createChapterPreviewOrderView()
            }

            else -> {
                null
            }

        }
        if (comp != null) {
            // The host view forwards later color, layout and font changes to the wrapped
            // component.
            return ReaderPageBlockView(activity, type).attachBlockComp(comp)
        }
        return null
    }

    override fun getAppendView(type: Int): AppendBlockView? {
        Logger.debug("ReaderBlockProvider", "getEmptyView type=${0}")
        // Only type 1 is supported here; every other type returns null.
        val comp = when (type) {
            1 -> {
                createChapterEndView()
            }

            else -> {
                null
            }

        }
        if (comp != null) {
            return ReaderAppendBlockView(activity, type).attachBlockComp(comp)
        }
        return null
    }

    override fun getExtView(type: Int): ExtBlockView? {
        // The type argument is ignored: every call builds a new container holding one ad page
        // component.
        adContainer = AdReaderPageContainerComp(activity)
        adContainer?.addAdPageComp(AdReaderPageComp(activity))
        return adContainer
    }

    override fun getTopStatusView(): StatusBlockView? {
        val statusView = ReaderStatusBlockView(activity)
        val topStatusComp = ReaderTopStatusComp(activity)
        // Book and chapter names reach this component later, through the status view's
        // setStatusInfo.
        statusView.bindTopStatusComp(topStatusComp)
        return statusView
    }

    override fun getBottomStatusView(): StatusBlockView? {
        // Null means no bottom status bar is shown.
        return null
    }
}
