/*
 * Gives layout-based views a shared build, data and list-exposure routine through default
 * interface methods. Construction runs initAttributes, which inflates the binding by reflection
 * and then reaches initData, initView and initListener through the thin wrapper steps. setData2,
 * setData and the list path through bindItem all end in bindData, which stores the data in mData.
 * Attach and detach hooks forward to the UI lifecycle calls, and exposure queries go to
 * CellExposeUtils. Fragment lookups climb the parent chain through view tags.
 */
package com.dz.platform.common.base.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.ExposableCellView
import app.recycler.cell.RecyclerCell
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.foundation.base.utils.Logger
import com.dz.platform.common.R
import com.dz.platform.common.base.ui.UI
import java.lang.reflect.ParameterizedType

/** 持有ViewBinding与数据对象的UI组件，由View实现 */
interface UIComponent<VB : ViewDataBinding, M> : UI, ExposableCellView<M> {
    var mViewBinding: VB //ViewBinding绑定

    var mData: M? //数据对象

    /** 通过key保存的个性化数据 */
    override val mLazyFiledMap: MutableMap<String, Any>

    /** 初始化相关点击交互事件 */
    fun initListeners() = initData()

    /** 沿父View查找组件所在的Fragment */
    fun getContainerFragment(): Fragment? {
        return if (this is View) getFragmentInstance(this) else null
    }

    /** 创建/初始化ViewBinding */
    fun initViewBinding() {
        mViewBinding = createViewBinding()
    }

    fun initRootView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {

    }

    /** 绑定数据 */
    fun setData2(data: M?) = setData(data)

    /** The components also bind as setData(data), overriding it or calling it. */
    fun setData(data: M?) {
        // mData is set here before onBindData, so a component that overrides bindData without
        // keeping the data still holds it.
        mData = data
        onBindData(data)
    }

    fun onBindData(data: M?) = bindData(data)

    fun getServerCid() = initView()

    /** Binds the component's observers once it is attached, and drops them when it is detached. */
    fun onAttachInit() = bindUiLifecycle()

    fun onDetachInit() = releaseUi()

    fun getStatus() = initListener()

    /**
     * The components written in the screens' vocabulary override these steps and bindData(data)
     * instead of the ones above, which call them.
     */
    fun initData() {}

    fun initView() {}

    fun initListener() {}

    /** Keeps the data, so that a component bound straight through bindData(data) holds it too. */
    fun bindData(data: M?) {
        mData = data
    }

    fun getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor((this as View).context, id)

    // A component's place in a list and its exposure, through CellExposeUtils.
    override fun attachRecyclerView(view: DzRecyclerView?) = CellExposeUtils.bindRecyclerView(this, view)

    override fun findRecyclerViewIn(view: View?): DzRecyclerView? = CellExposeUtils.findRecyclerView(this, view)

    override fun setExposed(exposed: Boolean) = CellExposeUtils.setExposeEnabled(this, exposed)

    override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)

    override fun createLayoutParams(recyclerView: DzRecyclerView?, itemView: View?): RecyclerView.LayoutParams =
        CellExposeUtils.createLayoutParams(this, recyclerView, itemView)

    override fun onReleased() = CellExposeUtils.markFirstExpose(this)

    /** 组件构造时依次执行的初始化步骤 */
    fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // The binding is created before initData, initView and initListener run (through
        // initListeners, getServerCid and getStatus), so those steps can already use mViewBinding.
        initRootView(context, attrs, defStyleAttr)
        initViewBinding()
        initListeners()
        getServerCid()
        getStatus()
    }

    /**
     * A list cell bound as bindData(item, 3) goes to bindItem, then setData2 and setData; the
     * default bindItem drops the position.
     */
    override fun bindData(data: M?, position: Int) = bindItem(data, position)

    /** A list cell's data with its position in the list. */
    fun bindItem(item: M?, index: Int) {
        setData2(item)
    }

    fun hasFragmentId(): Boolean {
        // Casts this to ViewGroup; the result is true only when some view up the chain carries a
        // non-empty common_fragment_id tag.
        return this is View && !TextUtils.isEmpty(getFragmentId(asViewGroup()))
    }

    private fun getFragmentId(view: View): String {
        var id = view.getTag(R.id.common_fragment_id)
        // Climbs one parent at a time until a tag is found or the parent is null or not a View; a
        // chain with no tag yields an empty string.
        if (id == null && view.parent != null && view.parent is View) {
            id = getFragmentId(view.parent as View)
        }
        return id?.toString() ?: ""
    }

    private fun getFragmentInstance(view: View): Fragment? {
        var fragmentInstance = view.getTag(R.id.common_fragment_instance)
        // The nearest non-null tag wins: if it is not a Fragment, the search stops there and
        // returns null instead of looking further up.
        if (fragmentInstance == null && view.parent != null && view.parent is View) {
            fragmentInstance = getFragmentInstance(view.parent as View)
        }
        if (fragmentInstance != null && fragmentInstance is Fragment) {
            Logger.debug("isInFragment", " return: fragment$fragmentInstance")
            return fragmentInstance
        }
        return null
    }

    private fun asViewGroup(): ViewGroup {
        return this as ViewGroup
    }

    /** 通过反射调用泛型参数中ViewBinding类的inflate方法，并挂到当前组件上 */
    private fun createViewBinding(): VB {
        // Reads the first type argument of the direct generic superclass, so the concrete class
        // must extend a parameterized base, e.g. UIConstraintComponent<ItemBinding, Foo>, whose
        // first argument is the binding class.
        val superClassGeneric = (javaClass
                .genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        val vg = asViewGroup()
        val inflater = LayoutInflater.from(vg.context)
        // Calls the binding's static inflate(LayoutInflater, ViewGroup, boolean) with
        // attachToParent true, so the binding's root becomes a child of this component.
        return superClassGeneric.getDeclaredMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java
        ).invoke(null, inflater, vg, true) as VB
    }
}
