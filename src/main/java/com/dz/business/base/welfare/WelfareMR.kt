/*
 * Declares the welfare module's routes, each method returning an intent for the path constant in
 * its RoutePath annotation. The companion resolves the implementation lazily through RouteManager
 * on first use, and every accessor returns that single instance.
 */
package com.dz.business.base.welfare

import route.RoutePath
import app.router.ext.RouteManager
import com.dz.business.base.welfare.intent.AddWidgetIntent
import com.dz.business.base.welfare.intent.WelfareDialogIntent
import com.dz.business.base.welfare.intent.WelfareIntent
import com.dz.foundation.router.IModuleRouter

/**
 * 福利模块
 * */
interface WelfareMR : IModuleRouter {
  companion object {
      /** The callers reach the router under these names too. */
      fun get(): WelfareMR = getRouter()

      fun instance(): WelfareMR = getRouter()

    /**
     * ADD_WIDGET and SHOW_ADD_WIDGET are distinct paths: the first returns an AddWidgetIntent, the
     * second a WelfareDialogIntent.
     */
    const val ADD_SHELF = "welfare_add_shelf"
    const val ADD_WIDGET = "add_widget"
    const val RECEIVE_SUCCESS = "welfare_receive_success"
    const val ADD_OPEN_PUSH = "welfare_open_push"
    const val WELFARE = "welfare"
    const val SHOW_ADD_WIDGET = "welfare_add_widget"


    /**
     * Evaluated once, on the first call to any accessor.
     */
    private val lazyRouter = lazy {
      RouteManager.getInstance().of(WelfareMR::class.java)
    }

    @JvmName("getInstance")
    fun getInstance(): WelfareMR = getRouter()

    @JvmName("getRouter")
    fun getRouter(): WelfareMR = lazyRouter.value
  }


  /**
   * Four routes, this one included, return WelfareDialogIntent and differ only by path.
   */
  @RoutePath(RECEIVE_SUCCESS)
  fun receiveSuccess(): WelfareDialogIntent


  /**
   * 添加到书架
   */
  @RoutePath(ADD_SHELF)
  fun addShelf(): WelfareDialogIntent


  /**
   * 添加小组件
   */
  @RoutePath(ADD_WIDGET)
  fun addWidget(): AddWidgetIntent

  /**
   * 打开通知
   */
  @RoutePath(ADD_OPEN_PUSH)
  fun openPush(): WelfareDialogIntent


  /**
   * 福利页面
   */
  @RoutePath(WELFARE)
  fun welfare(): WelfareIntent

  /**
   * 添加 Widget
   */
  @RoutePath(SHOW_ADD_WIDGET)
  fun showWidgetDialog(): WelfareDialogIntent


}
