/*
 * Four mutable nullable strings, all defaulting to null, so no-arg construction works.
 */
package com.dz.business.base.data.bean

data class StrategyInfo(
    var expId: String? = null,
    //专区转化归因
    var logId: String? = null,
    var strategyId: String? = null,
    var strategyName: String? = null
) : BaseBean()
