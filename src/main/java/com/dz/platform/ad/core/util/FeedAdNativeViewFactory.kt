/*
 * Builds the view for a rendered feed ad. The material's style name chooses a big-image, video or
 * three-image component, and the load param's scene type chooses between the reader_bottom variant
 * and the regular one. The component is then given its visibility and the material as data. If the
 * material supplies a container, the component is placed inside it and the container is returned
 * in its place.
 */
package com.dz.platform.ad.core.util

import android.app.Activity
import android.view.View
import ad.callback.FeedAdBase
import ad.callback.TemplateFeedAd
import com.dz.platform.ad.base.ui.component.BaseAdComp
import com.dz.foundation.base.utils.Logger
import com.dz.platform.ad.core.ui.component.AdBottomFeedBigImaStyleComp
import com.dz.platform.ad.core.ui.component.AdBottomFeedThreeImaStyleComp
import com.dz.platform.ad.core.ui.component.AdBottomFeedVideoStyleComp
import com.dz.platform.ad.core.ui.component.AdFeedBigImaStyleComp
import com.dz.platform.ad.core.ui.component.AdFeedThreeImaStyleComp
import com.dz.platform.ad.core.ui.component.AdFeedVideoStyleComp

object FeedAdNativeViewFactory {

    fun createView(activity: Activity, feedAd: FeedAdBase, isVisible: Boolean): View {
        val loadParam = feedAd.adLoadParam
        val adMaterial = feedAd.adMaterial
        Logger.info("king_ad-FeedAdNativeViewFactory", "adMaterial ${adMaterial?.adSlotId}")

        // Unknown or null style names, including a null material, fall back to the big-image
        // components; for example styleName "x" with sceneType "reader_bottom" yields
        // AdBottomFeedBigImaStyleComp, and a null loadParam always picks the non-bottom variant.
        val residentFeedAdComp: BaseAdComp<*, *> = when (adMaterial?.styleName) {
            "ad_style_big_img" -> {
                if (loadParam?.sceneType == "reader_bottom") {
                    AdBottomFeedBigImaStyleComp(activity)
                } else {
                    AdFeedBigImaStyleComp(activity)
                }
            }

            "ad_style_video" -> {
                if (loadParam?.sceneType == "reader_bottom") {
                    AdBottomFeedVideoStyleComp(activity)
                } else {
                    AdFeedVideoStyleComp(activity)
                }
            }

            "ad_style_three_img" -> {
                if (loadParam?.sceneType == "reader_bottom") {
                    AdBottomFeedThreeImaStyleComp(activity)
                } else {
                    AdFeedThreeImaStyleComp(activity)
                }
            }

            else -> {
                if (loadParam?.sceneType == "reader_bottom") {
                    AdBottomFeedBigImaStyleComp(activity)
                } else {
                    AdFeedBigImaStyleComp(activity)
                }
            }
        }

        // createContainer is reached only through the safe call, so a null material gives a null
        // container and the bare component is returned.
        val container = adMaterial?.createContainer(activity)
        return if (container != null) {
            // In this branch the component is attached to its container before it receives
            // visibility and data; the else branch makes the same two calls on a component with no
            // parent.
            container.addView(residentFeedAdComp)
            residentFeedAdComp.onVisibilityChanged(isVisible)
            (residentFeedAdComp as BaseAdComp<*, TemplateFeedAd?>).setData2(adMaterial)
            container
        } else {
            residentFeedAdComp.onVisibilityChanged(isVisible)
            (residentFeedAdComp as BaseAdComp<*, TemplateFeedAd?>).setData2(adMaterial)
            residentFeedAdComp
        }

    }

}
