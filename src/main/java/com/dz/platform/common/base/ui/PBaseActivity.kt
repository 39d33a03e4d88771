/*
 * Base activity for the app's screens. onCreate runs a fixed setup order: orientation workaround,
 * instance cap, no-title window and container tag, followed by the subclass hooks in initUi.
 * Teardown goes through release, so onUiDestroy runs once whether finish or onDestroy comes first.
 * Shared per-screen objects live in view tags: container props on the content view and the dialog
 * manager on the decor view. The class also creates the status-bar helper lazily, debounces the
 * back key and offers it to the dialog manager first, and applies slide transitions on start and
 * finish.
 */
package com.dz.platform.common.base.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.Window
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import app.router.ext.JsonCodec
import click.ClickDebouncer
import com.dz.foundation.base.utils.ActivityLifecycleDispatcher
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.DzNetWorkManager
import com.dz.platform.common.R
import com.dz.platform.common.base.bean.UIContainerProps
import com.dz.platform.common.base.ui.dialog.DialogManager
import com.gyf.immersionbar.ImmersionBar
import tracker.ActivityTracker
import java.lang.reflect.Field
import java.lang.reflect.Method

abstract class PBaseActivity : AppCompatActivity(), BaseUiContract {
    private var released: Boolean = false
    private lateinit var mImmersionBar: ImmersionBar
    /**
     * Backing store for mLazyFiledMap from BaseUiContract; a LinkedHashMap, so entries keep
     * insertion order.
     */
    private val lazyFieldMap = LinkedHashMap<String, Any>()
    override val mLazyFiledMap: MutableMap<String, Any>
        get() = lazyFieldMap

    private fun isWindowTranslucent(): Boolean {
        var result = false
        try {
            // Reads the framework's internal Window styleable array and passes the obtained
            // attributes to the hidden ActivityInfo.isTranslucentOrFloating; any reflection
            // failure leaves the result false, which skips the orientation workaround.
            @SuppressLint("PrivateApi") val cls =
                Class.forName("com.android.internal.R\$styleable")
            @SuppressLint("DiscouragedPrivateApi") val f = cls.getField("Window")
            val styleableRes = f[null]
            val ta = obtainStyledAttributes(styleableRes as IntArray)
            val m: Method = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating", TypedArray::class.java
            )
            m.isAccessible = true
            result = (m.invoke(null, ta) as Boolean)
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    open fun callSuperOnBackPressed() {
        super.onBackPressed()
    }

    override fun onUiLifecycleChanged(realOwner: LifecycleOwner, lifecycleState: String) {
        super.onUiLifecycleChanged(realOwner, lifecycleState)
    }

    override fun onUiLifecycleBound(realOwner: LifecycleOwner) {
        super.onUiLifecycleBound(realOwner)
    }

    // 懒加载 ImmersionBar
    val immersionBarInstance: ImmersionBar
        get() {
            // Created on first read and reused afterwards, so callers of immersionBarInstance and
            // immersionBar all work on the same helper.
            if (!this::mImmersionBar.isInitialized) {
                mImmersionBar = ImmersionBar.with(this)
            }
            return mImmersionBar
        }

    /** The screens call the status-bar helper immersionBar. */
    val immersionBar: ImmersionBar
        get() = immersionBarInstance

    protected fun release() {
        // Guard so onUiDestroy runs only once even though both finish and onDestroy call release.
        if (released) {
            return
        }
        released = true
        onUiDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug("thisPage", javaClass.simpleName)
        // Runs before super.onCreate, where Android 8.0 rejects a fixed orientation on a
        // translucent or floating window.
        fixOreoTranslucentOrientation()
        super.onCreate(savedInstanceState)
        // The instance cap and container tag are applied after super.onCreate, and shouldSkipInit
        // lets a subclass return before initUi runs any hook.
        checkMaxInstance()
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContainerTag()
        if (shouldSkipInit()) return
        initUi()
    }

    /**
     * 解决android oreo 透明要求限制屏幕方向
     */
    @SuppressLint("DiscouragedPrivateApi", "PrivateApi")
    protected fun fixOreoTranslucentOrientation() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            unlockScreenOrientation()
        }
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    protected open fun shouldSkipInit() = false
    protected open fun onUiDestroy() {
        releaseUi()
        ActivityStackManager.removeActivity(this)
        val routeIntent = intent
        if (routeIntent != null) {
            // The route intent's id extra keys an entry in JsonCodec; removing it here drops
            // whatever JsonCodec holds under that id for this screen.
            val id = routeIntent.getStringExtra("com.dz.foundation.router.RouteIntent.id")
            JsonCodec.getInstance().remove(id)
        }
        ActivityTracker.onDestroy(this)
        // Requests and lifecycle listeners registered under this screen's uiId are dropped so none
        // outlive it.
        DzNetWorkManager.cancelRequests(uiId)
        ActivityLifecycleDispatcher.clearListeners(uiId) //清除监听器
    }

    open fun getMaxInstanceSize(): Int {
        return 1
    }

    fun checkMaxInstance() {
        // Example: with the default cap of 1, a second activity with the same uiTag makes the list
        // size 2, and 2 > 1 finishes success[0], the first entry the stack manager returns.
        val success: List<Activity> = ActivityStackManager.findActivitiesByTag(uiTag)
        val max = getMaxInstanceSize()
        Logger.debug(
            uiTag,
            "$uiTag  checkMaxInstanceToFinishFirst ${success.size} maxInstanceSize${max}  "
        )
        if (success.size > max) {
            val finishActivity: Activity = success[0]
            Logger.debug(uiTag, "$uiTag finishActivity $finishActivity")
            finishActivity.finish()
        }
    }

    fun setContainerTitle(title: String) {
        val content = findViewById<FrameLayout>(android.R.id.content)
        content.setTag(R.id.common_container_title, title)
    }

    fun setContainerTag() {
        val content = findViewById<FrameLayout>(android.R.id.content)
        content.setTag(R.id.common_container_tag, uiTag)
    }

    fun initUi() {
        // Subclasses can rely on views being built before listeners and data are set up, and on
        // bindUiLifecycle running only after every hook has run.
        initView()
        initListener()
        initData()

        initOther()
        initStatusBar()
        initFragment()
        initLast()
        bindUiLifecycle()
    }

    protected abstract fun initView()

    protected abstract fun initData()

    protected abstract fun initListener()

    protected abstract fun initStatusBar()

    protected abstract fun initOther()

    protected abstract fun initFragment()

    protected abstract fun initLast()

    open fun overrideTransitionForIntent(intent: Intent?) {
        val clazz = intent?.component?.className
        if (clazz != null) {
            // Only these two activity class names open with no animation (0, 0); every other
            // target, and an intent without an explicit component, gets the right-to-left slide.
            if (TextUtils.equals("com.dz.business.main.ui.MainActivity", clazz)
                || TextUtils.equals("com.dz.platform.pay.paycore.ui.PayCoreActivity", clazz)
            ) {
                overridePendingTransition(0, 0)
            } else {
                overridePendingTransition(R.anim.common_ac_in_from_right, R.anim.common_ac_out_from_left)
            }
        } else {
            overridePendingTransition(R.anim.common_ac_in_from_right, R.anim.common_ac_out_from_left)
        }
    }

    protected open fun overrideExitTransition() {
        overridePendingTransition(R.anim.common_ac_in_from_left, R.anim.common_ac_out_from_right)
    }

    /**
     * 在透明的情况下解除屏幕方向限制
     */
    private fun unlockScreenOrientation(): Boolean {
        return try {
            // Sets this activity's private mActivityInfo to SCREEN_ORIENTATION_UNSPECIFIED;
            // returns false if the field cannot be reached.
            val activityInfo: Field = Activity::class.java.getDeclaredField("mActivityInfo")
            activityInfo.isAccessible = true
            val info: ActivityInfo = (activityInfo[this] as ActivityInfo)
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            activityInfo.isAccessible = false
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    // 对话框管理器保存在 decorView 的 tag 中
    val dialogManager: DialogManager?
        get() {
            val tag = window.decorView.getTag(R.id.common_dialog_manager_tag)
            // Returns null unless the decor view tag holds a DialogManager, so screens that never
            // set one skip straight past dialog handling in onBackPressed.
            if (tag != null && tag is DialogManager) {
                return tag
            } else {
                return null
            }
        }


    final override fun onBackPressed() {
        // Example: presses at 1000 ms and 1150 ms with the back tag still recorded give 150 < 200,
        // so the second is dropped; because ClickDebouncer is shared, a click stored with another
        // tag in between lets it through.
        val nowTime = SystemClock.elapsedRealtime()
        // 200ms 内重复的返回键事件直接忽略
        if (nowTime - ClickDebouncer.lastTime < 200 && TextUtils.equals(
                ClickDebouncer.lastTag,
                R.id.common_back_pressed_id.toString()
            )
        ) {
            return
        }
        ClickDebouncer.lastTag = R.id.common_back_pressed_id.toString()
        ClickDebouncer.lastTime = nowTime
        // 对话框优先处理返回键
        if (dialogManager?.handleBackPress() == true) return
        callSuperOnBackPressed()
    }

    override fun finish() {
        // The exit transition is applied right after super.finish, and release then runs
        // onUiDestroy at once instead of waiting for onDestroy.
        super.finish()
        overrideExitTransition()
        this.release()
    }

    fun getContainerProps(): UIContainerProps {
        val content = findViewById<FrameLayout>(android.R.id.content)
        val tag =
            content.getTag(R.id.common_container_props) ?: run {
                val defaultProps = UIContainerProps()
                content.setTag(R.id.common_container_props, defaultProps)
                defaultProps
            }
        return (tag as UIContainerProps)
    }

    /**
     * 重写 startActivity
     */
    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        // 处理跳转动画
        overrideTransitionForIntent(intent)
    }

}
