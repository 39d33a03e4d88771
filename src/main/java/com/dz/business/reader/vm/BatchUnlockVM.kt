/*
 * Parses the route intent's JSON text into a BatchUnlockAct with Gson, using a new Gson each call.
 */
package com.dz.business.reader.vm

import com.dz.business.base.reader.intent.BatchUnlockIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.reader.data.BatchUnlockAct
import com.google.gson.Gson

class BatchUnlockVM : PageVM<BatchUnlockIntent>() {

    fun getUnlockAct(): BatchUnlockAct {
        return Gson().fromJson(routeIntent?.jsonData, BatchUnlockAct::class.java)
    }

}
