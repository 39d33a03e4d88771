/*
 * Gives dialog components a view model and route wiring. initWithIntent builds mViewModel by
 * reflection from the subclass's second type argument. The view model comes from a
 * ViewModelProvider scoped to the host activity and keyed by uiId. The route intent is then handed
 * to it and the intent's show and dismiss callbacks are hooked, before the parent's initWithIntent
 * runs. On attach it reports the intent's action as the page id unless shouldTrackAttach returns
 * true.
 */
package com.dz.business.base.ui

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.api.BBaseTrack
import com.dz.business.base.vm.BaseVM
import com.dz.business.base.vm.PageVM
import com.dz.foundation.router.RouteIntent
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.dialog.PDialogComponent
import com.dz.platform.common.router.DialogRouteIntent
import java.lang.reflect.ParameterizedType

/**
 * UI基类，用于封装统一功能，包括：
 * 泛型ViewModel初始化，路由跳转参数解析等。
 */
abstract class BaseDialogComp<VB : ViewDataBinding, VM : PageVM<out DialogRouteIntent>>(
    context: Context
) : PDialogComponent<VB>(context) {

    /**
     * Made on the first obtainViewModel call and reused afterwards; while no host activity is
     * found it stays null and is retried on the next call.
     */
    private var viewModelProvider: ViewModelProvider? = null

    /**
     * Set only by initViewModel, so reading it before initWithIntent has run throws.
     */
    lateinit var mViewModel: VM

    /**
     * initViewModel must come first because initRouteIntent calls mViewModel.setRouteIntent.
     */
    override fun initWithIntent(intent: RouteIntent?) {
        initViewModel()
        initRouteIntent(intent)
        super.initWithIntent(intent)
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
        // Keyed by uiId, so dialogs in one activity that share a uiId get the same view model
        // instance, and a null uiId yields null; pageTag and activityTag both take the activity's
        // page id.
        return uiId?.let { viewModelProvider!!.get(it, clazz) }?.apply {
            pageTag = activityPageId
            pageName = uiId
            activityTag = activityPageId
        }
    }

    fun initRouteIntent(intent: RouteIntent?) {
        if (intent != null) {
            mViewModel.setRouteIntent(intent)
            setOnDismissListener {
                // The intent is captured here, so later dismiss and show events fire the callbacks
                // of the intent passed at init; a plain RouteIntent sets the listeners but fires
                // nothing.
                if (intent is DialogRouteIntent) {
                    intent.dismissCallbackBlock?.invoke()
                }
            }
            setOnShowListener {
                if (intent is DialogRouteIntent) {
                    intent.showCallbackBlock?.invoke(this)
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
            // Index 1 is the VM type argument. This works only when the subclass extends
            // BaseDialogComp directly with concrete types. Otherwise the cast or lookup fails, the
            // exception is logged, and mViewModel stays unset.
            // A generic view model (PageVM<XxxIntent>) is made from its raw class.
            val currentViewModel = type.actualTypeArguments[1].let { if (it is ParameterizedType) it.rawType else it }
            if (currentViewModel is Class<*>) {
                @Suppress("UNCHECKED_CAST")
                mViewModel = getViewModel(currentViewModel as Class<BaseVM>) as VM
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * attach时上报页面action
     */
    override fun onAttachedToWindow() {
        // With the default false, the page id is set on every attach, before the parent's
        // handling.
        if (!shouldTrackAttach()) {
            mViewModel.routeIntent?.let {
                BBaseTrack.get()?.setPageId(it.action)
            }
        }
        super.onAttachedToWindow()
    }

    /**
     * 返回true时，attach时不上报页面action
     */
    open fun shouldTrackAttach(): Boolean {
        return false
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
