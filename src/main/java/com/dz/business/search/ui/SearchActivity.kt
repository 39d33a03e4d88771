/*
 * Runs a search screen that switches between a home panel, a list of suggestions and a paged list
 * of results, all driven by one text field. Each edit goes to afterTextChanged, which returns to
 * home when the field is empty. Otherwise it asks for suggestions, throttled by lastRequestTime
 * and a one-second Timer that polls the field. Full searches start from the search button, the
 * keyboard's search key or keywords pushed through SearchService. Their answers come back through
 * the view model's LiveData to showResult or showAssociate, while the request event listener
 * handles loading and error states. The entry points set pageNo, keyword and searchSource before
 * calling search.
 */
package com.dz.business.search.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.LifecycleOwner
import app.toast.ToastUtils
import com.dz.business.base.demo.DemoMR
import com.dz.business.base.search.SearchService
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.search.R
import com.dz.business.search.data.SearchAssociateBean
import com.dz.business.search.data.SearchResultBean
import com.dz.business.search.databinding.SearchActivityBinding
import com.dz.business.search.vm.SearchActivityVM
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.DeviceUtils2
import com.dz.foundation.base.utils.KeyboardUtils
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.requester.RequestException
import com.gyf.immersionbar.BarHide
import java.util.Timer
import java.util.TimerTask

class SearchActivity : BaseActivity<SearchActivityBinding, SearchActivityVM>() {
    /**
     * Starts at 1 and is reset to 1 by each new search. showResult raises it only when a page
     * reports more results, so the next search call asks for the following page.
     */
    var pageNo = 1
    /**
     * Stays 0 here and is passed unchanged to searchByKeyWord.
     */
    var pageSize = 0
    var keyword = ""
    private var timer: Timer? = null
    /**
     * Time of the last suggestion request. 0 means no throttle window is open, so the next edit
     * requests at once and starts a new timer; cancelTimer resets it to 0.
     */
    var lastRequestTime: Long = 0
    /**
     * Counts timer ticks since the last unsuppressed edit, so the timer stops itself about 20
     * seconds after typing stops.
     */
    var tickCount = 0
    private val inputText: String
        get() = mViewBinding.editSearch.text.toString().trim()
    /**
     * Set by applyKeyword so that its own setText skips one suggestion request; the watcher clears
     * it on that next non-empty change.
     */
    var suppressAssociate: Boolean = false
    /**
     * Lets the timer skip text that was already sent as a suggestion request.
     */
    var lastAssociateText: String = ""
    private var searchSource: String = ""

    override fun initStatusBar() {
        setPageTitle("搜索")
        viewModel.searchHome()
        mViewBinding.editSearch.requestFocus()
    }

    override fun createStatusComponent(): StatusComponent {
        return StatusComponent.create(this)
            .attachWhenLaidOut(mViewBinding.rlSearchTitle)
            .setContentBackground(R.color.common_FFF8F8F8)
            .apply {
                // Tapping the status content only hides the keyboard.
                this.mContentActionListener =
                    object : StatusComponent.ContentActionListener {
                        override fun onContentClick() {
                            KeyboardUtils.hideKeyboard(this@SearchActivity)
                        }
                    }
            }
    }

    override fun initListener() {
        immersionBar
            .statusBarColor(com.dz.platform.common.R.color.common_card_FFFFFFFF)
            .navigationBarColor(R.color.common_card_FFFFFFFF)
            .navigationBarDarkIcon(!DeviceUtils2.isDarkMode(this))
            .statusBarDarkFont(!DeviceUtils2.isDarkMode(this))
            .fitsSystemWindows(true)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .init()
    }

    override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
        super.onUiLifecycleBound(lifecycleOwner)
        viewModel.apply {
            this.homeLiveData.observe(lifecycleOwner, {
                mViewBinding.compHome.showHomeData(it)
            })
            this.associateLiveData.observe(lifecycleOwner, {
                showAssociate(it)
            })
            this.resultLiveData.observe(lifecycleOwner, {
                showResult(it)
            })
        }
    }

    private fun showSearchHome() {
        // 首次加载首页数据，后续不再自动加载
        if (viewModel.homeLiveData.value == null) {
            viewModel.searchHome()
        } else {
            // Home data already exists, so only the loading or error overlay left by an earlier
            // request is hidden.
            viewModel.statusState.hide().dispatch()
        }
        if (mViewBinding.compAssociate.visibility == View.VISIBLE) {
            mViewBinding.compAssociate.clearAssociates()
            // The list is cleared at once, but the view is hidden only after a 100 ms delay.
            TaskManager.delayTask(100) { mViewBinding.compAssociate.visibility = View.GONE }
        }
        if (mViewBinding.compResult.isShowing()) {
            mViewBinding.compResult.clearResults()
            TaskManager.delayTask(100) { mViewBinding.compResult.hide() }
        }
        mViewBinding.compHome.scrollToTop()
    }

    private fun showResult(result: SearchResultBean?) {
        result?.apply {
            // Stamps the page with pageNo before it may be incremented below.
            this.page = pageNo
            // Only the first page adds to history and sends tracking; load-more pages skip this.
            if (pageNo == 1) {
                mViewBinding.compHome.mViewModel?.addHistory(keyword)
                mViewBinding.compHome.mViewModel?.refreshHistory()
                viewModel.trackSearchResult((result.bookList ?: emptyList()).isNotEmpty(),searchSource,keyword)
                viewModel.trackAdClick("ssym",searchSource,keyword)
            }
            this.keyWord = keyword
            mViewBinding.compAssociate.visibility = View.GONE
            mViewBinding.compResult.show()
            mViewBinding.compResult.showResult(result)
            // Example: page 1 with hasMore 1 makes pageNo 2. Any other value leaves pageNo as it
            // is, so a further search fetches the same page again.
            if (this.hasMore == 1) {
                pageNo++
            }
        }
    }

    private fun showAssociate(associate: SearchAssociateBean?) {
        associate?.apply {
            val list = this.suggestVoList ?: emptyList()
            this.keyWord = keyword
            mViewBinding.compResult.hide()
            mViewBinding.compAssociate.visibility = View.VISIBLE
            mViewBinding.compAssociate.showAssociates(associate)
            // searchSource here is the tag that requestAssociate set.
            viewModel.trackSearchResult(list.isNotEmpty(),searchSource,keyword)
        }
    }


    override fun onUiLifecycleChanged(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.onUiLifecycleChanged(lifecycleOwner, lifecycleTag)
        // Pushed keywords and hints both go through applyKeyword and differ only in their source
        // tag.
        SearchService.service.keyword.observe(lifecycleOwner, lifecycleTag) {
            if (it != null) {
                searchSource = "rmss"
                applyKeyword(it)
            }
        }
        SearchService.service.hint.observe(lifecycleOwner, lifecycleTag) {
            if (it != null) {
                searchSource = "lsss"
                applyKeyword(it)
            }
        }
        // Only the change matters, not the value: the current keyword and pageNo are searched
        // again if keyword is non-empty.
        SearchService.service.authorData.observe(lifecycleOwner, lifecycleTag) {
            if (!TextUtils.isEmpty(keyword)) {
                search()
            }
        }
    }

    override fun initFragment() {
        // Clears leftover text after 100 ms; the watcher then sees empty input and shows home.
        TaskManager.delayTask(100, {
            if (!TextUtils.isEmpty(inputText))
                mViewBinding.editSearch.setText("")
        })
    }

    override fun initLast() {
        // Non-empty input is cleared, which returns to home through the watcher, instead of
        // leaving the screen; the activity finishes only when the field is already empty.
        mViewBinding.ivBack.setClickListener {
            KeyboardUtils.hideKeyboard(this)
            keyword = inputText
            if (!TextUtils.isEmpty(keyword)) {
                mViewBinding.editSearch.setText("")
            } else {
                finish()
            }
        }

        mViewBinding.ivDelete.setClickListener {
            mViewBinding.editSearch.setText("")
            KeyboardUtils.showKeyboard(this, mViewBinding.editSearch)
        }

        mViewBinding.tvSearch.setDebouncedClick(1000) {
            pageNo = 1
            keyword = inputText
            searchSource = "cgss"
            search()
        }
        mViewBinding.editSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                pageNo = 1
                keyword = inputText
                searchSource = "cgss"
                search()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        mViewBinding.editSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Example: the first letter at t=0 with lastRequestTime 0 requests at once and starts
            // the timer. A second letter at t=400 ms is skipped because less than 1000 ms has
            // passed. The tick at t=1000 sees that the text differs from lastAssociateText and
            // requests it.
            override fun afterTextChanged(s: Editable) {
                keyword = inputText
                if (TextUtils.isEmpty(keyword)) {
                    cancelTimer()
                    showSearchHome()
                    mViewBinding.ivDelete.visibility = View.GONE
                } else {
                    mViewBinding.ivDelete.visibility = View.VISIBLE
                    if (!suppressAssociate) {
                        tickCount = 0
                        if (lastRequestTime == 0L) {
                            requestAssociate(keyword)
                            startTimer()
                        } else {
                            if (System.currentTimeMillis() - lastRequestTime > 1000) {
                                requestAssociate(keyword)
                            }
                        }
                    } else {
                        suppressAssociate = false
                    }
                }
            }
        })
        viewModel.observeEvent(this, object : RequestEventListener {
            override fun onError(e: RequestException, handle: Boolean) {
                // Handled errors only show a toast. Otherwise the keyword still goes into history
                // and the error is shown over the result area.
                if (handle) {
                    ToastUtils.showIfNotEmpty(e.message)
                } else {
                    mViewBinding.compHome.mViewModel?.addHistory(keyword)
                    mViewBinding.compHome.mViewModel?.refreshHistory()
                    mViewBinding.compAssociate.visibility = View.GONE
                    mViewBinding.compResult.show()
                    viewModel.statusState.showError(e).dispatch()
                }
                // Runs in both branches, so a pending load-more indicator always stops.
                mViewBinding.compResult.finishLoadMore()
            }

            override fun onLoading(handle: Boolean) {
                // Only requests the listener is not told to handle show the full loading state;
                // stale results are cleared so they do not show under it.
                if (!handle) {
                    viewModel.statusState.showLoading().dispatch()
                    if (mViewBinding.compResult.isShowing()) {
                        mViewBinding.compResult.clearResults()
                    }
                }
            }

            override fun onComplete() {
                viewModel.statusState.hide().dispatch()
            }
        })
        mViewBinding.tvSearch.setOnLongClickListener {
            // Debug builds only: a long press with one fixed keyword starts the demo action list;
            // otherwise the press is not consumed.
            if (Logger.isDebug() && keyword == "dztest123") {
                DemoMR.get().actionList().start()
                return@setOnLongClickListener true
            }
            return@setOnLongClickListener false
        }
        mViewBinding.compResult.setOnClickListener(null)
        mViewBinding.compAssociate.setOnClickListener(null)
    }

    private fun search() {
        // Stops the polling timer so that suggestions cannot replace results, and resets
        // lastRequestTime for the next edit.
        cancelTimer()
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showSystemToast(this, "搜索内容不能为空")
            return
        }
        KeyboardUtils.hideKeyboard(this)
        viewModel.searchByKeyWord(keyword, pageNo, pageSize)

    }

    private fun applyKeyword(word: String) {
        // Must be set before setText so that the watcher skips the suggestion request; search then
        // runs with pageNo reset to 1.
        suppressAssociate = true
        mViewBinding.editSearch.setText(word)
        mViewBinding.editSearch.setSelection(mViewBinding.editSearch.text.length)
        mViewBinding.editSearch.requestFocus()
        pageNo = 1
        keyword = word
        search()
    }

    private fun requestAssociate(text: String) {
        searchSource = "lxss"
        viewModel.searchAssociate(text)
        // Stamped after the request is sent; the watcher compares against it to keep requests
        // about 1000 ms apart.
        lastRequestTime = System.currentTimeMillis()
        lastAssociateText = text
    }

    fun cancelTimer() {
        Logger.debug("SearchActivity", "取消定时器==")
        lastRequestTime = 0
        // A cancelled Timer cannot be scheduled again, so startTimer builds a new one each time.
        timer?.cancel()
    }

    fun startTimer() {
        timer = Timer()
        // First tick after 1 s, then every second. Each tick hops to the UI thread because it
        // reads the text field and calls the view model.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (tickCount >= 20) {
                        cancelTimer()
                    } else {
                        val content = inputText
                        // Needs lastRequestTime above 0, which cancelTimer zeroes, so a tick
                        // already queued after cancelling sends nothing.
                        if (!TextUtils.isEmpty(content) && lastRequestTime > 0 && lastAssociateText != content) {
                            Logger.debug("SearchActivity", "计时器发送请求==" + keyword)
                            requestAssociate(content)
                        }
                    }
                    tickCount++
                }
            }
        }, 1000, 1000)
    }

    override fun onPause() {
        super.onPause()
        // Stops polling while the screen is not in front; the next edit starts the timer again.
        cancelTimer()
    }

    /**
     * System back follows the same rule as the back icon: clear non-empty input first, leave only
     * when empty.
     */
    override fun callSuperOnBackPressed() {
        KeyboardUtils.hideKeyboard(this)
        if (!TextUtils.isEmpty(inputText)) {
            mViewBinding.editSearch.setText("")
        } else {
            super.callSuperOnBackPressed()
        }
    }

    companion object

}
