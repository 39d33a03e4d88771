/*
 * Holds the feedback form's fixed problem categories, the user's selected ones and a free-text
 * description.
 */
package com.dz.business.personal.vm

import com.dz.business.base.vm.ComponentVM

class ProblemTypeCompVM : ComponentVM() {
    val problemTypes = listOf("更新慢", "不流畅", "耗流量", "书籍少", "价格高", "提示少", "其他")
    val selectedTypes = mutableListOf<String>()
    var description = ""

    fun addType(data: String) {
        // No duplicate check: adding the same type twice stores it twice.
        selectedTypes.add(data)
    }

    fun removeType(data: String) {
        if (selectedTypes.size > 0 && selectedTypes.contains(data)) {
            selectedTypes.remove(data)
        }
    }
}
