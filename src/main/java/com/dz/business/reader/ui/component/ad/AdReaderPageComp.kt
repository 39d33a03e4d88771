/*
 * Shows a full-page interaction ad in the reader's page flow, with a themed default image when no
 * ad renders. Each setData2 call re-applies the theme and, for a valid ad list, asks AdLoader to
 * load an interaction ad into flAdContent. The listener then uses setAdVisibility to switch
 * between the ad slot and the default image. A ReaderInsideEvents signal re-runs applyTheme, which
 * also passes the night mode state to an ad view that is already added.
 */
package com.dz.business.reader.ui.component.ad

import com.dz.business.reader.utils.setShapeBackground
import com.dz.business.reader.utils.setBackgroundGradientType
import com.dz.business.reader.utils.setColor
import com.dz.business.reader.utils.applyShapeBackground
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.get
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.ad.AdLoader
import app.callback.AdListener
import app.recycler.cell.CellExposeUtils
import com.dz.business.base.ad.component.AdBaseComp
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.data.BookAdConfigInfo
import com.dz.business.reader.databinding.ReaderBookAdPageCompBinding
import com.dz.business.reader.utils.ReaderAdState
import com.dz.business.reader.utils.ReaderStyles
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class AdReaderPageComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderBookAdPageCompBinding, BookAdConfigInfo>(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * Style indexes 0 to 3 each map to their own page drawable, and any other index uses the
     * first.
     */
    private val imgRes: Int
        get() {
            return when (ReaderStyles.getColorStyleIndex()) {
                0 -> R.drawable.reader_ic_ad_bottom_page_1
                1 -> R.drawable.reader_ic_ad_bottom_page_2
                2 -> R.drawable.reader_ic_ad_bottom_page_3
                3 -> R.drawable.reader_ic_ad_bottom_page_4
                else -> R.drawable.reader_ic_ad_bottom_page_1
            }
        }

    /**
     * There is no timer here, only one request per call, so a fresh ad needs another setData2
     * call. A null argument leaves the visibility as it was.
     */
    override fun setData2(data: BookAdConfigInfo?) {
        super.setData2(data)
        applyTheme()
        data?.let { config ->
            if (config.isValidAdList()) {
                // Widths are the screen width less 24 dp; for example, 1080 px minus 72 px at
                // density 3 gives 1008 px. Heights are 192 dp and 336 dp. An adSwitch of null
                // counts as false and sends the back value.
                AdLoader.holder.adLoader?.loadInteraction(
                    mViewBinding.flAdContent,
                    config.getAdConfigLists(
                        ScreenUtils.getScreenWidth() - DimenUtils.dp2px(24),
                        DimenUtils.dp2px(192),
                        ScreenUtils.getScreenWidth() - DimenUtils.dp2px(24),
                        DimenUtils.dp2px(336),
                        ReaderAdState.instance.currentChapterId,
                        if (ReaderAdState.instance.adSwitch == true) " forth" else " back",
                        true
                    ),
                    object : AdListener {
                        // A close and a render failure both hide the slot and fall back to the
                        // default image, which stays until the next setData2.
                        override fun onClose() {
                            setAdVisibility(false, true)
                        }

                        override fun onRenderFail() {
                            setAdVisibility(false, true)
                        }

                        override fun onRenderSuccess() {
                            setAdVisibility(true, false)
                        }

                        override fun onClick() {
                        }

                        override fun onLoaded() {
                        }

                        override fun onShow() {
                        }

                    }
                )
            } else {
                // An invalid ad list shows the default image at once, without calling the loader.
                setAdVisibility(false, true)
            }
        }
    }

    override fun getServerCid() {

    }

    override fun getStatus() {

    }

    override fun initListeners() {

    }

    override fun getRecyclerCell() = CellExposeUtils.findCell(this)

    override fun getRecyclerView() = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition() = CellExposeUtils.getAdapterPosition(this)

    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        ReaderInsideEvents.instance.observeSignal().observe(lifecycleOwner, lifecycleTag, Observer {
            applyTheme()
        })
    }

    fun applyTheme() {
        // Only the first child of flAdContent is checked. If it is an AdBaseComp, it gets the
        // night mode flag so the ad's own view can restyle.
        if (mViewBinding.flAdContent.childCount > 0) {
            mViewBinding.flAdContent[0].let {
                if (it is AdBaseComp<*, *>) {
                    it.onAdVisibilityChanged(ReaderStyles.isNightMode())
                }
            }
        }

        if (ReaderStyles.isNightMode()) {
            mViewBinding.tvNoticeClick.setTextColor(getColorCompat(R.color.reader_config_color_style_text_night))

            // Both branches draw an 8 dp rounded fill behind the slot; only the color differs
            // between night and day.
            mViewBinding.flAdContent.setShapeBackground(
                getColorCompat(R.color.reader_color_10_ffffff),
                DimenUtils.dp2pxFloat(8.0f)
            )

            mViewBinding.imgDefault.setImageResource(R.drawable.reader_ic_ad_page_night)
        } else {
            mViewBinding.flAdContent.setShapeBackground(
                getColorCompat(R.color.reader_color_30_ffffff),
                DimenUtils.dp2pxFloat(8.0f)
            )
            // If no current color style is returned, the notice text keeps its previous color.
            ReaderStyles.getCurrentColorStyle()?.let {
                mViewBinding.tvNoticeClick.setTextColor(it.textColor)
            }

            mViewBinding.imgDefault.setImageResource(imgRes)

        }

    }

    private fun setAdVisibility(adContentVisible: Boolean, defaultVisible: Boolean) {
        mViewBinding.flAdContent.setVisibility(if (adContentVisible) View.VISIBLE else View.GONE)
        mViewBinding.imgDefault.setVisibility(if (defaultVisible) View.VISIBLE else View.GONE)
    }
}
