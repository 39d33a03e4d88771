/*
 * Plays the book-closing animation shown when the reader exits back onto the shelf. It draws the
 * animation on a BookCoverView overlay attached to the activity's decor view. addCoverView must
 * run before playCloseAnimation, because the animation starts only through coverView;
 * removeCoverView detaches the overlay and clears it. playCloseAnimation picks a cover bitmap and
 * a target window position, then hands both to the overlay.
 */
package app.shelf.ui

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dz.business.base.reader.data.ExitReaderAnimationInfo
import com.dz.business.shelf.data.ShelfBookInfo
import com.dz.business.shelf.databinding.ShelfFragmentBinding
import com.dz.business.shelf.ui.bookview.BookCoverView
import com.dz.business.shelf.ui.component.ShelfBookItemComp
import com.dz.business.shelf.vm.ShelfVM
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.base.utils.BitmapUtils
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.Logger
import service.MainService
import viewutils.ActivityUtils

class ShelfBookAnimator(viewModel: ShelfVM, viewBinding: ShelfFragmentBinding) :
    ShelfBaseController(viewModel, viewBinding) {

    // 盖在上面的bitmap 书籍view
    @JvmField
    var coverView: BookCoverView? = null
    /**
     * Set true when playCloseAnimation starts and reset to false when there is no overlay or
     * target view; other callers change it through setAnimating.
     */
    @JvmField
    var isAnimating = false // 动画状态

    /**
     * 退出阅读器时 合上书籍的动画逻辑
     */
    fun playCloseAnimation(data: ExitReaderAnimationInfo?) {
        if (data == null) return
        val topActivity = ActivityStackManager.topActivity
        // Skips the animation unless the main activity is on top, a background bitmap exists and
        // the book has a non-empty id.
        if (topActivity?.localClassName != MainService.getInstance()
                ?.getMainActivityName() || data.bgBitmap == null || TextUtils.isEmpty(
                data.bookId
            )
        ) {
            return
        }
        isAnimating = true
        val toW = DimenUtils.dpToPx(96f)
        val toH = DimenUtils.dpToPx(127f)
        // The cover bitmap comes from the first source that has one: the reader's bitmap, then the
        // view model's cached cover when its cacheKey equals this bookId, then the drawable of the
        // matching visible cell.
        var b = data.coverBitmap
        if (b != null) {
            Logger.d("closeBookAnimation", "封面bitmap来自阅读器 ")
        }
        if (b == null) {
            val cacheKey = viewModel.cacheKey
            if (cacheKey == data.bookId) {
                Logger.d("closeBookAnimation", "封面bitmap来自mViewModel保存 ")
                b = viewModel.cover
            }
        }
        var iv: ImageView? = null
        // Scans every cell for the returning book; if its cell is off screen, findCoverImageAt
        // gives null and there is no target view.
        viewBinding.drv.allCells.forEachIndexed { index, item ->
            val info = item.data
            if (info is ShelfBookInfo) {
                if (info.bookId == data.bookId) {
                    iv = findCoverImageAt(index)
                    if (b == null && iv != null) {
                        Logger.d("closeBookAnimation", "封面bitmap来自查找位置 ")
                        b = BitmapUtils.drawableToBitmap(iv!!.drawable)
                    }
                }
            }
        }
        if (data.isBookAddToShelf) {
            Logger.d("closeBookAnimation", "已加入书架 ")
            // If no visible cell matched, viewModel.location keeps its earlier value, such as the
            // first-book position stored by ShelfListController.locateFirstBookCell.
            iv?.getLocationInWindow(viewModel.location)
            coverView?.startCloseAnimation(b, data.bgBitmap, toW, toH, viewModel.location)
            if (coverView == null) isAnimating = false
        } else {
            Logger.d("closeBookAnimation", "未加入书架")
            iv?.apply {
                val toLocation = IntArray(2)
                getLocationInWindow(toLocation)
                coverView?.startCloseAnimation(b, data.bgBitmap, toW, toH, toLocation)
            }
            if (iv == null || coverView == null) isAnimating = false
        }
    }

    /**
     * 根据位置获取列表中的coverImage
     */
    fun findCoverImageAt(itemPosition: Int): ImageView? {
        val layoutManager = viewBinding.drv.layoutManager

        // findViewByPosition returns null for positions that are not currently laid out, so
        // off-screen items yield null.
        val itemView: View? = layoutManager?.findViewByPosition(itemPosition)

        if (itemView is ShelfBookItemComp) {
            return itemView.mViewBinding.ivBook
        }
        return null
    }

    /**
     * 是否在动画中
     */
    fun isAnimating(): Boolean {
        return isAnimating
    }

    /**
     * 添加显示层
     */
    fun addCoverView() {
        // Repeated calls attach only one overlay.
        if (coverView != null) return
        val context = viewBinding.root.context
        coverView = BookCoverView(context)
        coverView?.visibility = View.INVISIBLE
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        val activity = ActivityUtils.findActivity(viewBinding.root)
        // The decor view is cast to FrameLayout; the overlay starts invisible and fills it.
        activity?.window?.decorView?.let { (it as FrameLayout).addView(coverView, params) }
    }

    /**
     * 移除显示层
     */
    fun removeCoverView() {
        coverView?.let {
            val activity = ActivityUtils.findActivity(viewBinding.root)
            activity?.window?.decorView?.let { (it as FrameLayout).removeView(coverView) }
            coverView = null
        }
    }

    /**
     * 设置动画状态
     */
    fun setAnimating(isAnimating: Boolean) {
        this.isAnimating = isAnimating
    }
}
