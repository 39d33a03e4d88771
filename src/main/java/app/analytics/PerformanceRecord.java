/*
 * Performance log record, made through create(), that adds the status code and both counters to
 * the base record's JSON; toJson returns null when the base gives null or a JSONException is
 * logged.
 */
package app.analytics;

import org.json.JSONException;
import org.json.JSONObject;

import com.dz.foundation.base.utils.Logger;

/**
 * 性能日志数据结构
 */
public class PerformanceRecord extends BaseRecord {

	public int code;           // 状态码
	/**
	 * -1 is the default for both counters and is written unchanged when a field was never set.
	 */
	public long perfCounts = -1;   // 性能计数
	public long perfLatencies = -1;   // 性能延迟

	public static PerformanceRecord create() {
		return new PerformanceRecord();
	}

	@Override
	public JSONObject toJson() {
		try {
			JSONObject jsonObject = super.toJson();
			if (jsonObject == null) return null;
			jsonObject.put("code", code);
			jsonObject.put("perfCounts", perfCounts);
			jsonObject.put("perfLatencies", perfLatencies);
			return jsonObject;
		} catch (JSONException e) {
			Logger.printException(e);
			return null;
		}
	}

	@Override
	public String describe() {
		return super.describe();
	}
}
