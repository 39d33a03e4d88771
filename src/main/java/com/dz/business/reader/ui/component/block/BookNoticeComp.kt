/*
 * Shows a book notice card in the reader with a title, a description and an ad slot, and keeps the
 * shared ReaderAdState.adEnabled flag in step with that ad. bindData first styles the card. Then,
 * only when the data reports a valid ad list, it makes the card visible, fills the texts and asks
 * AdLoader to render an ad into the ad container. A successful render sets the flag true, a failed
 * render sets it false, and tapping the card hides it and clears the flag. The reader's inside
 * signal reapplies the night-mode or color-style colors.
 */
package com.dz.business.reader.ui.component.block

import com.dz.business.reader.utils.setShapeBackground
import com.dz.business.reader.utils.setBackgroundGradientType
import com.dz.business.reader.utils.setColor
import com.dz.business.reader.utils.applyShapeBackground
import app.ad.AdLoader
import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import app.callback.AdListener
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.data.BookAdConfigInfo
import com.dz.business.reader.databinding.ReaderBookNoticeCompBinding
import com.dz.business.reader.utils.ReaderAdState
import com.dz.business.reader.utils.ReaderStyles
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * 书籍公告组件
 */
class BookNoticeComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderBookNoticeCompBinding, BookAdConfigInfo>(
    context, attrs, defStyleAttr
) {
    override fun bindLifecycle(mLifecycleOwner: LifecycleOwner, mLifecycleTag: String) {
        ReaderInsideEvents.instance.observeSignal().observe(
            mLifecycleOwner, mLifecycleTag
        ) {
            applyStyle()
        }
    }

    override fun bindData(data: BookAdConfigInfo?) {
        super.bindData(data)
        // Styling runs before the validity check, so invalid data still gets the current colors;
        // in that case visibility is left as it was and no ad is requested.
        applyStyle()
        if (data?.isValidAdList() == true) {
            visibility = VISIBLE
            mViewBinding.tvNoticeTitle.text = data.noticeTitle
            mViewBinding.tvNoticeDes.text = data.noticeDesc
            // If adLoader is null, no ad is requested. Both size pairs use the screen width minus
            // 24dp, with heights of 192dp and 336dp; a 1080px screen at 3x density gives 1008px
            // wide and 576px or 1008px high.
            AdLoader.holder.adLoader?.loadSplash(mViewBinding.flAdNoticeContent,
                data.getAdConfigLists(
                    ScreenUtils.getScreenWidth() - DimenUtils.dp2px(24),
                    DimenUtils.dp2px(192),
                    ScreenUtils.getScreenWidth() - DimenUtils.dp2px(24),
                    DimenUtils.dp2px(336),
                    ReaderAdState.instance.currentChapterId, "", false
                ),
                object : AdListener {
                    override fun onLoaded() {}
                    override fun onShow() {}
                    // Only the render callbacks change the flag; load, show, click and close are
                    // ignored.
                    override fun onRenderSuccess() {
                        ReaderAdState.instance.adEnabled = true
                    }

                    override fun onClick() {}
                    override fun onClose() {}
                    override fun onRenderFail() {
                        ReaderAdState.instance.adEnabled = false
                    }
                })
        }
    }

    private fun applyStyle() {
        // Night mode uses fixed color resources. Otherwise the colors come from the current color
        // style, and if that style is null the previous background and text colors stay. The ad
        // container always gets an 8dp rounded translucent background whose tint depends on the
        // mode.
        if (ReaderStyles.isNightMode()) {
            setBackgroundColor(getColorCompat(R.color.reader_config_color_style_bg_night))
            mViewBinding.tvNoticeTitle.setTextColor(getColorCompat(R.color.reader_config_color_style_text_night))
            mViewBinding.tvNoticeDes.setTextColor(getColorCompat(R.color.reader_config_color_style_text_night))
            mViewBinding.tvNoticeClick.setTextColor(getColorCompat(R.color.reader_config_color_style_text_night))
            mViewBinding.flAdNoticeContent.setShapeBackground(
                getColorCompat(R.color.reader_color_10_ffffff),
                DimenUtils.dp2pxFloat(8f)
            )
        } else {
            ReaderStyles.getCurrentColorStyle()?.let {
                setBackgroundColor(it.bgColor)
                mViewBinding.tvNoticeTitle.setTextColor(it.textColor)
                mViewBinding.tvNoticeDes.setTextColor(it.textColor)
                mViewBinding.tvNoticeClick.setTextColor(it.textColor)
            }
            mViewBinding.flAdNoticeContent.setShapeBackground(
                getColorCompat(R.color.reader_color_30_ffffff),
                DimenUtils.dp2pxFloat(8f)
            )
        }
    }

    override fun getStatus() {
        // The listener is on the whole component, so a tap anywhere hides the card and marks ads
        // as disabled in the shared state.
        setClickListener(this) {
            visibility = GONE
            ReaderAdState.instance.adEnabled = false
        }
    }

    override fun initListeners() {
    }

    override fun getServerCid() {
    }
}
