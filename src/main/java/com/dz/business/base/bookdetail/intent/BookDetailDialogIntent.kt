/*
 * Carries the rating breakdown for the grade-and-comment dialog: per-star counts, overall grade
 * and score text, and the tap coordinates.
 */
package com.dz.business.base.bookdetail.intent

import com.dz.platform.common.router.DialogRouteIntent

//分与评论弹窗
class BookDetailDialogIntent : DialogRouteIntent() {
    var oneStarNum: Int = 0
    var twoStarNum: Int = 0
    var threeStarNum: Int = 0
    var fourStarNum: Int = 0
    var fiveStarNum: Int = 0
    var allPeopleGrade: String = ""
    var comScore: String? = null

    //点击的位置坐标
    var x = 0
    var y = 0
}
