package com.dz.business.base.welfare

import eventbus.EventFactory as ContractRegistry
import eventbus.ModuleEvent as DataContract
import eventbus.EventChannel as UserInfoLiveData

/**
 *福利
 * */
interface WelfareVMContract : DataContract {

    companion object {
        /**
         * Looked up on every call; the cast fails unless the registry returns a WelfareVMContract.
         */
        fun getInstance(): WelfareVMContract = ContractRegistry
            .of(WelfareVMContract::class.java) as WelfareVMContract

        fun get(): WelfareVMContract = getInstance()

        fun instance(): WelfareVMContract = getInstance()
    }

    fun getDayCount(): UserInfoLiveData<Int>

    fun getCoinCount(): UserInfoLiveData<Int>

    fun isLoginRequired(): UserInfoLiveData<Boolean>

    fun isWelfareVisible(): UserInfoLiveData<Boolean>

}
