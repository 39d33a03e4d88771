/*
 * Backs one tab page of the coupon dialog. parseArguments reads the tab index, the preselected
 * coupon and that tab's coupon list from the fragment's Bundle, then markSelected flags the
 * matching coupon and publishes it. buildItems turns a list into recycler cells, one per coupon,
 * followed by a tip cell whose data is the coupon count or a negative code for an empty tab.
 * selectedIndex follows the flagged position but can also be overwritten through setSelectedIndex.
 */
package com.dz.business.recharge.vm

import android.os.Bundle
import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.business.base.recharge.intent.RechargeCouponIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.recharge.ui.component.RechargeCouponDialogItemComp
import com.dz.business.recharge.ui.component.RechargeCouponTipComp
import androidx.lifecycle.MutableLiveData
import app.recycler.cell.RecyclerCell

class RechargeCouponFragmentVM : PageVM<RechargeCouponIntent>() {
    private var couponList: ArrayList<RechargeCouponItemBean> = ArrayList<RechargeCouponItemBean>()
    private var selectedIndex: Int = 0
    private var tabIndex: Int = 0
    private val selectedCouponLiveData: MutableLiveData<RechargeCouponItemBean?> =
        MutableLiveData<RechargeCouponItemBean?>()

    /**
     * Every coupon in the list gets couponType set to this tab. A coupon is selected when its id
     * equals the given coupon's id. With a null argument, only a coupon whose own id is null
     * matches. If none matches, selectedIndex and the LiveData keep their previous values. If
     * several match, the LiveData is set once for each match, and the last match decides
     * selectedIndex.
     */
    fun markSelected(selectedCoupon: RechargeCouponItemBean?) {
        for ((i, j) in couponList.withIndex()){
            j.couponType = tabIndex
            j.isSelected = selectedCoupon?.id==j.id
            if (j.isSelected){
                selectedIndex = i
                selectedCouponLiveData.value = j
            }
        }
    }

    fun parseArguments(arguments: Bundle?) {
        if (arguments == null) return
        // These keys must match the ones RechargeCouponVM.createFragments writes. getInt gives 0
        // when the key is absent, which selects the first tab.
        tabIndex = arguments.getInt("tabIndex")
        val selectCoupon = arguments.getSerializable("selectCoupon") as RechargeCouponItemBean?
        couponList = arguments.getSerializable("couponLists") as ArrayList<RechargeCouponItemBean>
        // The new list is stored before marking, so the flags are written onto the list this
        // fragment will show.
        markSelected(selectCoupon)

    }

    fun getSelectedCouponLiveData(): MutableLiveData<RechargeCouponItemBean?> {
        return selectedCouponLiveData
    }

    fun getCouponList(): ArrayList<RechargeCouponItemBean> {
        return couponList
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    fun buildItems(
        list: List<RechargeCouponItemBean>?,
        couponItemClickListener: RechargeCouponDialogItemComp.CouponItemClickListener
    ): List<RecyclerCell<*>> {
        val result: MutableList<RecyclerCell<*>> = ArrayList<RecyclerCell<*>>()
        var size: Int = 0
        if (list != null && list.isNotEmpty()) {
            for (item in list) {
                result.add(createCouponItem(item, couponItemClickListener))
            }
        }
        // Worked cases: three coupons give 3; a null or empty list gives -1 on tab 0 and -2 on tab
        // 1; an empty list on any other tab index stays 0.
        size = if (list == null) 0 else list.size
        if (size == 0 && this.tabIndex == 0) {
            size = -1
        } else if (size == 0 && this.tabIndex == 1) {
            size = -2
        }

        // The tip cell is added last in every case, including when coupon cells are present.
        result.add(createTipItem(size))
        return result
    }

    fun createCouponItem(
        item: RechargeCouponItemBean?,
        couponItemClickListener: RechargeCouponDialogItemComp.CouponItemClickListener?
    ): RecyclerCell<RechargeCouponItemBean?> {
        val cell = RecyclerCell<RechargeCouponItemBean?>()
        cell.setCellClass(RechargeCouponDialogItemComp::class.java)
        cell.setData(item)
        cell.setCellListener(couponItemClickListener)
        return cell
    }

    fun createTipItem(count: Int): RecyclerCell<Int?> {
        val cell = RecyclerCell<Int?>()
        cell.setCellClass(RechargeCouponTipComp::class.java)
        cell.setData(count)
        return cell
    }
}
