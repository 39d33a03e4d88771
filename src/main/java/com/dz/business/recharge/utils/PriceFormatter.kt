/*
 * Turns a price into text with at most two decimals, cutting rather than rounding: 12.349 gives
 * "12.34" and 8.0 gives "8".
 */
package com.dz.business.recharge.utils

import java.math.RoundingMode
import java.text.DecimalFormat

object PriceFormatter {
    fun formatPrice(price: Double): String {
        val format = DecimalFormat("0.##").apply {
            roundingMode = RoundingMode.FLOOR
        }
        return format.format(price)
    }
}
