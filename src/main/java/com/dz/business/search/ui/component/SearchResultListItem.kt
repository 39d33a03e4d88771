/*
 * Binds one search book record into a list row and prepares its tracking data. bindData fills the
 * cover, the highlighted name, author and alias-or-role text, and the status color. It then builds
 * a SourceNode and stores it on the data object. The click listener and setExposed both read that
 * stored node to report click and exposure events, so a row is tracked only after bindData has
 * run. The recycler hooks use CellExposeUtils to find the parent list, the cell and the adapter
 * position. cellType 1 marks suggestion rows, which show the tag and use a different tracking
 * channel.
 */
package com.dz.business.search.ui.component

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.bookdetail.BookDetailMR
import com.dz.business.base.bookdetail.intent.BookDetailIntent
import com.dz.business.search.R
import com.dz.business.search.data.SearchBookInfo
import com.dz.business.search.databinding.SearchResultListItemBinding
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.BitmapUtils
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.NightModeManager
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import ui.imageload.loadCenterCropRounded
import viewutils.getActivity

/**
 * 搜索结果页书籍列表项组件
 */
class SearchResultListItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<SearchResultListItemBinding,SearchBookInfo>(context, attrs, defStyleAttr) {

    override fun bindData(data: SearchBookInfo?, position: Int) {
        super.bindData(data, position)
        if (data != null) {
            // Position 1 gets no top padding and every other position gets 12dp; for example,
            // positions 0 and 2 both get the 12dp gap.
            if (position == 1) {
                mViewBinding.clRoot.setPadding(0,0,0,0)
            }else{
                mViewBinding.clRoot.setPadding(0,DimenUtils.dp2px(12),0,0)
            }
            // Both extra-info lines are hidden first because row views are reused, so text from a
            // previous item must not stay visible; at most one of them is shown again below.
            mViewBinding.tvAlias.visibility = View.GONE
            mViewBinding.tvRole.visibility = View.GONE
            mViewBinding.ivBook.loadCenterCropRounded(
                data.coverWap,
                DimenUtils.dp2px(4),
                R.drawable.bbase_bg_default_book,
                R.drawable.bbase_bg_default_book
            )
            // cellType=1（联想）时显示标签
            if (data.cellType == 1) {
                mViewBinding.tvTag.visibility = View.VISIBLE
            }else{
                mViewBinding.tvTag.visibility = View.GONE
            }
            // Any part of the name that matches the search keyword is colored red by
            // highlightKeywords; the author, alias and role lines use the same keyword and color.
            mViewBinding.tvBookName.text =
                BitmapUtils.highlightKeywords(data.bookName,data.keyWord,getColorCompat(R.color.common_FFFF5A5A))
            mViewBinding.tvAuthor.text =
                SpannableStringBuilder("作者: ").append(BitmapUtils.highlightKeywords(data.author,data.keyWord,getColorCompat(R.color.common_FFFF5A5A)))

            // The alias takes priority over the role name: if both are non-empty only the alias
            // line shows, and if both are empty neither line shows.
            if (!TextUtils.isEmpty(data.bookAlias)){
                mViewBinding.tvAlias.visibility = View.VISIBLE
                mViewBinding.tvAlias.text =
                    SpannableStringBuilder("别名: ").append(BitmapUtils.highlightKeywords(data.bookAlias,data.keyWord,getColorCompat(R.color.common_FFFF5A5A)))
            }else if(!TextUtils.isEmpty(data.roleName)){
                mViewBinding.tvRole.visibility = View.VISIBLE
                mViewBinding.tvRole.text =
                    SpannableStringBuilder("角色名: ").append(BitmapUtils.highlightKeywords(data.roleName,data.keyWord,getColorCompat(R.color.common_FFFF5A5A)))
            }

            mViewBinding.tvStatus.text = data.statusTips
            // Only status 1 gets the blue text color; every other value, including unknown codes,
            // gets orange.
            if (data.status == 1) {
                mViewBinding.tvStatus.setTextColor(getColorCompat(R.color.common_FF61B8FF))
            }else{
                mViewBinding.tvStatus.setTextColor(getColorCompat(R.color.common_FF7238))
            }

            // A new node is built on every bind, so the tracked position, keyword and book always
            // match the item currently shown.
            val sourceNode = SourceNode()
            sourceNode.origin = "ssym"
            sourceNode.channelId = if (data.cellType == 1) {
                "sslxy" //搜索联想
            }else {
                "ssjgy" //结果
            }
            sourceNode.channelName = if (data.cellType == 1) {
                "搜索联想页"
            }else{
                "搜索结果页"
            }
            sourceNode.columnId = "gjc"
            // Missing keyword, book id, name and dot info all fall back to empty strings, so no
            // node field is null.
            sourceNode.columnName = data.keyWord ?: ""
            sourceNode.columnPos = "0"
            sourceNode.contentId = data.bookId ?: ""
            sourceNode.contentName = data.bookName ?: ""
            // The bind position becomes the content position as a string; for example, position 3
            // gives "3".
            sourceNode.contentPos = "$position"
            sourceNode.contentType = "book_detail" //书籍详情
            sourceNode.logId = data.bigDataDotInfoVo?.logId ?: ""
            sourceNode.expId = data.bigDataDotInfoVo?.expId ?: ""
            sourceNode.strategyId = data.bigDataDotInfoVo?.strategyId ?: ""
            sourceNode.strategyName = data.bigDataDotInfoVo?.strategyName ?: ""
            // The node is kept on the data object so the click handler and the exposure callback
            // can reuse it without rebuilding it.
            data.sourceNode = sourceNode
        }
    }

    override fun initListener() {
        mViewBinding.clRoot.clickWithTrack{
            // A click before any data is bound does nothing.
            mData?.let {
                NightModeManager.applyTo(getActivity())
                // The click event is tracked only when bindData has already attached a source
                // node; navigation still happens without it.
                it.sourceNode?.let { sourceNode ->
                    DzTrackEvents.get()
                        .hiveExposure()
                        .asClick(sourceNode)
                        .track()
                }
                val intent: BookDetailIntent = BookDetailMR.get().bookDetail()
                // This reads mData again rather than it; both refer to the same bound item inside
                // this block.
                intent.bookId = mData?.bookId
                intent.start()
            }
        }
    }

    override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

    override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)

    /**
     * Only a change to exposed sends a report; becoming hidden sends nothing.
     */
    override fun setExposed(isExposed: Boolean) {
        if (isExposed) {
            mData?.let {
                it.sourceNode?.let { sourceNode ->
                    DzTrackEvents.get()
                        .hiveExposure()
                        .asExposure(sourceNode)
                        .track()
                }
            }
        }
    }

    /**
     * Left empty; the click listener is set up in initListener.
     */
    override fun initListeners() {

    }

    override fun getServerCid() {

    }
}
