/*
 * A login channel that connects Huawei HMS account initialization to the app's third-party login
 * flow. init asks the JOS apps client to initialize, and the success and failure listeners record
 * the asynchronous outcome in initSuccess. login retries init while that flag is false, then hands
 * the page jump to HwLoginManager without waiting for the result. Activity results and update
 * checks are forwarded to the same manager.
 */
package login

import android.app.Activity
import android.content.Intent
import com.dz.foundation.base.utils.Logger
import com.dz.platform.login.base.data.LoginBaseInfo
import com.dz.platform.login.base.data.LoginInitConfig
import com.dz.platform.login.huawei.util.HwLoginManager
import com.huawei.hms.jos.AppParams
import com.huawei.hms.jos.JosApps
import com.huawei.hms.support.account.request.AccountAuthParams
import loginapi.LoginCallback
import loginsdk.TertiaryLoginChannel

class HuaweiLoginImpl : TertiaryLoginChannel {

    /**
     * Changed only by the asynchronous init callbacks, so it can still be false right after init
     * returns.
     */
    var initSuccess = false

    private fun onInitSuccess(aVoid: Void?) {
        initSuccess = true
        Logger.info("king_login", "华为初始化成功 ")
    }

    private fun onInitFailure(e: Exception?) {
        initSuccess = false
        Logger.info("king_login", "华为初始化失败 ${e?.message} ")
    }

    override fun login(activity: Activity?, loginInfo: LoginBaseInfo, callback: LoginCallback?) {
        if (!initSuccess) {
            // Init completes asynchronously, so the jump below runs in the same call either way. A
            // null activity skips init entirely.
            init(activity, null)
        }
        HwLoginManager.instance.jumpLoginPage(activity, loginInfo, callback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        HwLoginManager.instance.doHonorOnActivityResult(requestCode, resultCode, data)
    }

    override fun checkAppUpdate(activity: Activity?) {
        // A null activity makes the update check do nothing.
        activity?.let {
            HwLoginManager.instance.checkAppUpdate(it)
        }
    }

    override fun init(activity: Activity?, config: LoginInitConfig?) {
        // Skipped once init has succeeded or without an activity. A failed or thrown attempt
        // leaves the flag false, so the next login tries again.
        if (!initSuccess && activity != null) {
            try {
                val params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM
                val task = JosApps.getJosAppsClient(activity).init(AppParams(params))
                task.addOnSuccessListener { aVoid -> onInitSuccess(aVoid) }
                    .addOnFailureListener { e -> onInitFailure(e) }
            } catch (e: Exception) {
                // 初始化异常时忽略
            }
        }
    }

    /**
     * The channel reports itself enabled whatever the init state.
     */
    override fun isEnabled(): Boolean = true
}
