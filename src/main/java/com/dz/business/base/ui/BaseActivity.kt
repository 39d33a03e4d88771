/*
 * Base for page activities. The page's own binding is placed inside a shared base layout and
 * paired with a PageVM; both classes are found from the subclass's generic arguments. Both are
 * made on first read, and making the view model also loads the route intent from the Intent. The
 * view model's status state feeds a StatusComponent that is created lazily. The route intent
 * survives recreation as action plus JSON and is rebuilt into the Intent extras before
 * super.onCreate.
 */
package com.dz.business.base.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.router.ext.JsonCodec
import app.router.ext.RouteManager
import com.dz.business.base.api.BBaseTrack
import com.dz.business.base.databinding.BbaseActivityBaseBinding
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.base.utils.ActivityResultDispatcher
import com.dz.business.base.vm.PageVM
import com.dz.foundation.base.utils.DeviceUtils2
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.router.RouteIntent
import com.dz.platform.common.R
import com.dz.platform.common.base.ui.PBaseActivity
import com.gyf.immersionbar.BarHide
import java.lang.reflect.ParameterizedType

/**
 *
 * 所有页面的基类
 *
 */
abstract class BaseActivity<VB : ViewDataBinding, VM : PageVM<out RouteIntent>> : PBaseActivity() {
    /**
     * Backing fields for the first-use getters below; each stays null until its getter is first
     * read.
     */
    private var baseBinding: BbaseActivityBaseBinding? = null
    private var pageBinding: VB? = null
    private var pageViewModel: VM? = null

    /**
     * The pages override initView, initData and initListener without calling these classes' steps
     * and use the binding and the view model in any of them, so each is made on its first use.
     */
    val mBaseBinding: BbaseActivityBaseBinding
        get() = baseBinding ?: BbaseActivityBaseBinding.inflate(layoutInflater).also {
            // setContentView runs inside the first read, so reading mBaseBinding is what puts the
            // base layout on screen.
            baseBinding = it
            setContentView(it.root)
        }
    val mViewBinding: VB
        get() = pageBinding ?: inflateViewBinding().also {
            // Reading mBaseBinding here forces the base layout first, and the page root then goes
            // into contentRoot. observeStatus reads mViewModel, so the first page-binding read
            // also creates the view model.
            pageBinding = it
            mBaseBinding.contentRoot.addView(it.root)
            observeStatus()
        }
    val mViewModel: VM
        get() = pageViewModel ?: run {
            // initViewModel assigns pageViewModel before handleIntent runs, so handleIntent's own
            // reads of mViewModel return the field instead of re-entering this branch.
            initViewModel()
            handleIntent()
            pageViewModel!!
        }

    /** The pages also reach them as viewModel, viewBinding and getViewBinding(). */
    val viewModel: VM get() = mViewModel

    /**
     * Without this JVM name the property's getter would share the signature of getViewBinding()
     * below and clash.
     */
    @get:JvmName("viewBindingValue")
    val viewBinding: VB get() = mViewBinding

    fun getViewBinding(): VB = mViewBinding
    /**
     * Built on first read, which happens in the first status callback; subclasses change the
     * instance by overriding createStatusComponent.
     */
    val statusComponent: StatusComponent by lazy {
        Logger.debug(
            "StatusComponent",
            "$uiTag lazy  statusComponent"
        )
        createStatusComponent()
    }

    open fun createStatusComponent(): StatusComponent = StatusComponent.create(
        this
    )

    fun inflateViewBinding(): VB {
        // Reads type argument 0 of the direct superclass and calls its static
        // inflate(LayoutInflater). For a page extending BaseActivity<FooBinding, FooVM>, that is
        // FooBinding.inflate. The page must extend BaseActivity directly with concrete types, or
        // these casts fail.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val method = (type as Class<*>).getDeclaredMethod("inflate", LayoutInflater::class.java)
        @Suppress("UNCHECKED_CAST")
        return method.invoke(null, layoutInflater) as VB
    }

    fun initViewModel() {
        // Argument 1 is VM, under the same direct-subclass rule.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]

        @Suppress("UNCHECKED_CAST")
        pageViewModel = createViewModel(type as Class<VM>)
    }

    fun <T : PageVM<*>> createViewModel(clazz: Class<T>): T {
        // The provider is scoped to this activity, so an instance it already keeps for the class
        // is returned. The three tags are set to uiId again on every call.
        return ViewModelProvider(this).get(clazz).apply {
            pageTag = uiId
            pageName = uiId
            activityTag = uiId
        }
    }

    override fun initView() {
        mViewModel
    }

    fun handleIntent() {
        // A null route intent leaves the view model's intent and the container's route action
        // unchanged.
        val routeIntent = RouteManager.getInstance().getRouteIntent(intent)
        if (routeIntent != null) {
            mViewModel.setRouteIntent(routeIntent)
            if (routeIntent.nextIntent != null) {
                routeIntent.startNextIntent()
            }
            setRouteAction(routeIntent.action)
        }
    }

    fun resetStatus() {
        mViewModel.statusState.hide().dispatch()
    }

    fun getContentRoot(): FrameLayout {
        return mBaseBinding.contentRoot
    }

    override fun initData() {
        mBaseBinding
    }


    override fun initListener() {
    }

    /** The default bars; a page may set its own in initImmersionBar or initStatusBar. */
    override fun initStatusBar() = initImmersionBar()

    open fun initImmersionBar() {
        immersionBar.statusBarColor(R.color.common_card_FFFFFFFF)
            .navigationBarColor(R.color.common_card_FFFFFFFF)
            .navigationBarDarkIcon(!DeviceUtils2.isDarkMode(this))
            .statusBarDarkFont(!DeviceUtils2.isDarkMode(this))
            .fitsSystemWindows(true)
            .hideBar(BarHide.FLAG_SHOW_BAR).init()
    }

    open fun observeStatus() {
        mViewModel.statusState.observe(this) {
            statusComponent.setData2(it)
        }
    }

    fun showStatus() {
        mViewModel.statusState.showLoading().dispatch()
    }


    override fun initFragment() {}

    override fun initLast() {}

    override fun initOther() {
        // Forcing the page binding here also starts status observation before the route action and
        // source are logged.
        mViewBinding
        Logger.error(
            "source",
            "页面 action=${mViewModel.routeIntent?.action} 获取 source=${mViewModel.routeIntent?.routeSource}"
        )
    }

    fun setPageTitle(title: String?) {
        setTitle(title)
    }

    override fun setTitle(sequence: CharSequence?) {
        super.setTitle(sequence)
        // A null title still reaches the platform setTitle but leaves the container title
        // unchanged.
        if (sequence != null) {
            setContainerTitle(sequence.toString())
        }
    }

    open fun shouldSkipTrack(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Unless a page skips tracking, each resume sets the tracked page id to the route action.
        if (!shouldSkipTrack()) {
            mViewModel.routeIntent?.let {
                BBaseTrack.get()?.setPageId(it.action)
            }
        }
    }

    fun setRouteAction(action: String) {
        getContainerProps().routeAction = action
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent is replaced first because handleIntent reads the route intent from intent.
        this.intent = intent
        handleIntent()
    }

    fun restoreIntent(savedInstanceState: Bundle) {
        try {
            // Existing extras are copied, or an empty Bundle is used, and the whole bundle is
            // written back by putExtras.
            val bundle = intent.extras ?: Bundle()
            val json =
                savedInstanceState.getString("com.dz.foundation.router.RouteIntent.json")
            val action =
                savedInstanceState.getString("com.dz.foundation.router.RouteIntent.action")
            if (!json.isNullOrEmpty()) {
                //用保存的 json 重建 RouteIntent，并把登记后的 id 放回 Intent
                val nextIntent = RouteManager.getInstance().create(action)
                    .withJsonParams(json)
                bundle.putString("com.dz.foundation.router.RouteIntent.id", JsonCodec.getInstance().register(nextIntent))
            }
            intent.putExtras(bundle)
        } catch (throwable: Throwable) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the registered id is already in the extras when the base
        // class's onCreate runs.
        if (savedInstanceState != null) {
            restoreIntent(savedInstanceState)
        }
        super.onCreate(savedInstanceState)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // State is saved only when the route intent yields non-empty JSON, under the two keys
        // restoreIntent reads back.
        val json = mViewModel.routeIntent?.toJson()
        if (!json.isNullOrEmpty()) {
            outState.putString(
                "com.dz.foundation.router.RouteIntent.action",
                mViewModel.routeIntent?.action
            )
            outState.putString(
                "com.dz.foundation.router.RouteIntent.json",
                json
            )
        }
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ActivityResultDispatcher.dispatchActivityResult(this, requestCode, resultCode, data)
    }

    override fun onUiDestroy() {
        super.onUiDestroy()
        // Reads the backing field, so a binding that was never created is not inflated just to be
        // unbound.
        pageBinding?.unbind()
    }
}
