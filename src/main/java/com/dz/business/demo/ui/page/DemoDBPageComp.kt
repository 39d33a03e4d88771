/*
 * Page component with buttons for database insert, query, update, partial update, delete and
 * delete-all. Each click forwards to the matching no-argument method on mViewModel. Results come
 * back through the view model's message, which is observed and written into tvTitle. The recycler
 * lookups delegate to CellExposeUtils with this view. View setup, data setup and lifecycle binding
 * are empty.
 */
package com.dz.business.demo.ui.page

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.ui.BasePageComponent
import com.dz.business.demo.databinding.DemoCompPageDbBinding
import com.dz.business.demo.vm.DemoPageCompDBVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell

class DemoDBPageComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BasePageComponent<DemoCompPageDbBinding, DemoPageCompDBVM>(context, attrs, defStyle) {
    override fun initView() {

    }

    override fun bindLifecycle(owner: LifecycleOwner, lifecycleTag: String) {

    }

    override fun initData() {

    }

    /**
     * The component keeps no data of its own. Every button just triggers one view model call, and
     * any outcome the view model reports reaches the screen only through message.
     */
    override fun initListener() {
        val binding = mViewBinding
        registerClickAction(binding.tvActionInsert) {
            //插入
            clickInsert()
        }
        registerClickAction(binding.tvActionQuery) {
            //查询
            clickQuery()
        }
        registerClickAction(binding.tvActionUpdate) {
            //更新
            clickUpdate()
        }
        registerClickAction(binding.tvActionDelete) {
            //删除
            clickDelete()
        }
        registerClickAction(binding.tvActionDeleteAll) {
            //删除所有
            clickDeleteAll()
        }
        registerClickAction(binding.tvActionUpdatePart) {
            //更新部分字段
            clickUpdatePart()
        }

        // The observer is attached only when getUILifecycleOwner returns a non-null owner. Without
        // one, message updates never reach tvTitle. Observing with the owner ties the updates to
        // that owner's lifecycle instead of to this view.
        getUILifecycleOwner()?.let { owner ->
            mViewModel.message.observe(owner) { message ->
                mViewBinding.tvTitle.text = message
            }
        }
    }

    /**
     * These three overrides find this component's place in an enclosing list by asking
     * CellExposeUtils about this view. What they return outside a list depends on CellExposeUtils.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
       return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    /**
     * 删除所有数据
     */
    private fun clickDeleteAll(){
        //数据库案例
        mViewModel.deleteAllData()
    }

    /**
     * 删除数据
     */
    private fun clickDelete(){
        //数据库案例
        mViewModel.deleteData()
    }

    /**
     * 插入数据
     */
    private fun clickInsert(){
        //数据库案例
        mViewModel.insertData()
    }

    /**
     * 查询数据
     */
    private fun clickQuery(){
        //数据库案例
        mViewModel.queryData()
    }

    /**
     * Calls updatePart rather than update. Which fields are touched is decided inside the view
     * model.
     */
    private fun clickUpdatePart(){
        //数据库案例
        mViewModel.updatePart()
    }

    private fun clickUpdate(){
        //数据库案例
        mViewModel.update()
    }
}
