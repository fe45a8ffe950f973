package assistant.plan.com.helper;

public class HelperSetup {
    /**
     * The chat bubble colours offered in the settings; LIST_HAXA_COLOR_SAMPLE_TEXT_CHAT holds a
     * readable text colour for each, at the same index.
     */
    public static final String[] LIST_HAXA_COLOR_BACK_GROUND_CHAT = {
            "#6592D3", "#A09E9E", "#FFFFFF", "#F4D35E", "#8BC34A", "#FF8A65", "#CE93D8", "#37474F", "#1A237E", "#B71C1C"};

    public static final String[] LIST_HAXA_COLOR_SAMPLE_TEXT_CHAT = {
            "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#FFFFFF", "#FFFFFF", "#FFFFFF"};
}
