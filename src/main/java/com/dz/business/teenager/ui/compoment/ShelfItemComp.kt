/*
 * Renders one Book as a shelf cell with a rounded cover, the name and up to two role labels.
 * Tapping the cover opens the reader for that book. Data arrives through setData2, which hands it
 * to the base class and then fills the views. The click handler later reads the stored mData for
 * the book id.
 */
package com.dz.business.teenager.ui.compoment

import android.content.Context
import android.util.AttributeSet
import com.dz.business.base.reader.ReaderMR
import com.dz.business.teenager.R
import com.dz.business.teenager.data.Book
import com.dz.business.teenager.databinding.TeenagerShelfItemCompBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.TextLayoutUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import ui.imageload.loadCenterCropRounded

/**
 * DESC：书架item
 */
class ShelfItemComp : UIConstraintComponent<TeenagerShelfItemCompBinding, Book> {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
            : super(context, attrs, defStyle)

    private fun setViewData(item: Book) {
        mViewBinding.ivCover.loadCenterCropRounded(
            item.coverWap,
            DimenUtils.dp(4),
            R.drawable.bbase_bg_default_book,
            R.drawable.bbase_bg_default_book
        )
        mViewBinding.tvName.text = item.bookName
        // Cleared first so an earlier value never lingers when this book has only one role.
        mViewBinding.tvRole1.text = ""
        if (item.roleName.contains(",")) {
            // Only the first two parts are used. For example, "A,B,C" shows A and maybe B, and
            // "A," gives A with an empty second role.
            val roles = item.roleName.split(",")
            if (roles.isNotEmpty() && roles.size > 1) {
                val one = roles[0]
                val two = roles[1]
                // Finds where the first line of the joined names ends within 88dp, measured with
                // tvRole0's paint.
                val lineEnd = TextLayoutUtils.getFirstLineEnd(
                    one + two,
                    mViewBinding.tvRole0.paint,
                    DimenUtils.dp(88)
                )
                // The second role shows only if both names fit on one line. For example, names of
                // 5 and 4 characters need lineEnd 9; otherwise tvRole1 stays empty.
                if (one.length + two.length == lineEnd) {
                    mViewBinding.tvRole1.text = two
                }
                mViewBinding.tvRole0.text = one
            }
        } else {
            //设置角色信息
            mViewBinding.tvRole0.text = item.roleName
        }
    }

    override fun setData2(data: Book?) {
        super.setData2(data)
        // Null data is still passed to super but leaves the views unchanged.
        if (data != null) {
            setViewData(data)
        }
    }

    override fun initListeners() {
    }

    override fun getServerCid() {
    }

    override fun getStatus() {
        setClickListener(mViewBinding.ivCover) {
            openBookReader(mData?.bookId)
        }
    }

    fun openBookReader(bookId: String?) {
        // A null id does nothing. Otherwise the id is set on the reader route before start().
        if (bookId != null) {
            ReaderMR.get().reader().apply {
                this.bookId = bookId
                start()
            }
        }
    }
}
