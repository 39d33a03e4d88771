package app.analytics;

import org.json.JSONObject;

/** A log record: its fields as JSON (each kind adds its own), and a line that describes it. */
public abstract class BaseRecord {
    public JSONObject toJson() {
        return new JSONObject();
    }

    public String describe() {
        JSONObject json = toJson();
        return getClass().getSimpleName() + (json == null ? "" : json.toString());
    }
}
