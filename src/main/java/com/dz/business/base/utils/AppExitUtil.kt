/*
 * Shuts the app down: modules are told of the exit, every activity on the stack is finished, and
 * the process then exits with status 0 after a 200 ms delay.
 */
package com.dz.business.base.utils

import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.module.ModuleManager
import com.dz.foundation.base.utils.ActivityStackManager
import kotlin.system.exitProcess

class AppExitUtil {
    companion object {
        fun exit() {
            ModuleManager.onAppExit()
            ActivityStackManager.finishAll()
            TaskManager.delayTask(200) {
                exitProcess(0)
            }
        }
    }
}
