/*
 * Builds a debug screen at runtime. initView calls addSection for each group. The section's
 * ContentAdder lambda fills a horizontal LinearLayout with buttons and edit texts, and the row is
 * then appended to viewBinding.llRoot. Every section and every addRootButton call advances the
 * shared colorIndex, so consecutive rows get rotating background colours from colors. Buttons
 * launch router intents from the MR modules, write BBaseKV values or call the view model. The
 * logout request reports back through statusLiveData, which subscribeObserver turns into either a
 * logout route followed by finish, or a toast.
 */
package com.dz.business.demo.ui.page

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.toast.ToastUtils
import com.dz.business.base.demo.DemoMR
import com.dz.business.base.main.MainMR
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.splash.SplashMR
import com.dz.business.base.teenager.TeenagerMR
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.welfare.WelfareMR
import com.dz.business.bridge.util.AppManager
import com.dz.business.demo.databinding.DemoActionListActivityBinding
import com.dz.business.demo.vm.ActionListActivityVM
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.ServerClock
import com.dz.platform.common.router.SchemeRouter
import data.BBaseKV

class ActionListActivity : BaseActivity<DemoActionListActivityBinding, ActionListActivityVM>() {
    /**
     * Position in colors. It is advanced before each use and then reduced modulo colors.size, so
     * it stays within 0..2 and cannot grow without bound.
     */
    private var colorIndex = 0
    /**
     * Three ARGB background colours cycled across rows. The literals are Long because their alpha
     * byte exceeds Int range, so toInt keeps the same bits as a negative Int.
     */
    private val colors = intArrayOf(0xFF9FBE45.toInt(), 0xFFEAD47F.toInt(), 0xFFD8ECF3.toInt())

    /**
     * Appends a wrap-content button with weight 1 to a row. Next to an EditText of weight 3, the
     * button receives one quarter of the row's spare width.
     */
    private fun addButton(parentView: LinearLayout, text: String, listener: View.OnClickListener): Button {
        val button = Button(this)
        button.text = text
        button.setOnClickListener(listener)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.weight = 1f
        parentView.addView(button, layoutParams)
        return button
    }

    /**
     * Adds a full-width button inside its own new LinearLayout directly to llRoot, not to the
     * current section row. When called from a section block, it lands between that section's title
     * and its row, because addSection appends the row only after the block returns.
     */
    private fun addRootButton(text: String, listener: View.OnClickListener): Button {
        val parentView = LinearLayout(this)
        colorIndex++
        parentView.setBackgroundColor(colors[colorIndex % colors.size.also {
            colorIndex %= it
        }])
        val button = Button(this)
        button.text = text
        button.setOnClickListener(listener)
        parentView.addView(button, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT))
        viewBinding.llRoot.addView(parentView)
        return button
    }

    /**
     * An empty text or hint is skipped, so the field keeps its defaults for that property. Weight
     * 3 gives it the larger share of the row's spare width.
     */
    private fun addEditText(parentView: LinearLayout, text: String, hint: String): EditText {
        val editText = EditText(this)
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text)
        }
        if (!TextUtils.isEmpty(hint)) {
            editText.hint = hint
        }
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.weight = 3f
        parentView.addView(editText, layoutParams)
        editText.clearFocus()
        return editText
    }

    /**
     * Draws one colour and adds an optional title TextView straight to llRoot. It then runs block
     * on a horizontal row and appends that row. The title and row share one colour, while root
     * buttons or rows added inside block take the following colours.
     */
    private fun addSection(title: String?, block: ContentAdder): LinearLayout {
        val parentView = LinearLayout(this)
        colorIndex++
        val color = colors[colorIndex % colors.size.also {
            colorIndex %= it
        }]
        parentView.setBackgroundColor(color)
        // A null or empty title adds no header view, but a colour is still consumed.
        if (!TextUtils.isEmpty(title)) {
            val textView = TextView(this)
            textView.setBackgroundColor(color)
            textView.text = title
            textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            viewBinding.llRoot.addView(textView)
        }
        parentView.orientation = LinearLayout.HORIZONTAL
        block.addContent(parentView)
        viewBinding.llRoot.addView(parentView)
        return parentView
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        super.subscribeObserver(lifecycleOwner)
        // Only 1 and 0 are handled; null or any other value does nothing. On 1, the logout-success
        // route is started before this screen finishes.
        viewModel.statusLiveData.observe(lifecycleOwner) {
            if (it!= null && it == 1) {
                // 退出登录
                PersonalMR.get().logoutSuccess().start()
                finish()
            } else if (it!= null && it == 0) {
                // 退出登录失败
                if (viewModel.errorMessage != null) {
                    ToastUtils.showIfNotEmpty(viewModel.errorMessage)
                }
            }
        }
    }

    /**
     * Overrides without calling super, so any status-bar setup from BaseActivity is skipped for
     * this screen.
     */
    override fun initStatusBar() {

    }

    override fun initLast() {
    }

    override fun initView() {
        addSection("青少年模式") {
            addRootButton("青少年模式弹窗") {
                TeenagerMR.get().teenagerModeDialog().start()
            }

            addRootButton("单日阅读超时弹窗") {
                TeenagerMR.get().overtimeDialog().start()
            }

            addRootButton("不在规定时间弹窗") {
                TeenagerMR.get().transfiniteDialog().start()
            }

            // The field is prefilled with 40 minutes, and the button beside it stores the field's
            // current value.
            val editText = addEditText(it, "40", "单日阅读最大时长(分钟)")
            addButton(it, "设置单日阅读最大时长(分钟)") {
                val text = editText.text.toString()
                val overtime: Int
                if (text.isNotEmpty()) {
                    // Non-numeric input such as 4a returns from the click handler without saving
                    // anything. An empty field stores 0 instead.
                    overtime = text.toIntOrNull() ?: return@addButton
                    BBaseKV.teenagerOverTime = overtime
                } else {
                    BBaseKV.teenagerOverTime = 0
                }
            }
        }

        addSection("路由跳转") {
            // The typed text is passed unchanged to SchemeRouter.routeUrl, including an empty
            // string.
            val editText = addEditText(it, "", "输入deeplink地址")
            addButton(it, "deeplink跳转") {
                SchemeRouter.routeUrl(editText.text.toString())
            }
        }

        addSection("版本升级") {
            // The four buttons build the same update dialog intent. They differ only in title,
            // content length and forceUpdate, which is 0 for the first two and 1 for the last two.
            addButton(it, "普通") {
                val intent = MainMR.get().updateAppDialog()
                intent.title = "新版本上线新版本上线新版本上线新"
                intent.address = "https://download.example/dk"
                intent.content = "当前版本过低，可能会影响听书功能哟，请尽快更新吧～ \n【新版本新增功能】\n1、优化听书功能，听书支持播放\n1、优化听书功能，听书支持播放\n1、优化听书功能，听书支持播放\n1、优化听书功能，听书支持播放\n2、优化听书功能，听书支持播放\n2、优化听书功能，听书支持播放\n2、优化听书功能，听书支持播放"
                intent.forceUpdate = 0
                intent.version = "1.0.110"
                intent.start()
            }

            addButton(it, "最少文本") {
                val intent = MainMR.get().updateAppDialog()
                intent.title = "新版本上线啦～"
                intent.address = "https://download.example/dk"
                intent.content = "当前版本过低，请尽快更新吧～ \n【新版本新增功能】\n1、优化听书功能，听书支持播放\n1、优化听书功能，听书支持播放\n1、优化听书功能，听书支持播放"
                intent.forceUpdate = 0
                intent.version = "1.0.110"
                intent.start()
            }

            addButton(it, "强制") {
                val intent = MainMR.get().updateAppDialog()
                intent.title = "新版本上线啦～"
                intent.address = "https://download.example/dk"
                intent.content = "当前版本过低，可能会影响听书功能哟，请尽快更新吧～ \n【新版本新增功能】\n1、优化听书功能，听书支持播放\n1、优化听书功能，听书支持播放\n1、优化听书功能，听书支持播放\n1、优化听书功能，听书支持播放\n2、优化听书功能，听书支持播放\n2、优化听书功能，听书支持播放\n2、优化听书功能，听书支持播放"
                intent.forceUpdate = 1
                intent.version = "1.0.110"
                intent.start()
            }

            addButton(it, "强制最少文字") {

                val intent = MainMR.get().updateAppDialog()
                intent.title = "新版本上线啦～"
                intent.address = "https://download.example/dk"
                intent.content = "当前版本过低，请尽快更新吧～"
                intent.forceUpdate = 1
                intent.version = "1.0.110"
                intent.start()
            }
        }

        addSection("运营位弹窗") {
            // Agreeing passes true to AppModule.onAgreeProtocol. Refusing only finishes this
            // activity, whereas refusing the next dialog exits the app.
            addButton(it, "个人信息保护指引") {
                val intent = SplashMR.get().privacyPolicy()
                intent.agree = object : Function0<Unit> {
                    override fun invoke() {
                        AppModule.onAgreeProtocol(true)
                    }

                }
                intent.refuse = object : Function0<Unit> {
                    override fun invoke() {
                        finish()
                    }

                }
                intent.start()
            }
            addButton(it, "隐私政策更新") {
                val intent = MainMR.get().privacyPolicyUpdate()
                intent.agree = object : Function0<Unit> {
                    override fun invoke() {
                        // Agreeing records ServerClock.currentTimeMillis() as the last privacy-protocol
                        // time. Refusing this dialog exits the whole app through AppManager.
                        BBaseKV.lastPrivacyProtocolTime = ServerClock.currentTimeMillis()
                    }

                }
                intent.refuse = object : Function0<Unit> {
                    override fun invoke() {
                        AppManager.exitApp()
                    }

                }
                intent.start()
            }

            // Starts the push route with no extra intent fields set.
            addButton(it, "打开推送") {
                WelfareMR.get().openPush().start()
            }
        }

        addSection("注销账号") {

            addRootButton("注销账号") {
                // Starts the logout request. Its outcome comes back through statusLiveData and is
                // handled in subscribeObserver, not here.
                viewModel.requestLogout()
            }
        }

        addSection("设备单位信息") {
            addRootButton("设备单位信息") {
                // Starts the display info dialog route with no extra intent fields set.
                DemoMR.get().displayInfoDialog().start()
            }
        }
    }

    /**
     * A single-method interface, so initView can pass a lambda to addSection whose it is the
     * section's horizontal row.
     */
    fun interface ContentAdder {
        fun addContent(layout: LinearLayout)
    }
}
