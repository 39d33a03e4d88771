package com.dz.foundation.base.manager.task

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 任务处理管理器
 * 1. 可开启、取消延时、循环任务
 * 2. 可提供IO线程、主线程的任务处理
 */
class TaskManager {

    /**
     * Each call creates its own MainScope, so cancelling one TaskHandle never affects another
     * task.
     */
    companion object {

        /**
         * 开启一个延时任务
         *
         * @param delayMills 延时执行时长, 毫秒为单位
         * @param block 延时后需要处理的动作
         * @return 任务处理对象
         */
        fun delayTask(delayMills: Long, block: () -> Unit): TaskHandle {
            //创建一个协程域, 并开启协程主线程任务
            val scope = MainScope()
            // The scope is cancelled only after block returns normally, which releases it once the
            // task is done.
            scope.launch(Dispatchers.Main) {
                //协程遇到delay方法，会被挂起
                delay(delayMills)
                //delay结束， 开始处理延时结束后的任务
                block()
                //任务执行完毕， 取消该协程任务
                scope.cancel()
            }
            //返回协程任务对象，可供外部取消任务
            return TaskHandle(scope)
        }

        /**
         * 循环间隔任务
         *
         * @param times 循环次数
         * @param delayMills 循环开始延时时长，毫秒为单位
         * @param intervalPeriod 循环间隔时长，毫秒为单位
         * @param block 对循环的处理
         */
        fun intervalTask(
            times: Int, delayMills: Long, intervalPeriod: Long, block: (index: Int) -> Unit
        ): TaskHandle {
            //创建一个协程域, 并开启协程主线程任务
            val scope = MainScope()
            scope.launch(Dispatchers.Main) {
                //循环， 协程遇到delay方法，会被挂起
                for (index in 0 until times) {
                    // The first iteration waits delayMills and later ones wait intervalPeriod. For
                    // example, times=3, delayMills=100 and intervalPeriod=50 run block(0),
                    // block(1) and block(2) at about 100, 150 and 200 ms. If times <= 0, block
                    // never runs.
                    if (index == 0) delay(delayMills)
                    else delay(intervalPeriod)
                    //处理循环中的动作
                    block(index)
                }
                //任务执行完毕， 取消该协程任务
                scope.cancel()
            }
            //返回协程任务对象，可供外部取消任务
            return TaskHandle(scope)
        }

        /**
         * 异步IO线程任务
         *
         * @param block 需要异步处理的任务
         * @return 协程任务对象
         */
        fun ioTask(block: suspend () -> Unit): TaskHandle {
            //创建一个协程域, 并开启协程IO线程任务
            val scope = MainScope()
            // Dispatchers.IO replaces MainScope's main dispatcher for this coroutine, so block
            // runs off the main thread and may suspend.
            scope.launch(Dispatchers.IO) {
                //处理异步任务
                block()
                //任务执行完毕， 取消该协程任务
                scope.cancel()
            }
            //返回协程任务对象，可供外部取消任务
            return TaskHandle(scope)
        }

        fun launch(block: suspend () -> Unit): TaskHandle = ioTask(block)

        fun launchTask(block: suspend () -> Unit): TaskHandle = ioTask(block)

        fun runTask(block: suspend () -> Unit): TaskHandle = ioTask(block)

        /**
         * 主线程任务
         *
         * @param block 需要在主线程处理的任务
         */
        fun mainTask(block: () -> Unit): TaskHandle {
            //创建一个协程域, 并开启协程主线程任务
            val scope = MainScope()
            // Dispatchers.Main posts the block, so it runs after mainTask returns even when called
            // on the main thread.
            scope.launch(Dispatchers.Main) {
                //处理主线程任务块
                block()
                //任务执行完毕， 取消该协程任务
                scope.cancel()
            }
            //返回协程任务对象，可供外部取消任务
            return TaskHandle(scope)
        }

    }
}
