package assistant.plan.com.helper;

import java.util.Locale;

public class StringHelper {

    /**
     * "HH:MM:SS", each field zero-padded, e.g. "00:00:08".
     */
    public static String changeTimeToString(int hour, int minute, int second) {
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * "HH:MM:SS" or "MM:SS" to {hour, minute, second}; throws on other text.
     */
    public static int[] changeTimeDisplayToList(String time) {
        String[] parts = time.trim().split(":");
        int[] result = new int[3];
        for (int index = 0; index < parts.length; ++index) {
            result[3 - parts.length + index] = Integer.parseInt(parts[index].trim());
        }
        return result;
    }

    public static int[] changeTimeDelayToList(int seconds) {
        return new int[]{seconds / 3600, seconds % 3600 / 60, seconds % 60};
    }
}
