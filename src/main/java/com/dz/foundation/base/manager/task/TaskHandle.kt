package com.dz.foundation.base.manager.task

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * 任务处理句柄
 * 通过该对象管理协程任务的生命周期
 *
 * @property scope 任务对应的协程域
 */
class TaskHandle(private val scope: CoroutineScope) {

    /**
     * 取消任务
     */
    fun cancel() {
        // Calling this again after the task has finished or been cancelled has no further effect.
        scope.cancel()
    }

}
