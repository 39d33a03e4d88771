/*
 * One page-turn option with its label, AnimType and selected flag.
 */
package com.dz.business.reader.ui.component.menu

import reader.xo.config.AnimType

class TurnPageItemBean {
    var name:String = ""
    var animType:AnimType = AnimType.COVER
    var isChecked:Boolean = false
}
