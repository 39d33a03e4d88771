/*
 * Builds each banner page in code, without a layout file: a frame filling the banner, a
 * center-cropped image filling the frame, and a white 16sp title pinned to its bottom-start
 * corner. onCreateHolder makes these views once per holder and PageHolder keeps them, so
 * onBindView only sets each column item's image and text.
 */
package adapter

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.drawable.DensityUtils
import com.dz.business.store.R
import com.dz.business.store.data.ColumnItem
import ui.imageload.loadCenterCropRounded

/** The store banner's pages: each column item's image filling the banner, its title at the foot. */
class BannerAdapter(items: List<ColumnItem>) :
    com.dz.foundation.ui.view.banner.adapter.BannerAdapter<ColumnItem, BannerAdapter.PageHolder>(items) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val page = FrameLayout(parent.context)
        page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val image = ImageView(parent.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        page.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val title = TextView(parent.context)
        title.setTextColor(Color.WHITE)
        title.textSize = 16f
        // The 12 dp padding is converted to pixels and truncated, and the bottom gets twice as
        // much, so a pad of 24 px leaves 48 px under the title.
        val pad = DensityUtils.dpToPx(12f).toInt()
        title.setPadding(pad, pad, pad, pad * 2)
        page.addView(title, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.START))
        return PageHolder(page, image, title)
    }

    override fun onBindView(holder: PageHolder, data: ColumnItem, position: Int, size: Int) {
        // Corners are rounded by 8 dp in pixels, and the default book background drawable is
        // passed along with the item's image.
        holder.image.loadCenterCropRounded(data.img, DensityUtils.dpToPx(8f).toInt(), R.drawable.bbase_bg_default_book)
        holder.title.text = data.title
    }

    /**
     * The page goes only to ViewHolder; image and title are kept so binding needs no view lookup.
     */
    class PageHolder(page: FrameLayout, val image: ImageView, val title: TextView) : RecyclerView.ViewHolder(page)
}
