/*
 * A shelf-grid cell that shows one book's cover, name, corner tag, role tags and reading progress,
 * and switches between a normal layout and an edit (selection) layout. bindData passes the
 * ShelfBookInfo to bindInfo. For marketing books, bindInfo also stores a tracking SourceNode on
 * the item, which the click handler and setExposed reuse later. In edit mode a tap flips the
 * item's isSelected flag and posts the item on shelfBookEvent. Otherwise a tap is throttled across
 * all cells through the shared lastClickTime, tracked, and passed to the host's
 * BookActionListener. A long press reaches the listener only outside edit mode and while the
 * current main tab is "shelf".
 */
package com.dz.business.shelf.ui.component

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.shelf.R
import com.dz.business.shelf.ShelfInsideEvents
import com.dz.business.shelf.data.CornerTipBean
import com.dz.business.shelf.data.ShelfBookInfo
import com.dz.business.shelf.databinding.ShelfBookItemCompBinding
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost
import service.MainService
import track.impl.applyTrackParams
import ui.imageload.loadCenterCropRounded

/**
 * Description:书架内容 item view
 */
class ShelfBookItemComp : UIConstraintComponent<ShelfBookItemCompBinding, ShelfBookInfo>,
    ActionListenerHost<ShelfBookItemComp.BookActionListener> {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, def: Int) : super(context, attr, def)

    /**
     * The host sets this listener. While it is null, taps are still throttled and tracked but not
     * forwarded.
     */
    override var mActionListener: BookActionListener? = null

    override fun bindData(data: ShelfBookInfo?, pos: Int) {
        super.bindData(data, pos)
        // Null data keeps whatever the view showed before.
        data ?: return
        bindInfo(data, pos)
    }

    /**
     * 绑定数据
     */
    fun bindInfo(data: ShelfBookInfo?, index: Int) {
        data?.apply {
            // Edit mode hides the progress text and shows the selection icon and overlay. Normal
            // mode hides both and shows the progress text only when its description is non-empty.
            if (isEditBook) {
                mViewBinding.tvReadRecord.visibility = GONE
                mViewBinding.ivSelect.visibility = VISIBLE
                mViewBinding.vEditBg.visibility = VISIBLE
                // setSelectBook also posts mData on shelfBookEvent, so every bind in edit mode
                // fires that event, not only user taps.
                setSelectBook(data.isSelected)
            } else {
                mViewBinding.ivSelect.visibility = GONE
                mViewBinding.vEditBg.visibility = GONE
                if (this.getReaderChapterProgressDes().isNullOrEmpty()) {
                    mViewBinding.tvReadRecord.visibility = GONE
                } else {
                    mViewBinding.tvReadRecord.visibility = VISIBLE
                    mViewBinding.tvReadRecord.text = this.getReaderChapterProgressDes()
                }
            }
            setCorner(this.cornerTips)
            mViewBinding.ivBook.loadCenterCropRounded(
                this.coverWap,
                DimenUtils.dp2px(4),
                R.drawable.bbase_bg_default_book,
                R.drawable.bbase_bg_default_book
            )
            mViewBinding.tvName.text = this.bookName
            //角色标签
            if (!TextUtils.isEmpty(this.roleName)) {
                // Old tags are removed before new ones are inflated, so a recycled view does not
                // pile up tags. For example, roleName "A,B" yields two tag views.
                mViewBinding.flRole.removeAllViews()
                val strings: Array<String>? =
                    this.roleName?.split(",")?.toTypedArray<String>()
                if (!strings.isNullOrEmpty()) {
                    for (string in strings) {
                        val textView: TextView =
                            LayoutInflater.from(context)
                                .inflate(
                                    R.layout.shelf_book_role_tag_textview,
                                    null
                                ) as TextView
                        textView.text = string
                        mViewBinding.flRole.addView(textView)
                    }
                    mViewBinding.flRole.visibility = VISIBLE
                } else {
                    mViewBinding.flRole.visibility = GONE
                }
            } else {
                mViewBinding.flRole.visibility = GONE
            }

            //打点定位用，将一些元素信息存入data中
            if (this.isMarketingBook()) {
                val node = SourceNode()
                node.origin = ""
                node.channelId = ""
                node.channelName = ""
                node.columnId = ""
                node.columnName = ""
                node.contentId = this.bookId.orEmpty()
                node.contentName = this.bookName.orEmpty()
                // The position is counted from the first book item. For example, index 5 with
                // firstBookItemPos 2 gives "3".
                node.contentPos = (index - firstBookItemPos).toString()
                node.contentType = "reader"
                node.logId = this.bigDataDotInfoVo?.logId.orEmpty()
                node.expId = this.bigDataDotInfoVo?.expId.orEmpty()
                node.strategyId = this.bigDataDotInfoVo?.strategyId.orEmpty()
                node.strategyName = this.bigDataDotInfoVo?.strategyName.orEmpty()
                this.sourceNode = node
            }
        }
    }

    companion object {
        /**
         * This value lives in the companion, so the one-second throttle is shared by every book
         * cell. The starting value of -1 lets the first tap through.
         */
        var lastClickTime = -1L
    }

    /**
     * 设置角标
     */
    private fun setCorner(cornerTip: CornerTipBean?) {
        if (cornerTip == null || TextUtils.isEmpty(cornerTip.title)) {
            mViewBinding.tvCorner.visibility = GONE
            return
        }
        mViewBinding.tvCorner.visibility = VISIBLE
        mViewBinding.tvCorner.text = cornerTip.title
        // Only the type "deleted" gets its own background. Any other type uses the common one.
        if (cornerTip.type == "deleted") {
            mViewBinding.tvCorner.setBackgroundResource(R.drawable.bbase_bg_book_corner_deleted)
        } else {
            mViewBinding.tvCorner.setBackgroundResource(R.drawable.bbase_bg_book_corner_common)
        }
    }

    /**
     * 设置是否选中
     */
    private fun setSelectBook(isSelect: Boolean) {
        if (isSelect) {
            mViewBinding.ivSelect.setImageResource(R.drawable.shelf_ic_book_selected)
        } else {
            mViewBinding.ivSelect.setImageResource(R.drawable.shelf_ic_book_unselected)
        }
        // The event posts mData, the bound item, and not the isSelect argument.
        mData?.let { ShelfInsideEvents.get().shelfBookEvent.post(it) }
    }

    override fun getServerCid() {
        // Gives the card a white shape background.
        setShapeBackground(getColor(R.color.common_card_FFFFFFFF))
    }

    override fun getStatus() {
        // The 200 ms debounce comes on top of the 1000 ms open throttle below.
        mViewBinding.clRoot.debounceClick(debounceTime = 200L) { view ->
            mData?.let {
                if (it.isEditBook) {
                    // Taps in edit mode skip the throttle and never reach the listener. They only
                    // flip the selection.
                    it.isSelected = !it.isSelected
                    setSelectBook(it.isSelected)
                } else {
                    // 单位是毫秒，这里设置1000毫秒也就是1秒内不能连续点击
                    val now = SystemClock.elapsedRealtime()
                    // Example: a tap at 5000 ms after one at 4500 ms is dropped, and lastClickTime
                    // stays at 4500.
                    if (now - lastClickTime < 1000) {
                        return@debounceClick
                    } else {
                        lastClickTime = now
                    }
                    // The position-action event (action 2) is sent only when userTacticInfo
                    // exists. The hive click is sent only when bindInfo stored a sourceNode.
                    if (it.isMarketingBook()) {
                        it.userTacticInfo?.let { tactic ->
                            DzTrackEvents.get().positionAction().withAction(2)
                                .withOtypeId(it.id).withTitle(it.bookName)
                                .withTactics(tactic).withContentId(it.bookId)
                                .withContentName(it.bookName).withContentType("reader")
                                .track()
                        }
                        it.sourceNode?.let { node ->
                            DzTrackEvents.get().hiveExposure()
                                .asClick(node).track()
                        }
                    }
                    mActionListener?.onBookClick(mData, mViewBinding.ivBook)
                    view.applyTrackParams(
                        title = it.bookName,
                        contentType = "reader",
                        contentId = it.bookId,
                        contentName = it.bookName
                    )
                }
            }
        }
        mViewBinding.clRoot.setOnLongClickListener {
            // Returning false when nothing is bound, or in edit mode, leaves the long press
            // unhandled. Returning true consumes it even if the tab check fails, so no click
            // follows the long press.
            if (mData == null || mData!!.isEditBook) return@setOnLongClickListener false
            if (TextUtils.equals("shelf", MainService.instance()?.getCurrentTab())) {
                mActionListener?.onBookLongClick(mData?.bookId)
            }
            true
        }
    }

    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    override fun setExposed(exposed: Boolean) {
        // Exposure is tracked only when the cell becomes exposed and holds a marketing book, with
        // action 1 plus a hive exposure from the stored sourceNode.
        if (exposed && mData?.isMarketingBook() == true) {
            mData?.userTacticInfo?.let {
                DzTrackEvents.get().positionAction().withAction(1)
                    .withActivityId(mData?.id).withOtypeId(mData?.id).withTitle(mData?.bookName)
                    .withTactics(it).withContentId(mData?.bookId)
                    .withContentName(mData?.bookName).withContentType("reader")
                    .track()
            }
            mData?.sourceNode?.let {
                DzTrackEvents.get().hiveExposure()
                    .asExposure(it).track()
            }
        }
    }

    override fun initListeners() {
    }

    /**
     * 书籍事件点击监听器
     */
    interface BookActionListener : ActionListener {

        /**
         * Receives the book id on a long press outside edit mode while the shelf tab is current.
         */
        fun onBookLongClick(bookId: String?)

        /**
         * Receives the bound book and its cover view after a normal-mode tap passes the throttle.
         */
        fun onBookClick(holder: ShelfBookInfo?, view: ImageView)
    }
}
