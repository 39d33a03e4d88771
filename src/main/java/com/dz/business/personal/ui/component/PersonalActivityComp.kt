/*
 * Handles taps on the personal page's activity entries: sign-in, activity center and reading
 * records. Each tap opens its page by calling start() on the matching route holder. The activity
 * center and reading records handlers first record a SourceNode with SourceTracker, so the update
 * happens before navigation, while sign-in records none. The bound data type is String, but no
 * method here reads it.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.shelf.ShelfMR
import com.dz.business.base.welfare.WelfareMR
import com.dz.business.personal.databinding.PersonalFragmentActivityBinding
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.SourceTracker

class PersonalActivityComp @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalFragmentActivityBinding, String>(
    context, attr, defStyleAttr
) {

    override fun initData() {

    }

    override fun initListener() {
       //活动签到
        setClickListener(mViewBinding.layoutActivitySignIn) {
            WelfareMR.getInstance().welfare().start()
        }
       //活动中心
        setClickListener(mViewBinding.layoutActivityCenter) {
            // origin and contentType are set on a new node, and the node goes to SourceTracker
            // before start() runs.
            SourceTracker.updateSourceNode(SourceNode().apply {
                origin = "grzx"
                contentType = "activity_center"
            })
            PersonalMR.getInstance().activityCenter().start()
        }
        // 查阅记录
        setClickListener(mViewBinding.layoutActivityReadingRecords) {
            SourceTracker.updateSourceNode(SourceNode().apply {
                origin = "grzx"
                contentType = "read_record"
            })
            ShelfMR.getInstance().readRecord().start()
        }
    }

    override fun initView() {
    }

    /**
     * 获取当前View所在的Cell
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
        // The recycler lookups pass this view to CellExposeUtils and return its result.
        return CellExposeUtils.findCell(this)
    }

    /**
     * 获取当前View所在的RecyclerView
     */
    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    /**
     * 获取当前View所对应的AdapterPosition
     */
    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}
