/*
 * Holds the bookshelf page state and drives its requests. getShelfData first shows the locally
 * cached shelf when it is not a refresh, then fetches the first page and publishes the merged
 * result through shelfData. loadShelfDataMore sends the saved pageFlag cursor and publishes
 * through shelfDataMore. Both calls, and deleteBooks, reset pageFlag and hasMore through
 * updatePageInfo, so the next page request depends on the last response handled. Failures and book
 * replacement go to the registered ShelfEventListener. The create* methods wrap data into
 * RecyclerCell items for the shelf list, and the companion flags are shared across every instance.
 */
package com.dz.business.shelf.vm

import android.graphics.Bitmap
import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import app.recycler.cell.RecyclerCell
import app.shelf.data.ShelfKVData
import app.toast.ToastUtils
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.vm.PageVM
import com.dz.business.base.vm.event.EventCallbackHost
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.shelf.data.Banner
import com.dz.business.shelf.data.ShelfBean
import com.dz.business.shelf.data.ShelfBookInfo
import com.dz.business.shelf.data.ShelfRequestBook
import com.dz.business.shelf.network.ShelfApi
import com.dz.business.shelf.ui.component.ShelfAddBookItemComp
import com.dz.business.shelf.ui.component.ShelfBannerComp
import com.dz.business.shelf.ui.component.ShelfBookItemComp
import com.dz.business.shelf.ui.component.ShelfBottomAdornComp
import com.dz.business.shelf.ui.component.ShelfEmptyAdornComp
import com.dz.business.shelf.ui.component.ShelfTopAdornComp
import com.dz.business.shelf.utils.ShelfDataUtil
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.network.withCharset
import com.dz.foundation.network.requester.RequestException
import com.dz.foundation.router.RouteIntent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import data.BBaseKV
import androidx.lifecycle.MutableLiveData

class ShelfVM : PageVM<RouteIntent>(), EventCallbackHost<ShelfVM.ShelfEventListener> {
    /**
     * Set only by getShelfData, so it reports whether the latest first-page load was a
     * pull-to-refresh.
     */
    var refresh = false //是否是刷新
        private set
    var cacheKey: String? = null //缓存key
    var cover: Bitmap? = null //书架封面
    /**
     * Can only change through updatePageInfo, and a response without a cursor sets it back to
     * null.
     */
    var pageFlag: String? = null //分页标记（游标）
        private set
    var hasMore: Boolean = false //是否还有更多页
        private set
    val shelfData = MutableLiveData<ShelfBean>() //书架首页数据
    val shelfDataMore = MutableLiveData<ShelfBean>() //书架加载更多数据
    var pageType = 1
    /**
     * Starts at 0, so until getShelfData runs, checkNeedRefresh measures the time since device
     * boot, which is usually past the one-minute limit.
     */
    private var lastRefreshTime = 0L
    var loadingMore = false //是否在加载更多数据
    val location = intArrayOf(0, 0)
    val bookList: MutableList<ShelfBookInfo> = ArrayList()
    var isNeedRefresh = false //打开营销书籍后回到书架时刷新

    /**
     * 检查是否需要刷新书架数据
     */
    fun checkNeedRefresh(refresh: Boolean, hasShelfData:Boolean, block: (needRefresh: Boolean) -> Unit) {
        //判断时间间隔，如果超过1分钟，就重新刷新一次书架
        val duration = SystemClock.elapsedRealtime() - lastRefreshTime
        // 60 000 ms. For example, a check 61 s after the last getShelfData call passes true. The
        // block is never invoked with false, so doing nothing means no refresh.
        if (duration > 1000 * 60) {
            block.invoke(true)
            Logger.debug("checkNeedRefreshShelf", "needUploadBookList ：大于1分钟")
        } else if (refresh) {
            if (!hasShelfData) {
                block.invoke(true)
            }
        }
    }

    fun getShelfData(isRefresh: Boolean) {
        refresh = isRefresh
        // Stamped when the request starts, not when it finishes, so a failed load still delays the
        // next timed refresh.
        lastRefreshTime = SystemClock.elapsedRealtime()
        var localShelfBean: ShelfBean? = null
        viewModelScope.launch {
            // 非刷新状态才读取本地缓存
            if (!isRefresh) {
                // Reads the cache off the main thread, then assigns on the main thread because
                // viewModelScope runs on the main dispatcher.
                localShelfBean = withContext(Dispatchers.IO) {
                    ShelfDataUtil.getLocalShelfData()
                }
                localShelfBean?.let {
                    shelfData.value = it
                }
            }

            // An empty cursor asks for the first page.
            ShelfApi.get().fetchShelfList().withCharset(pageName)
                .setParams("")
                .onStart {
                    // 如果不是刷新且没有本地数据，显示加载状态
                    if (!isRefresh && localShelfBean == null) {
                        // Shows the loading state only when nothing cached is on screen, so cached
                        // books are not covered by a spinner.
                        statusState.showLoading().dispatch()
                    }
                }
                .onSuccess { result: HttpResponseModel<ShelfBean> ->
                    result.data?.let { data ->
                        updatePageInfo(result.data)

                        // 保存 limitChapterNum
                        data.limitChapterNum?.let { limitNum ->
                            ShelfKVData.limitChapterNum = limitNum.toInt()
                        }

                        // 合并服务端与本地数据
                        ShelfDataUtil.mergeServerLocalBooks(data) { mergedData ->
                            shelfData.value = mergedData
                            // have sync ov data
                            BBaseKV.hasSyncOVBooks = true
                        }
                    }
                    // Runs even when data is null, so the loading state is cleared for an empty
                    // response as well.
                    statusState.hide().dispatch()
                }
                .onError { exception: RequestException ->
                    getEventHandler()?.let {
                        // The second argument tells the listener whether earlier shelf data,
                        // cached or fetched, is still visible. The listener can then keep that
                        // content instead of showing an error page.
                        it.onError(exception, shelfData.value != null)
                    }
                }.send()
        }
    }

    /**
     * The caller passes the cursor, normally pageFlag from the previous response.
     */
    fun loadShelfDataMore(pageFlag: String) {
        ShelfApi.get().fetchShelfList().withCharset(pageName)
            .setParams(pageFlag)
            .onStart {
            }
            .onSuccess { result: HttpResponseModel<ShelfBean> ->
                updatePageInfo(result.data)
                // Published even when data is null. In that case updatePageInfo has already
                // cleared pageFlag and set hasMore to false.
                shelfDataMore.value = result.data
            }
            .onError { exception ->
                getEventHandler()?.let {
                    it.onError(exception, true)
                }
            }.send()
    }

    fun updatePageInfo(shelfBean: ShelfBean?) {
        pageFlag = shelfBean?.pageFlag
        // Only the value 1 means more pages. A null bean, a null field or any other number gives
        // false.
        hasMore = shelfBean?.hasMore == 1
    }

    /**
     * 批量删除的网络请求
     * return 回调shelfData
     */
    fun deleteBooks(
        operation: Int,
        deleteAllBooks: Int,
        deleteBooks: List<ShelfRequestBook>,
        bookshelfLeaveNum: Int,
        pageFlag: String?,
    ) {
        // Sends the operation, the books to delete, how many books remain on the shelf and the
        // current cursor in one request.
        ShelfApi.get().fetchReadHistory().withCharset(pageName)
            .setAddParams(operation, deleteAllBooks, deleteBooks, bookshelfLeaveNum = bookshelfLeaveNum, pageFlag = pageFlag)
            .onStart {
                // sNeedRefresh stays true only while this request is in flight. Both the success
                // and the error handler reset it.
                sNeedRefresh = true
                statusState.showLoading().dispatch()
            }
            .onSuccess {
                sNeedRefresh = false
                statusState.hide().dispatch()
                val shelfData = it.data
                if (shelfData != null) {
                    updatePageInfo(shelfData)
                    val action = getEventHandler()
                    // The listener receives the deleted books with the returned page, and
                    // replaceType falls back to 1 when the server leaves it out. A null data field
                    // skips the listener entirely.
                    action?.onBooksReplaced(deleteBooks, shelfData, shelfData.replaceType ?: 1)
                }
            }
            .onError {
                sNeedRefresh = false
                statusState.hide().dispatch()
                // Shows the request error text to the user, and no listener is told.
                ToastUtils.showIfNotEmpty(it.message)
            }.send()
    }

    /**
     * 处理 Banner 数据：优先使用服务器数据，为空时降级到本地缓存
     */
    fun extractBanners(shelfBean: ShelfBean): List<Banner>? {
        val bannerList = shelfBean.bannerList
        // A non-empty server list overwrites the cache, so the cache always holds the last
        // non-empty list received.
        return if (!bannerList.isNullOrEmpty()) {
            saveBannerCache(bannerList)
            bannerList
        } else {
            // Used only when the server sends a null or empty list.
            val cachedBannerJson = ShelfKVData.shelfBannerData
            if (!cachedBannerJson.isNullOrEmpty()) {
                // Gson throws on malformed JSON, and this call does not catch it.
                parseBannerJson(cachedBannerJson)
            } else {
                null
            }
        }
    }

    fun saveBannerCache(bannerList: List<Banner>) {
        val json = Gson().toJson(bannerList)
        ShelfKVData.shelfBannerData = json
    }

    fun parseBannerJson(json: String): List<Banner> {
        // The anonymous TypeToken subclass keeps the ArrayList<Banner> element type at runtime, so
        // Gson builds Banner objects rather than generic maps.
        return Gson().fromJson(
            json, object : TypeToken<ArrayList<Banner>>() {}.type
        )
    }

    /**
     * Adds the delete-result callback to the request events, such as onError, that the handler
     * from getEventHandler receives.
     */
    interface ShelfEventListener : RequestEventListener {
        fun onBooksReplaced(
            deletedBooks: List<ShelfRequestBook>,
            newShelfData: ShelfBean,
            replaceType: Int
        )
    }

    // region cell build
    fun createBookItem(
        shelfBookInfo: ShelfBookInfo,
        shelfBookItemListener: ShelfBookItemComp.BookActionListener
    ): RecyclerCell<ShelfBookInfo> {
        return RecyclerCell<ShelfBookInfo>().apply {
            data = shelfBookInfo
            cellClass = ShelfBookItemComp::class.java
            cellListener = shelfBookItemListener
            spanSize = 1
        }
    }

    fun createBookItems(
        data: List<ShelfBookInfo>,
        startPosition: Int,
        actionListener: ShelfBookItemComp.BookActionListener
    ): List<RecyclerCell<ShelfBookInfo>> {
        // Every item gets the same startPosition, and the passed-in ShelfBookInfo objects are
        // changed in place.
        return data.map {
            it.firstBookItemPos = startPosition
            createBookItem(it, actionListener)
        }
    }

    fun createAddBookItem(type: Int): RecyclerCell<Int> {
        return RecyclerCell<Int>().apply {
            data = type
            cellClass = ShelfAddBookItemComp::class.java
            spanSize = 1
        }
    }

    fun createBannerItem(banner: List<Banner?>): RecyclerCell<List<Banner?>> {
        return RecyclerCell<List<Banner?>>().apply {
            data = banner
            cellClass = ShelfBannerComp::class.java
            // The banner, top and bottom cells use span size 3, while book and add cells use 1.
            // One banner therefore takes the width of three book cells.
            spanSize = 3
        }
    }

    fun createEmptyAdorn(spanSize: Int): RecyclerCell<Any> {
        return RecyclerCell<Any>().apply {
            data = ""
            cellClass = ShelfEmptyAdornComp::class.java
            this.spanSize = spanSize
        }
    }

    fun createTopAdorn(show: Boolean): RecyclerCell<Boolean> {
        return RecyclerCell<Boolean>().apply {
            data = show
            cellClass = ShelfTopAdornComp::class.java
            spanSize = 3
        }
    }

    fun createBottomAdorn(): RecyclerCell<Any> {
        return RecyclerCell<Any>().apply {
            data = ""
            cellClass = ShelfBottomAdornComp::class.java
            spanSize = 3
        }
    }
    // endregion
    companion object {
        /**
         * Shared by every ShelfVM instance and its readers. deleteBooks is the only code here that
         * sets it.
         */
        var sNeedRefresh = false

        var sDeleteMode = false

        /** The shelf's screens and services read the two flags under these names too. */
        val isOperating get() = sNeedRefresh
        val isShelfLoaded get() = sNeedRefresh
        /**
         * The property getter would otherwise compile to the same JVM method, isDeleteMode(), as
         * the function below, so it is renamed. Both read and write sDeleteMode.
         */
        @get:JvmName("isDeleteModeValue")
        var isDeleteMode by ::sDeleteMode
        fun isDeleteMode() = sDeleteMode
        fun isEditMode() = sDeleteMode
    }
}
