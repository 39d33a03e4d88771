/*
 * Activity that shows one page component named by the "componentClazz" intent extra. initFragment
 * builds the component reflectively through its Context constructor and sets it as the full-size
 * content view. The other init hooks are left empty for subclasses.
 */
package com.dz.platform.common.base.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dz.foundation.router.RouteIntent
import com.dz.platform.common.base.ui.component.PPageComponent
import app.router.ext.RouteManager

open class PageComponentActivity : PBaseActivity() {

    override val uiTag: String
        get() = super.uiTag + "_" + componentClazz?.name

    override fun initView() {

    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun initFragment() {
        try {
            componentClazz?.let {
                attachComponent(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initOther() {
    }

    override fun getMaxInstanceSize(): Int {
        return 1
    }

    override fun initStatusBar() {
    }

    override fun initLast() {
    }

    open fun attachComponent(componentClazzP: Class<PPageComponent<*>>) {
        val constructor =
            componentClazzP.getConstructor(
                Context::class.java,
            )
        setContentView(
            constructor.newInstance(this) as PPageComponent<*>, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    val componentClazz: Class<PPageComponent<*>>?
        get() = intent.extras?.getSerializable("componentClazz") as Class<PPageComponent<*>>?

    val routeIntent: RouteIntent
        get() = RouteManager.getInstance().parseRouteIntent(intent)
}
