/*
 * Plain holder that pairs a speech locale with a talking speed, with getters, setters and a
 * toString for logging.
 */
package assistant.plan.com.assistant;

import java.util.Locale;

public class DataSetupTextToSpeak {
    private Locale localeTextToSpeak;
    /**
     * Stored as a float; nothing in this class limits its range.
     */
    private float speedTalk;

    public DataSetupTextToSpeak() {
    }

    public DataSetupTextToSpeak(Locale localeTextToSpeak, float speedTalk) {
        this.localeTextToSpeak = localeTextToSpeak;
        this.speedTalk = speedTalk;
    }

    public Locale getLocaleTextToSpeak() {
        return localeTextToSpeak;
    }

    public void setLocaleTextToSpeak(Locale localeTextToSpeak) {
        this.localeTextToSpeak = localeTextToSpeak;
    }

    public float getSpeedTalk() {
        return speedTalk;
    }

    public void setSpeedTalk(float speedTalk) {
        this.speedTalk = speedTalk;
    }

    @Override
    public String toString() {
        return "DataSetupTextToSpeak{" +
                "localeTextToSpeak=" + localeTextToSpeak +
                ", speedTalk=" + speedTalk +
                '}';
    }
}
