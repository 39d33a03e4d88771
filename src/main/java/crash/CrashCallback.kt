package crash

import com.tencent.bugly.crashreport.CrashReport

/**
 * onCrashHandleStart returns null, so crash reports carry no extra key-value data from here.
 */
class CrashCallback : CrashReport.CrashHandleCallback() {
    /**
     * 拦截bugly 发送crash
     * @param crashType 奔溃类型
     * @param errorType 错误类型
     * @param errorMessage  错误信息
     * @param errorStack    错误堆栈
     */
    override fun onCrashHandleStart(
        crashType: Int,
        errorType: String,
        errorMessage: String,
        errorStack: String
    ): MutableMap<String, String>? {
        //根据需要返回crash数据
        return null
    }

}
