/*
 * Shows a list of shelf Banner items as banner pages. onCreateHolder builds one
 * ShelfBannerItemComp per holder, and onBindView hands each banner to that component through
 * setData2.
 */
package ui.banner

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dz.business.shelf.data.Banner
import com.dz.business.shelf.ui.component.ShelfBannerItemComp
import com.dz.foundation.ui.view.banner.adapter.BannerAdapter

class ShelfBannerAdapter(bannerList: List<Banner>) : BannerAdapter<Banner, ShelfBannerAdapter.ShelfBannerViewHolder>(bannerList) {

    override fun onBindView(holder: ShelfBannerViewHolder, data: Banner, position: Int, size: Int) {
        holder.bannerItem.setData2(data)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ShelfBannerViewHolder {
        val bannerItem = ShelfBannerItemComp(parent.context)
        // Sizing the component to match its parent in both directions makes each page fill the
        // banner area.
        bannerItem.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return ShelfBannerViewHolder(bannerItem)
    }

    class ShelfBannerViewHolder(viewItem: ShelfBannerItemComp) : RecyclerView.ViewHolder(viewItem) {

        /**
         * Keeps the typed component so onBindView can call setData2 without a cast.
         */
        val bannerItem: ShelfBannerItemComp = viewItem
    }
}
