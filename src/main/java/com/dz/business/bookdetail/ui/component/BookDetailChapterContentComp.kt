/*
 * A card showing one chapter's title and text, with a button to read the next chapter.
 * initListeners sets the padding and a rounded background, setData fills the two texts, and
 * getStatus wires the button. A tap on the button is forwarded to the ChapterContentActionListener
 * held in mActionListener.
 */
package com.dz.business.bookdetail.ui.component

import android.content.Context
import android.util.AttributeSet
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.bookdetail.R
import com.dz.business.bookdetail.databinding.BookdetailChapterContentBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost

class BookDetailChapterContentComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<BookdetailChapterContentBinding, Any>(context, attrs, defStyleAttr),
    ActionListenerHost<BookDetailChapterContentComp.ChapterContentActionListener> {


    /**
     * Holds the listener already typed as ChapterContentActionListener. While it is null, a tap on
     * the next-chapter button does nothing.
     */
    override var mActionListener: ChapterContentActionListener? = null

    /**
     * Both accessors hand straight to the inherited implementation without changing anything.
     */
    override fun getActionListener(): ChapterContentActionListener? {
        return super.getActionListener()
    }

    override fun setActionListener(mActionListener: app.action.ActionListener?) {
        super.setActionListener(mActionListener)
    }

    override fun getRecyclerCell(): RecyclerCell<*> = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)

    override fun getServerCid() {
    }

    override fun initListeners() {
        setPadding(
            DimenUtils.dp(8),
            DimenUtils.dp(20),
            DimenUtils.dp(8),
            DimenUtils.dp(18),
        )
        setShapeBackground(
            getColorCompat(R.color.common_card_FFFFFFFF),
            DimenUtils.dp(8f)
        )
    }

    /**
     * Both strings are shown exactly as given, with no trimming or fallback text.
     */
    fun setData(chapterName: String, chapterContent: String) {
        mViewBinding.tvTitle.text = chapterName
        mViewBinding.tvContent.text = chapterContent
    }

    override fun getStatus() {
        setClickListener(mViewBinding.tvReadNextChapter) {
            mActionListener?.onReadNextChapter()
        }
    }

    /**
     * A host implements this callback to react to the next-chapter tap. It is also the type bound
     * that ActionListenerHost uses on this class.
     */
    interface ChapterContentActionListener : ActionListener {
        fun onReadNextChapter()
    }
}
