/*
 * Base fragment that runs the whole page setup from onCreate, before the framework asks for a
 * view. initUi must supply the root through attachContentRoot. onCreateView then detaches that
 * cached root from any old parent, tags it with the fragment's id, instance and tag, and returns
 * it. Resume calls onPageResume, then a one-time checkMaxInstance, then onPostResume. Destroy
 * unregisters event-bus tags, the fragment itself and the network requests keyed by uiId. Pause,
 * resume, hidden, view-created and visible-hint callbacks are forwarded to FragmentTrackHelper.
 */
package com.dz.platform.common.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.DzNetWorkManager
import com.dz.platform.common.R
import com.dz.platform.common.base.bean.UIContainerProps
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import eventbus.EventBusManager

abstract class PBaseFragment: Fragment(), BaseUiContract {

    var rootView: View? = null

    override val mLazyFiledMap = mutableMapOf<String, Any>()

    val containerProps: UIContainerProps
        get() {
            // With no root view the props are built fresh on each read and never stored, so
            // changes made to them are lost.
            var props = rootView?.getTag(R.id.common_container_props) as UIContainerProps?
            if (props == null) {
                props = UIContainerProps()
                rootView?.setTag(R.id.common_container_props, props)
            }
            return props
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPage()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A cached root view may still be attached to a previous container
        rootView?.apply {
            parent?.run {
                (this as ViewGroup).removeView(rootView)
            }
        }
        rootView?.apply {
            if (rootView?.parent != null) {
                (rootView?.parent as ViewGroup).removeView(rootView)
            }
            setTag(R.id.common_fragment_id, uiId)
            setTag(R.id.common_fragment_instance, this@PBaseFragment)
            setTag(R.id.common_container_tag, uiTag)
        }
        // Returns null unless a root view was attached, for example through attachContentRoot in
        // initUi.
        return rootView
    }

    /**
     * Lets onResume run checkMaxInstance only on the first resume of this instance.
     */
    private var firstResume = true
    fun initPage() {
        initUi()
        // The pages build from their data: initData (arguments, view-model fields) comes first.
        initData()
        initView()
        initOther()
        initListener()
        initStatusBar()
        initFragment()
        initLast()
        // Runs after every init hook, so the lifecycle hooks see the page as those hooks left it.
        bindUiLifecycle()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Event-bus registrations tagged with uiId are dropped first; destroyUi then unregisters
        // this fragment and cancels its network requests.
        releaseUi()
        destroyUi()
    }

    fun destroyUi() {
        releaseResources()
        releaseView()
    }

    /** Builds the fragment's frame before the page hooks run; attachContentRoot hands it over. */
    open fun initUi() {}

    fun attachContentRoot(view: View) {
        rootView = view
    }

    /** Binds the page's clicks once its views exist. */
    open fun initListener() {}

    open fun releaseView() {}

    open fun releaseResources() {
        EventBusManager.unregister(this)
        // Requests are cancelled by uiId, the same key releaseUi uses for event tags.
        DzNetWorkManager.cancelRequests(uiId)
    }

    override fun onPause() {
        Logger.log("PBaseFragment", "onPause$uiTag")
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        Logger.log("PBaseFragment", "onResume$uiTag")
        super.onResume()
        onPageResume()
        if (firstResume) {
            firstResume = false
            checkMaxInstance()
        }
        onPostResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    abstract fun initView()
    abstract fun initData()

    /**
     * 页面可见
     */
    abstract fun onPageResume()

    /**
     * 页面可见回调之后
     */
    open fun onPostResume() {}

    open fun checkMaxInstance() {

    }

    abstract fun initStatusBar()
    abstract fun initOther()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    abstract fun initFragment()
    abstract fun initLast()

    fun setTitle(title: String) {
        setContainerTitle(title)
    }

    fun setContainerTitle(title: String?) {
        // The title is only stored as a tag on the root view; with no root view the call does
        // nothing.
        rootView?.setTag(R.id.common_container_title, title)
    }
}
