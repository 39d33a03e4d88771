/*
 * Hosts a single fragment whose class arrives in the intent extras under "fragmentClazz".
 * initFragment reads that class, creates it through its no-argument constructor, passes the whole
 * extras bundle as its arguments and adds it over android.R.id.content, tagged with its class
 * name. The other init hooks are left empty.
 */
package com.dz.platform.common.base.ui

import app.router.ext.RouteManager
import com.dz.foundation.router.RouteIntent

/**
 * 提供fragment容器，采用fragment方式跳转
 */
class FragmentContainerActivity : PBaseActivity() {

    @Suppress("UNCHECKED_CAST")
    private fun showFragment(fragmentClazz: Class<out PBaseFragment>) {
        val instance: PBaseFragment = fragmentClazz.newInstance()
        instance.arguments = intent.extras
        supportFragmentManager.beginTransaction().apply {
            add(android.R.id.content, instance, instance::class.java.name)
            show(instance)
        }.commitAllowingStateLoss()
    }

    override fun getMaxInstanceSize(): Int {
        // Int.MAX_VALUE means checkMaxInstance's size > max test can never pass, so any number of
        // these containers can be open at once.
        return Int.MAX_VALUE
    }

    override fun initView() {
    }

    fun getRouteIntent(): RouteIntent {
        return RouteManager.getInstance().parseRouteIntent(intent)
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun initStatusBar() {
    }

    override fun initOther() {
    }

    override fun initFragment() {
        try {
            intent.extras?.getSerializable("fragmentClazz")?.let { clw ->
                showFragment(clw as Class<out PBaseFragment>)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initLast() {
    }
}
