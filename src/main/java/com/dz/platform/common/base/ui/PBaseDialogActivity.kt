/*
 * Hosts a dialog-style page component in a full-screen window. The component class comes from the
 * launch intent through the inherited componentClazz and is built reflectively. It is then given
 * the parsed route intent and shown, rather than being set as the content view.
 */
package com.dz.platform.common.base.ui

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.dz.platform.common.R
import com.dz.platform.common.base.ui.component.PPageComponent
import com.dz.platform.common.base.ui.dialog.PDialogComponent
import com.gyf.immersionbar.BarHide

class PBaseDialogActivity : PageComponentActivity() {

    lateinit var page: PDialogComponent<*>

    override fun initView() {
        // Stretches the window to fill the screen, and touches outside it do not finish the
        // activity.
        window.attributes = window.attributes.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        setFinishOnTouchOutside(false)
    }

    override fun initListener() {
        immersionBar
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .init()
    }

    override fun attachComponent(componentClazzP: Class<PPageComponent<*>>) {
        val constructor =
            componentClazzP.getConstructor(Context::class.java)
        // A class that is not a PDialogComponent throws here; the inherited initFragment catches
        // the exception and prints it.
        page = constructor.newInstance(this) as PDialogComponent<*>
        val intent = routeIntent
        page.initWithIntent(intent)
        page.show()
    }

    override fun overrideTransitionForIntent(intent: Intent?) {
        overridePendingTransition(
            R.anim.common_ac_in_from_right,
            R.anim.common_ac_out_keep
        )
    }

    override fun overrideExitTransition() {
        overridePendingTransition(R.anim.common_ac_out_keep, R.anim.common_ac_out_keep)
    }
}
