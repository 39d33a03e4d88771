/*
 * Renders the end-of-book block in the reader. updateBlock pulls a LoadOneChapterBean out of the
 * block's tag, copies the bean's book status, id and name onto its ReadEndResponse, and passes
 * that response to setData2. setData2 then fills the text preview and the status, continue-read
 * and recommend children. The continue-read and recommend children are shown only when the
 * response carries a recommended book. Font, layout and color changes reload the preview, and
 * color changes also go to the continue-read child.
 */
package com.dz.business.reader.ui.component.block

import android.content.Context
import android.util.AttributeSet
import com.dz.business.reader.data.EmptyBlockInfo
import com.dz.business.reader.data.LoadOneChapterBean
import com.dz.business.reader.data.ReadEndResponse
import com.dz.business.reader.databinding.ReaderBookEndCompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import reader.xo.block.Block
import reader.xo.config.ColorStyle
import reader.xo.config.LayoutStyle

class BookEndComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderBookEndCompBinding, ReadEndResponse>(context, attrs, defStyleAttr), ReaderBlockView {

    override fun initData() {
    }

    override fun initView() {
    }

    private fun setViewData(data: ReadEndResponse) {
        // A missing chapter or missing content gives an empty preview rather than a failure.
        val pageText = data.chapterInfo?.content ?: ""
        mViewBinding.tvTextPreview.text = pageText
        mViewBinding.compStatusRoot.setData2(data)
        // Only this branch passes data to the continue-read and recommend children, so they are
        // bound only when they will be visible.
        if (data.recommendBookInfo != null) {
            mViewBinding.compContinueRead.visibility = VISIBLE
            mViewBinding.compRecommendRoot.visibility = VISIBLE
            mViewBinding.compContinueRead.setData2(data)
            mViewBinding.compRecommendRoot.setData2(data)
        } else {
            mViewBinding.compContinueRead.visibility = GONE
            mViewBinding.compRecommendRoot.visibility = GONE
        }
    }

    override fun setData2(data: ReadEndResponse?) {
        super.setData2(data)
        // A null response still goes to super, but the bound views are left as they were.
        data?.let {
            setViewData(it)
        }
    }

    override fun initListener() {

    }

    /**
     * 更新文本块数据
     */
    override fun updateBlock(fid: String, block: Block) {
        // Only an EmptyBlockInfo tag carries block data; any other tag yields null, so the type
        // check below fails and the method does nothing.
        val blockData = if (block.tag is EmptyBlockInfo) {
            (block.tag as EmptyBlockInfo).blockData
        } else {
            null
        }

        if (blockData is LoadOneChapterBean) {
            val loadOneChapterBean = blockData as LoadOneChapterBean
            val readEndResponse = loadOneChapterBean.readEndResponse
            // The bean's book fields overwrite the response's fields, and a null id or name
            // becomes an empty string. A bean whose readEndResponse is null still reaches
            // setData2, which then leaves the views unchanged.
            if (readEndResponse != null) {
                readEndResponse.bookStatus = loadOneChapterBean.bookStatus
                readEndResponse.bookId = loadOneChapterBean.bookId ?: ""
                readEndResponse.bookName = loadOneChapterBean.bookName ?: ""
            }
            setData2(readEndResponse)
        }
    }

    /**
     * 当颜色风格改变时调用
     */
    override fun setColorStyle(colorStyle: ColorStyle) {
        // The recommend child is not restyled here; only the preview and the continue-read child
        // react to a color change.
        mViewBinding.tvTextPreview.reload()
        mViewBinding.compContinueRead.setColorStyle(colorStyle)
    }

    /**
     * 当字体大小改变时调用
     */
    override fun setFontSize(fontSize: Int) {
        mViewBinding.tvTextPreview.reload()
    }

    /**
     * 当排版风格改变时调用
     */
    override fun setLayoutStyle(layoutStyle: LayoutStyle) {
        mViewBinding.tvTextPreview.reload()
    }

    /**
     * 获取 RecyclerCell 对象
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    /**
     * 获取 RecyclerView 对象
     */
    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    /**
     * 获取 RecyclerView 的当前列表项位置
     */
    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}
