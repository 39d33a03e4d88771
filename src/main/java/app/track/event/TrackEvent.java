/*
 * Holds an event name and a parameter map. toJson wraps the map in a JSONObject, and track passes
 * the whole event to the Tracker singleton's sensor-event method.
 */
package app.track.event;

import com.dz.business.track.tracker.Tracker;

import java.util.HashMap;

import org.json.JSONObject;

public class TrackEvent {
    
    public HashMap<String, Object> params = new HashMap<>();
    /**
     * Null until setEventName is called.
     */
    public String eventName;

    public final HashMap<String, Object> getParams() {
        return this.params;
    }

    public final String getEventName() {
        return this.eventName;
    }

    public final void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public JSONObject toJson() {
        return new JSONObject(this.params);
    }

    public void track() {
        Tracker.INSTANCE.trackSensorEvent(this);
    }
}
