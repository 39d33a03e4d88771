/*
 * Event log record that extends the base record's JSON with id, type, time and content; toJson
 * returns null when the base gives null or a JSONException is logged.
 */
package app.analytics;

import org.json.JSONException;
import org.json.JSONObject;

import com.dz.foundation.base.utils.Logger;

/**
 * 事件日志数据结构
 */
public class EventRecord extends BaseRecord {

	public String eventId ;       // 事件id
	public String eventContent;   // 事件内容
	public int eventType;         // 事件类型
	public long eventTime;        // 事件时间

	@Override
	public JSONObject toJson() {
		try {
			JSONObject jsonObject = super.toJson();
			if (jsonObject == null) return null;
			jsonObject.put("eventId", eventId);
			jsonObject.put("eventType", eventType);
			jsonObject.put("eventTime", eventTime);
			// A null content is written as an empty string, so the key is present even when no
			// content was set.
			jsonObject.put("eventContent", eventContent == null ? "" : eventContent);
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
