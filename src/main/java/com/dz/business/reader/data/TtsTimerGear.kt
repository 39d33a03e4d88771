package com.dz.business.reader.data

/**
 * One row of the listening timer list: minutes (-1: off) and its label.
 */
data class TtsTimerGear(var index: Int, var timer: Int, var name: String, var selected: Boolean = false)
