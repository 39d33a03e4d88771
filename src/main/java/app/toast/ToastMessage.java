/*
 * Holds toast text and a display time in milliseconds. Elapsed time is measured on elapsedRealtime
 * from the first startTimer or getRemainingDuration call.
 */
package app.toast;

import android.os.SystemClock;
import android.view.Gravity;

public class ToastMessage {
    private String message;

    public int type = 0;
    public long duration = 1500; //ms
    private boolean dismissed;
    private long startTime;
    public int gravity = Gravity.CENTER;

    /**
     * Example: duration 1500 with a start 600 ms ago gives 900; elapsed time past the duration
     * gives 0, and the result never exceeds duration.
     */
    public long getRemainingDuration() {
        long curTime = SystemClock.elapsedRealtime();
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
        long duration = curTime - startTime;
        long remaining = this.duration - duration < 0 ? 0 : this.duration - duration;
        return remaining > this.duration ? this.duration : remaining;
    }

    public void markDismissed() {
        dismissed = true;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void startTimer() {
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }

    }
}
