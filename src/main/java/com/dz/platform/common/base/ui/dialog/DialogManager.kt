/*
 * Keeps a stack of dialog views drawn over an activity window's decor view. addDialog wraps each
 * dialog in a new full-size FrameLayout backdrop, adds that backdrop to the decor view and pushes
 * the dialog onto the list; removeDialog pops it and schedules the backdrop's removal. Only the
 * top dialog's backdrop keeps its tint: adding clears the previous top's colour, and removing
 * restores the new top's colour. Back presses go to the last dialog in the list.
 */
package com.dz.platform.common.base.ui.dialog

import android.graphics.Color
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.dz.foundation.base.utils.Logger

/**
 * 描述：弹窗的管理器
 **/
class DialogManager(val decorView: FrameLayout) {
    /**
     * Ordered oldest first, so the last entry is the topmost dialog; each entry's parent is the
     * backdrop FrameLayout made for it in addDialog.
     */
    val dialogs: MutableList<PDialogComponent<*>> = mutableListOf()

    fun addDialog(dialogComp: PDialogComponent<*>) {
        val controllers = findDialogsByTag(dialogComp.uiTag)
        // With the default limit of one, showing a second dialog of the same tag removes the
        // existing one first; the one evicted is the newest of that tag, not the oldest.
        if (controllers.size >= dialogComp.getMaxDialogCount()) {
            Logger.debug("DialogManager", "超过最大个数 关闭一个实例")
            removeDialog(controllers[controllers.size - 1])
        }
        // A view that still has a parent cannot be added to the new backdrop, so it is detached
        // here first.
        if (dialogComp.parent != null) {
            val parent = dialogComp.parent
            (parent as ViewGroup).removeView(dialogComp)
        }


        // 透明
        val topDialog = dialogs.lastOrNull()
        // Clearing the old top's backdrop keeps stacked dialogs from darkening the screen twice;
        // removeDialog puts the colour back.
        topDialog?.also { topView ->
            (topView.parent as? ViewGroup).also {
                it?.setBackgroundColor(Color.parseColor("#00000000"))
            }
        }
        val params = if (dialogComp.dialogSetting.isFullScreen) FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT) else createLayoutParams()


        //背景View，作为窗口的背景层
        val backgroundView = FrameLayout(decorView.context)
        backgroundView.addView(
            dialogComp,
            FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        )

        backgroundView.setBackgroundColor(dialogComp.dialogSetting.backgroundColor)
        decorView.addView(
            backgroundView,
            params
        )


        dialogs.add(dialogComp)
    }

    /**
     * Both views must already be laid out, since the margins come from their heights and screen
     * positions.
     */
    fun createLayoutParams(): FrameLayout.LayoutParams {
        // 计算出真正内容的高度
        val contentBox = decorView.findViewById<FrameLayout>(android.R.id.content)
        val location = IntArray(2)
        contentBox.getLocationOnScreen(location)
        // Screen y of the content area's bottom edge.
        val y2 = contentBox.height + location[1]

        //        获取在整个屏幕内的绝对坐标
        val location2 = IntArray(2)
        decorView.getLocationOnScreen(location2)
        val y1 = decorView.height + location2[1]

        // Example: decor at screen y 0 with height 2400, content at y 80 with height 2200 gives y2
        // = 2280, topMargin 80 and bottomMargin 2400 - 2280 = 120, so the backdrop covers only the
        // content area.
        val topMargin = location[1] - location2[1]
        var bottomMargin = y1 - y2
        // Clamped so content reaching past the decor's bottom edge never yields a negative margin.
        if (bottomMargin < 0) {
            bottomMargin = 0
        }
        val params = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        params.topMargin = topMargin
        params.bottomMargin = bottomMargin
        return params
    }

    /**
     * A null tag matches the dialogs whose uiTag is also null.
     */
    fun findDialogsByTag(tag: String?): List<PDialogComponent<*>> {
        return dialogs.filter {
            tag == it.uiTag
        }
    }

    /**
     * 处理返回键，交给最上层的弹窗
     */
    fun handleBackPress(): Boolean {
        Logger.debug("DialogManager", "onBackPress $this")
        dialogs.lastOrNull()?.also { dialogView ->
            Logger.debug("DialogManager", "onBackPress $this dialogView=$dialogView")
            // This returns from handleBackPress itself, so only the top dialog sees the press and
            // its result is passed on.
            return dialogView.onBackPressed()
        }
        return false
    }

    /**
     * The dialog leaves the list at once, so getDialogCount already excludes it. The backdrop is
     * read now because the posted removal runs on a later frame.
     */
    fun removeDialog(dialogComp: PDialogComponent<*>) {
        dialogs.remove(dialogComp)
        val backgroundView = dialogComp.parent
        decorView.post {
            decorView.removeView(backgroundView as ViewGroup)
        }

        // Restores the tint on the new top backdrop that addDialog cleared when this dialog was
        // shown.
        dialogs.lastOrNull()?.also { topDialog ->
            (topDialog.parent as? ViewGroup)?.also {
                it.setBackgroundColor(topDialog.dialogSetting.backgroundColor)
            }
        }
    }

    fun getDialogCount(): Int = dialogs.size
}
