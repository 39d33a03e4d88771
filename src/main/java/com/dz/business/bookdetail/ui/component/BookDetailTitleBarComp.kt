/*
 * Title bar for the book detail page that shows the book name and fades in as the page scrolls.
 * setData2 writes the name and resets the bar to fully transparent through updateTitleAlpha(0).
 * getServerCid gives the bar an opaque white background, whose alpha updateTitleAlpha later
 * changes. getStatus connects the close icon to the host's listener.
 */
package com.dz.business.bookdetail.ui.component

import app.action.ActionListener
import app.action.ActionListenerHost
import android.content.Context
import android.util.AttributeSet
import com.dz.business.bookdetail.R
import com.dz.business.bookdetail.databinding.BookdetailTitlebarBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class BookDetailTitleBarComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
):
    UIConstraintComponent<BookdetailTitlebarBinding, String>(
        context, attrs, defStyleAttr
    ),
    ActionListenerHost<BookDetailTitleBarComp.BookDetailTitleBarListener> {

    override fun setData2(data: String?) {
        super.setData2(data)
        mViewBinding.tvBookName.text = data
        updateTitleAlpha(0)
    }

    override fun getServerCid() {
        setBackgroundColor(getColorCompat(R.color.common_card_FFFFFFFF))
    }

    override fun getStatus() {
        setClickListener(mViewBinding.ivClose) {
            mActionListener?.onBackClick()
        }
    }

    // Maps the scroll offset to a 0..255 alpha for the bar's background, back icon and title
    fun updateTitleAlpha(alpha: Int) {
        // Dividing by 0.8 reaches full opacity early: an input of 100 gives 125, and any input of
        // 204 or more is clamped to 255.
        var showAlpha = alpha / 0.8F
        if (showAlpha > 255) {
            showAlpha = 255F
        }
        background.alpha = showAlpha.toInt()
        // While any tint shows, the dark arrow fades in along with the bar. At zero the white
        // arrow is used at full opacity, so the back button stays visible while the bar is
        // transparent.
        if (showAlpha > 0) {
            mViewBinding.ivClose.setImageResource(R.drawable.bbase_arrow_back)
            mViewBinding.ivClose.alpha = (showAlpha / 255)
        } else {
            mViewBinding.ivClose.setImageResource(R.drawable.bbase_ic_white_arrow_back)
            mViewBinding.ivClose.alpha = 1F
        }
        mViewBinding.tvBookName.alpha = showAlpha / 255
    }


    override fun initListeners() {
    }

    interface BookDetailTitleBarListener : ActionListener {
        fun onBackClick()
    }

    override var mActionListener: BookDetailTitleBarListener? = null


}
