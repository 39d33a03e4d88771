/*
 * Demo launcher screen: each button opens or shows one sample feature, such as routed pages,
 * dialogs, a web page, a toast, a service lookup, or the data carried by the launching intent. All
 * wiring happens in initListener, which calls registerClickListener to bind each view in
 * mViewBinding to a private helper through registerClickAction and to install a click interceptor.
 * Page helpers take an intent from a route object (DemoMR, WebMR or BBaseMR), fill in its fields
 * and call start. Dialog helpers hand the intent to dialogRoute instead. initView and initData do
 * nothing.
 */
package com.dz.business.demo.ui.page

import android.view.View
import android.widget.Toast
import com.dz.business.base.BBaseMR
import com.dz.business.base.demo.DemoMR
import com.dz.business.base.demo.intent.DemoIntent
import com.dz.business.base.demo.intent.EventIntent
import com.dz.business.base.splash.SplashService
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.web.WebMR
import com.dz.business.demo.databinding.DemoActivityBinding
import com.dz.business.demo.vm.DemoActivityVM
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.Logger
import com.dz.platform.common.router.dialogRoute
import app.toast.ToastUtils

class DemoActivity : BaseActivity<DemoActivityBinding, DemoActivityVM>(){
    override fun initView()  = Unit
    private fun showIntentInfo(){
        //获取 Intent
        val intent = mViewModel.routeIntent
        intent?.let {
            //拿到 Intent 数据
            Toast.makeText(
                this,
                " ${it.name}  ${it.sex}  ${it.title}",
                Toast.LENGTH_SHORT
            ).show()

        }
    }
    //注册点击事件监听
    private fun registerClickListener(){
        val binding = mViewBinding

        registerClickAction(binding.tvActionService) {
            //宿主和组件解耦案例
            showSplashService()
        }
        registerClickAction(binding.tvActionEvent) {
            //通知总线案例
            toEventPage()
        }
        registerClickAction(binding.tvActionKv) {
            //kv 存储案例
            toKvPage()
        }
        registerClickAction(binding.tvActionIntent) {
            //Intent 使用案例
            showIntentInfo()
        }
        registerClickAction(binding.tvActionComponent) {
            //组件案例
            toComponentPage()
        }
        registerClickAction(binding.tvActionNetwork) {
            //网络请求案例
            toNetworkPage()
        }
        registerClickAction(binding.tvActionList) {
            //列表案例
            toListPage()
        }
        registerClickAction(binding.tvActionDialog) {
            //弹窗案例
            toDialog()
        }
        registerClickAction(binding.tvActionDb) {
            //数据库案例
            toDbPage()
        }
        registerClickAction(binding.tvWebview) {
            //web 页面案例
            toWebViewPage()
        }
        registerClickAction(binding.tvToast) {
            //toast 案例
            logHello()
        }
        registerClickAction(binding.tvShowAlert) {
            //通用弹窗案例
            showAlert()
        }

        // Unlike the other buttons, this one starts the web route from DemoMR inline, with no
        // helper method.
        registerClickAction(binding.tvActionDebugH5) {
            DemoMR.get().web().start()
        }

        //点击拦截
        clickEventHandler.setClickInterceptor {
            // Hands every click decision to shouldConsumeClick, which returns false for any view
            // it is given.
            shouldConsumeClick(it)
        }
    }

    /**
     * 显示通用弹窗，不处理任何结果
     */
    private fun showAlert() {
        //获取意图
        val intent = BBaseMR.get().alertDialog()
        // All four texts are set on the intent before dialogRoute receives it and start is called.
        // The empty dismiss and sure blocks mean neither outcome triggers any action.
        intent.title = "提示"
        intent.content = "您还没有登录，为防止看点丢失，请您进行登录"
        intent.cancelText = "暂时不"
        intent.sureText = "去登录"
        //路由
        dialogRoute(intent) {

        }.onSure {

        }.start()
    }

    /**
     * 不拦截任何点击
     * @return 始终为 false
     */
    private fun shouldConsumeClick(view: View): Boolean{
       return false
    }

    private fun logHello(){
        //toast 弹窗案例
        ToastUtils.showShort("hello world!")
    }

    private fun toDbPage(){
        DemoMR.get().db().start()
    }

    private fun toDialog(){
        //获取意图
        val intent = DemoMR.get().dialog()
        intent.title = "hello"
        intent.mode = 0
        dialogRoute(intent) {
            // The block passed to dialogRoute only shows a long toast, and it builds that toast
            // from the application context rather than from this activity.
            Toast.makeText(AppModule.application, "onDismiss", Toast.LENGTH_LONG).show()
        }
            .start()
    }

    private fun toListPage(){
        DemoMR.get().list().start()
    }

    private fun toNetworkPage(){
        //网络请求案例
        DemoMR.get().network().start()
    }

    private fun toComponentPage(){
        //组件案例
        DemoMR.get().page().start()
    }

    private fun toEventPage(){
        //通知总线案例
        //拿到 Intent
        val intent = DemoMR.get().event()
        // The callback is registered under this screen's uiId before start is called. Each message
        // it receives is written to the log under uiTag.
        intent.setRouteCallback(uiId, object : EventIntent.EventCallback {
            override fun onEvent(msg: String) { //进行操作
                Logger.i(uiTag, msg)
            }
        })
        //跳转
        intent.start()
    }

    private fun toKvPage(){
        //kv 存储案例
        DemoMR.get().kvData().start()
    }

    private fun showSplashService(){
        //宿主和组件解耦案例
        val splashService = SplashService.instance()
        // SplashService.instance() may return null, in which case the click does nothing.
        // Otherwise the string from getString is shown in a long toast.
        splashService?.let {
            Toast.makeText(this, "splashService = ${it.getString()}", Toast.LENGTH_LONG).show()
        }
    }

    private fun toWebViewPage(){
        //web 页面案例
        //拿到意图
        val intent = WebMR.get().webViewPage()
        // The address is set on the intent before start, so it is already in place when the route
        // is launched.
        intent.setUrl("https://www.baidu.com")
        //跳转
        intent.start()
    }

    override fun initData() {

    }


    /**
     * The only place where clicks are wired for this screen.
     */
    override fun initListener() {
        //初始化 view
       registerClickListener()
    }
}
