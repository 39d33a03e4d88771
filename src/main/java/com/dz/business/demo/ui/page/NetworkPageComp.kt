/*
 * A demo page that starts network requests through its view model and shows the replies in its
 * text views. initData first writes the route intent's action into tvInfo. initListener then ties
 * each button to one request method. When a UI lifecycle owner exists, it also observes result
 * (into tvInfo) and log (into tvRequestStep).
 */
package com.dz.business.demo.ui.page

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.ui.BasePageComponent
import com.dz.business.demo.databinding.DemoCompPageNetworkBinding
import com.dz.business.demo.vm.DemoNetworkPageVM

class NetworkPageComp @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : BasePageComponent<DemoCompPageNetworkBinding, DemoNetworkPageVM>(
  context, attrs, defStyleAttr
) {
  fun requestGet() {
    mViewModel.doGetRequest()
  }

  fun requestAction() {
    mViewModel.requestData()
  }

  fun requestSync() {
    mViewModel.doSyncRequest()
  }

  fun requestQueryIp() {
    mViewModel.doQueryIp()
  }

  fun requestBookInfo() {
    // Each tap starts two requests for the same fixed id, one through requestBookInfo and one
    // through requestBookInfoSync.
    mViewModel.requestBookInfo("11010076840")
    mViewModel.requestBookInfoSync("11010076840")
  }

  override fun initData() {
    // This text lasts only until the result observer set up in initListener first delivers a
    // value, which replaces it.
    mViewBinding.tvInfo.text = mViewModel.routeIntent?.action ?: "未获取到routeIntent"
  }

  override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
  }

  override fun initListener() {
    setClickListener(mViewBinding.tvAction) {
      requestAction()
    }
    setClickListener(mViewBinding.tvActionGet) {
      requestGet()
    }
    setClickListener(mViewBinding.tvActionSync) {
      requestSync()
    }
    setClickListener(mViewBinding.tvActionQueryIp) {
      requestQueryIp()
    }
    // If getUILifecycleOwner returns null, no observer is added, so the requests still run but
    // nothing is shown.
    getUILifecycleOwner()?.let {
      mViewModel.result.observe(it) { data ->
        mViewBinding.tvInfo.text = data?.message()
      }
      mViewModel.log.observe(it) { step ->
        mViewBinding.tvRequestStep.text = step
      }
    }

    setClickListener(mViewBinding.tvActionBookInfo) {
      requestBookInfo()
    }
  }

  override fun initListeners() {
  }
}
