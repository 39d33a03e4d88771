/*
 * Shows one reading-history entry (cover, title and chapter) and switches between a
 * continue-reading mode and an edit mode, based on the record's editMode flag. Data binding goes
 * through bindViews. A tap on the item either toggles the record's selection and tells the
 * ActionListener, or records a click and opens the reader. The reader's chapter comes from the
 * locally stored book when it has one, and otherwise from the record. Exposure events are sent
 * when the host marks the item as exposed.
 */
package com.dz.business.shelf.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import com.dz.business.base.reader.ReaderMR
import com.dz.business.shelf.R
import com.dz.business.shelf.data.UserReadRecordVo
import com.dz.business.shelf.databinding.ShelfReadRecordItemCompBinding
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.DimenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.migration.BookDaoHolder
import ui.imageload.loadCenterCropRounded
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.action.ActionListenerHost
import app.action.ActionListener as BaseActionListener

class ReadRecordItemComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<ShelfReadRecordItemCompBinding, UserReadRecordVo>(
    context, attrs, defStyleAttr
), ActionListenerHost<ReadRecordItemComp.ActionListener> {

    /**
     * Receives selection changes made in edit mode; when null, toggles still update the record but
     * nobody is notified.
     */
    override var mActionListener: ActionListener? = null

    /**
     * Only becoming exposed is reported; becoming hidden sends nothing.
     */
    override fun setExposed(exposed: Boolean) {
        if (exposed) {
            trackExposure(1)
        }
    }

    override fun bindData(data2: UserReadRecordVo?) {
        super.bindData(data2)
        bindViews(data2)
    }

    // 2 tracks a click, any other value an exposure
    private fun trackExposure(position: Int) {
        // Nothing is tracked when no record is bound, and null text fields become empty strings,
        // so the node never carries null.
        mData?.let {
            val node = SourceNode().apply {
                origin = mData!!.mOrigin ?: ""
                channelName = ""
                channelId = "read_record"
                contentId = mData!!.bookId ?: ""
                contentName = mData!!.bookName ?: ""
                contentPos = mData!!.contentPosition
                contentType = "reader"
            }
            val hiveExposureTe = DzTrackEvents.instance.hiveExposure()

            if (2 == position) {
                hiveExposureTe.asClick(node)
            } else {
                hiveExposureTe.asExposure(node)
            }

            hiveExposureTe.track()
        }
    }

    private fun openBook(bookId: String, serverCid: String?) {
        MainScope().launch {
            // The book lookup runs on the IO dispatcher, and the reader is started back on the
            // main scope once it returns.
            val book = withContext(Dispatchers.IO) {
                BookDaoHolder.getWrapper().getBook(bookId)
            }
            // Prefer the locally stored chapter over the server one
            var cid = serverCid
            // For example, record chapter "12" with stored curCid "15" opens chapter 15; an empty
            // stored value, or a book not found locally, keeps "12".
            if (!book?.curCid.isNullOrEmpty()) {
                cid = book?.curCid
            }
            ReaderMR.instance.reader().apply {
                this.bookId = bookId
                this.chapterId = cid
            }.start()
        }
    }


    private fun bindViews(data2: UserReadRecordVo?) {
        data2?.let {
            // Only an explicit false shows the continue-read label; any other value hides it and
            // shows the selector.
            if (data2.editMode == false) {
                mViewBinding.tvContinueRead.visibility = View.VISIBLE
                mViewBinding.ivSelector.visibility = View.GONE
            } else {
                mViewBinding.tvContinueRead.visibility = View.GONE
                mViewBinding.ivSelector.visibility = View.VISIBLE
            }

            mViewBinding.ivBook.loadCenterCropRounded(
                data2.coverWap, DimenUtils.dp(4),
                R.drawable.bbase_bg_default_book,
                R.drawable.bbase_bg_default_book
            )
            // Selection is restored from the record, so the selector matches the data on every
            // bind.
            mViewBinding.ivSelector.setSelected(data2.isSelected)
            mViewBinding.tvBookName.text = data2.bookName
            mViewBinding.tvBookChapter.text = data2.whichChapter
        }
    }

    private fun continueReading() {
        mData?.let {
            // The click event is sent before the reader is opened.
            trackExposure(2)
            openBook(it.bookId, it.chapterId)
        }
    }

    interface ActionListener : BaseActionListener {
        fun onSelectionChanged(data: UserReadRecordVo)
    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun initListener() {

        doAction(this) {
            mData?.let {
                // The selector's visibility, set by bindViews from editMode, decides whether a tap
                // selects the entry or opens the book.
                if (mViewBinding.ivSelector.visibility == View.VISIBLE) {
                    mViewBinding.ivSelector.setSelected(!mViewBinding.ivSelector.isSelected());
                    // The new state is written back to the record, so it survives later binds and
                    // the listener reads the updated value.
                    mData!!.isSelected = (mViewBinding.ivSelector.isSelected())
                    mActionListener?.onSelectionChanged(it)
                } else {
                    continueReading()
                }
            }
        }
    }
}
