package duration

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

/**
 * Duration 的扩展
 */
object DurationUtils {
    /**
     * Duration 单位转换
     * @param duration 时长
     * @param sourceUnit 源单位
     * @param targetUnit 目标单位
     * @return 转换后的时长
     */
    @JvmStatic
    fun convert(duration: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
        // TimeUnit.convert truncates and clamps overflow to Long.MAX_VALUE or MIN_VALUE. For
        // example, 1500 ms to seconds gives 1.
        return targetUnit.toTimeUnit().convert(duration, sourceUnit.toTimeUnit())
    }

}
