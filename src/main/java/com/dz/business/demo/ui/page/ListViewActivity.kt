/*
 * Shows a list with pull-to-refresh and load-more. initFragment registers both listeners on rv and
 * adds a first batch from viewModel.createCells(). Each refresh or load-more then waits two
 * seconds off the main thread, appends another batch and reports its size to the controller that
 * triggered it, passing true after a refresh and false after a load-more. initListener logs every
 * action event that ListItemComp items publish.
 */
package com.dz.business.demo.ui.page

import androidx.lifecycle.lifecycleScope
import app.recycler.cell.DownRefreshController
import app.recycler.cell.UpLoadMoreController
import com.dz.business.base.ui.BaseActivity
import com.dz.business.demo.databinding.DemoListViewActivityBinding
import com.dz.business.demo.ui.component.ListItemComp
import com.dz.business.demo.vm.ListViewActivityVM
import com.dz.foundation.base.utils.Logger
import eventbus.EventFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ListView接口示例
 */
class ListViewActivity :
    BaseActivity<DemoListViewActivityBinding, ListViewActivityVM>() {

    override fun initStatusBar() {
    }

    override fun initFragment() {
        //设置下拉刷新功能
        viewBinding.rv.setting.setRefreshListener { downRefreshNotify ->
            doRefresh(downRefreshNotify)
        }

        //设置上拉加载更多功能
        viewBinding.rv.setting.setLoadMoreListener { loadMoreNotify ->
            doLoadMore(loadMoreNotify)
        }
        // Refresh and load-more also read viewModel.createCells(), so all three add the same kind of
        // cells.
        val models = viewModel.createCells()

        //添加items
        viewBinding.rv.addCells(models)

    }

    /**
     * 下拉刷新 功能触发
     */
    private fun doRefresh( downRefreshNotify: DownRefreshController
    ){
        // lifecycleScope cancels this coroutine when the activity is destroyed, so the views below
        // are not touched afterwards.
        lifecycleScope.launch {
            //模拟异步加载数据
            withContext(Dispatchers.IO) {
                // withContext returns to lifecycleScope's main-thread dispatcher after the 2000 ms
                // delay, so rv is changed on the main thread.
                delay( 2 * 1000);
            }

            //更新加载更多状态
            viewBinding.rv.updateLoadMore();

            //增量添加items
            val models = viewModel.createCells()
            // Refresh appends rather than replacing, so each refresh grows the list by models.size
            // cells.
            viewBinding.rv.addCells(models);

            //通知数据完成加载并更新总数
            downRefreshNotify.finishDownRefresh(models.size,  true);
        }
    }

    /**
     * 加载更多 功能触发
     */
    private fun doLoadMore(loadMoreNotify: UpLoadMoreController ){
        lifecycleScope.launch {
            //模拟异步加载数据
            withContext(Dispatchers.IO) {
                delay( 2 * 1000);
            }

            //增量添加items
            val models = viewModel.createCells()
            viewBinding.rv.addCells(models)

            //通知数据完成加载并更新是否还有更多数据
            loadMoreNotify.finishUpLoadMore(models.size,  false);
        }
    }


    override fun initListener() {
        //这里是用ComponentProvider获取到观察者，获得对应comp子组件的交互行为。
        val observer = EventFactory.of(ListItemComp.ListItemEvents::class.java).actionEvent
        observer.observe(this){link->
            Logger.debug(uiTag,"testActionEvent ${link}")
        }
    }
}
