package com.dz.business.reader.ui.component.menu

/**
 * One swatch of the reader's background menu; index 4 is night mode.
 */
data class BgItemBean(var index: Int = 0, var bgColor: Int = 0, var isChecked: Boolean = false)
