package com.dz.business.base.ui

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.dz.business.base.api.BBaseTrack
import com.dz.business.base.databinding.BbaseFragmentBaseBinding
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.base.vm.PageVM
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.router.RouteIntent
import com.dz.platform.common.base.ui.FragmentContainerActivity
import com.dz.platform.common.base.ui.PBaseFragment
import com.gyf.immersionbar.ImmersionBar
import java.lang.reflect.ParameterizedType

/**
 * Fragment 基类
 */
abstract class BaseFragment<VB : ViewDataBinding, VM : PageVM<out RouteIntent>> : PBaseFragment() {


    /**
     * Built on first access, normally the first status emission from observeStatus.
     */
    val statusComponent: StatusComponent by lazy {
        Logger.d("StatusComponent", "$uiTag lazy  statusComponent")
        createStatusComponent()
    }

    open fun createStatusComponent(): StatusComponent {
        return StatusComponent.create(this)
    }

    val contentRoot: FrameLayout
        get() = mBaseBinding.contentRoot

    private lateinit var mBaseBinding: BbaseFragmentBaseBinding

    lateinit var mViewBinding: VB
    lateinit var mViewModel: VM

    /** The pages also reach the view model and the binding as viewModel and viewBinding. */
    val viewModel: VM get() = mViewModel
    val viewBinding: VB get() = mViewBinding

    /**
     * 使用泛型参数创建Binding
     */
    fun createViewBinding(): VB {
        // Type argument 0 must be a concrete generated binding class with a static
        // inflate(LayoutInflater), hence the null receiver.
        @Suppress("UNCHECKED_CAST")
        return (javaClass.genericSuperclass as ParameterizedType)
            .actualTypeArguments[0]
            .let { it as Class<*> }
            .getDeclaredMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater)
            .let { it as VB }
    }

    /**
     * 使用泛型参数创建ViewModel
     */
    fun initViewModel() {
        // This cast sits outside the try, so a non-class VM argument throws here. A failure inside
        // createViewModel is logged and rethrown.
        @Suppress("UNCHECKED_CAST")
        val currentViewModel: Class<PageVM<RouteIntent>> =
            ((javaClass.genericSuperclass as ParameterizedType)
                .actualTypeArguments[1] as Class<PageVM<RouteIntent>>)
        try {
            @Suppress("UNCHECKED_CAST")
            mViewModel = createViewModel(currentViewModel) as VM
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    fun <T : PageVM<*>> createViewModel(clazz: Class<T>): T {
        // Scoped to this fragment, unlike the components' activity-scoped models. pageTag is the
        // fragment's own id.
        return ViewModelProvider(this).get(clazz).apply {
            pageTag = uiId
            pageName = uiId
            activityTag = activityPageId
        }
    }

    fun bindActivityIntent() {
        val act = activity
        // Only FragmentContainerActivity supplies a route intent. Under any other host, the view
        // model's routeIntent is never set here.
        if (act is FragmentContainerActivity) {
            mViewModel.setRouteIntent(act.getRouteIntent())
            val action = act.getRouteIntent().action
            applyRouteAction(action)
        }
    }

    fun applyRouteAction(action: String) {
        containerProps.routeAction = action
    }

    fun observeStatus() {
        mViewModel.statusState.observe(this) { status ->
            statusComponent.bindData(status)
        }
    }

    /**
     * True once initUi has created the binding.
     */
    fun hasViewBinding(): Boolean {
        return ::mViewBinding.isInitialized
    }

    /**
     * The pages override initData and initView without calling these, so the view model and the
     * binding are made here in initUi, before any page step runs.
     */
    override fun initData() {
    }

    override fun initView() {
    }

    /**
     * The pages use their view model and binding in initView, which runs before initData and
     * initOther, so both are made here first.
     */
    override fun initUi() {
        mBaseBinding = BbaseFragmentBaseBinding.inflate(layoutInflater)
        attachContentRoot(mBaseBinding.contentRoot)
        // Must run before bindActivityIntent, which writes into mViewModel.
        initViewModel()
        bindActivityIntent()
        // contentRoot comes from mBaseBinding, inflated above.
        mViewBinding = createViewBinding()
        mBaseBinding.contentRoot.addView(mViewBinding.root)
        observeStatus()
        initPageInfo()
    }

    override fun initOther() {
        disableItemAnimation()
    }

    /** The page's own steps: its title and id, then (after init) its view; its data on first show. */
    open fun initPageInfo() {}

    open fun loadView() {}

    /** Runs on the page's first show; onDataRefresh on every show. */
    open fun onFirstShow() {}

    open fun onDataRefresh() {}

    /** Room for the status bar, when the page draws under it. */
    open fun adjustRootPadding() {}

    fun setPageTitle(title: String) = setTitle(title)

    fun setPageId(pageId: String) = applyRouteAction(pageId)

    override fun initStatusBar() = adjustRootPadding()

    override fun initFragment() {}

    override fun initLast() {
        loadView()
        initPageState()
    }

    private var shown = false

    override fun onPageResume() {
        if (!shown) {
            shown = true
            onFirstShow()
        }
        onDataRefresh()
    }

    /** The page's first state (its first load, its name and id). */
    open fun initPageState() {}

    /** The pages observe their view models once their lifecycle is bound. */
    override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
        observeViewModel(lifecycleOwner)
        observeData(lifecycleOwner)
    }

    open fun observeViewModel(lifecycleOwner: LifecycleOwner) {}

    fun setPageName(name: String) = setTitle(name)

    override fun initListener() {
        bindListeners()
    }

    /** The pages' names for: list setup, click and scroll listeners, observers, first load. */
    open fun disableItemAnimation() {}

    open fun bindListeners() {}

    open fun observeData(owner: LifecycleOwner) {}

    /** Runs when the page is first shown (a pager resumes only its current page). */
    open fun lazyLoad() = loadData()

    open fun loadData() {}

    private var firstShown = true

    override fun onResume() {
        // This fires on every resume, including returns from other screens, not just the first
        // show.
        super.onResume()
        mViewModel.routeIntent?.let { intent ->
            BBaseTrack.get()?.trackClick(intent.action)
        }
        if (firstShown) {
            firstShown = false
            lazyLoad()
        }
    }

    override fun releaseView() {
        mViewBinding.unbind()
        ImmersionBar.destroy(this)
    }
}
