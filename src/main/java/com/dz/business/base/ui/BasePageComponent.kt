/*
 * Base for page components that builds the view model from the subclass's second type argument and
 * loads the host activity's route intent into it. Both happen in initAttributes before the
 * parent's initAttributes, view model first, because bindActivityIntent writes to mViewModel. View
 * models come from a ViewModelProvider scoped to the host activity and keyed by uiId. Recycler
 * lookups go through CellExposeUtils.
 */
package com.dz.business.base.ui

import android.content.Context
import android.util.AttributeSet
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.vm.BaseVM
import com.dz.business.base.vm.PageVM
import com.dz.foundation.router.RouteIntent
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.PageComponentActivity
import com.dz.platform.common.base.ui.component.PPageComponent
import java.lang.reflect.ParameterizedType
import viewutils.ActivityUtils

/**
 * 页面组件基类：泛型ViewModel初始化，绑定Activity路由参数
 */
abstract class BasePageComponent<VB : ViewDataBinding, VM : PageVM<out RouteIntent>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PPageComponent<VB>(context, attrs, defStyleAttr) {


    /**
     * Created on first use and cached; it stays null, and is retried, while no host activity is
     * found.
     */
    private var viewModelProvider: ViewModelProvider? = null

    lateinit var mViewModel: VM

    override fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        initViewModel()
        bindActivityIntent()
        super.initAttributes(context, attrs, defStyleAttr)
    }

    /**
     * 创建ViewModel工具类
     */
    fun <T : BaseVM> getViewModel(clazz: Class<T>) = obtainViewModel(uiId, clazz)

    /**
     * 创建ViewModel工具类
     */
    fun <T : BaseVM> obtainViewModel(uiId: String?, clazz: Class<T>): T? {
        if (viewModelProvider == null) {
            viewModelProvider = getHostActivity(this)?.let { fragmentActivity ->
                ViewModelProvider(fragmentActivity)
            }
        }
        // The same uiId in one activity returns the same instance; a null uiId returns null
        // without touching the provider.
        val result = uiId?.let { viewModelProvider!!.get(it, clazz) }?.apply {
            pageTag = activityPageId
            pageName = uiId
            activityTag = activityPageId
        }
        return result
    }

    fun bindActivityIntent() {
        // Only a PageComponentActivity supplies a route intent; under any other host the view
        // model gets none.
        ActivityUtils.getActivity(this)?.let { activity ->
            if (activity is PageComponentActivity) {
                activity.routeIntent.let { intent ->
                    mViewModel.setRouteIntent(intent)
                }
            }
        }
    }

    /**
     * 使用泛型参数创建ViewModel
     */
    fun initViewModel() {
        try {
            val type = javaClass.genericSuperclass
            type as ParameterizedType
            // A parameterized argument such as PageVM<XxxIntent> is not a Class, so it fails the
            // check below and mViewModel stays unset.
            val currentViewModel = type.actualTypeArguments[1]
            if (currentViewModel is Class<*>) {
                @Suppress("UNCHECKED_CAST")
                mViewModel = getViewModel(currentViewModel as Class<BaseVM>) as VM
            }
        } catch (e: Exception) {
            e.printStackTrace()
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
}
