package assistant.plan.com.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Settings of the app kept in SharedPreferences. Getter/setter pairs share one key even where
 * their names differ.
 */
public class PrefManager {
    private static final String PREF_NAME = "assistant_plan_pref";
    private static final String KEY_BACK_GROUND_ASSISTANT = "back_ground_assistant_chat";
    private static final String KEY_TEXT_ASSISTANT = "text_assistant_chat";
    private static final String KEY_BACK_GROUND_MY_CHAT = "back_ground_my_chat";
    private static final String KEY_TEXT_MY_CHAT = "text_my_chat";
    private static final String KEY_NUMBER_ADMOD_SHOW = "number_admod_show";
    private static final String KEY_NUMBER_ADMOD_CLICK = "number_admod_click";
    private static final String KEY_SPINNER_MY_CHAT = "state_spinner_my_chat";
    private static final String KEY_SPINNER_GOOGLE = "state_spinner_assistant_google";
    private static final String KEY_TIME_DELAY_BACK_GROUND = "time_delay_back_ground";
    private static final String KEY_TIME_ADD_CHAT = "time_add_chat";
    private static final String KEY_SPEED_LANGUAGE = "speed_language";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_VERSION_NOTIFICATIONED = "version_notificationed";
    private static final String KEY_TIME_GET_VERSION_NEXT = "time_get_version_next";
    private static final String KEY_REQUESTED_DOWNLOAD_LANGUAGE = "requested_download_language";
    private static final String KEY_SHOW_LENGTH_CHAT = "show_length_chat";
    private static final String KEY_SHOW_THE_END_CHAT = "show_the_end_chat";

    private SharedPreferences mPref;

    public PrefManager(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Nothing but the app-wide preferences is held, so there is nothing to release.
     */
    public void onDestroy() {
    }

    public String getBackGroundAssistantChat() {
        return mPref.getString(KEY_BACK_GROUND_ASSISTANT, "#6592D3");
    }

    public String getTextAssistantChat() {
        return mPref.getString(KEY_TEXT_ASSISTANT, "#000000");
    }

    public void setBackGroundAssistantChat(String hexaBackGround, String hexaText) {
        mPref.edit().putString(KEY_BACK_GROUND_ASSISTANT, hexaBackGround).putString(KEY_TEXT_ASSISTANT, hexaText).apply();
    }

    public String getBackGroundMyChat() {
        return mPref.getString(KEY_BACK_GROUND_MY_CHAT, "#A09E9E");
    }

    public String getTextMyChat() {
        return mPref.getString(KEY_TEXT_MY_CHAT, "#000000");
    }

    public void setBackGroundMyChat(String hexaBackGround, String hexaText) {
        mPref.edit().putString(KEY_BACK_GROUND_MY_CHAT, hexaBackGround).putString(KEY_TEXT_MY_CHAT, hexaText).apply();
    }

    // Negative means first start.
    public int getNumberAddModShow() {
        return mPref.getInt(KEY_NUMBER_ADMOD_SHOW, -1);
    }

    public void setNumberAddModShowed(int number) {
        mPref.edit().putInt(KEY_NUMBER_ADMOD_SHOW, number).apply();
    }

    public int getNumberAddModClick() {
        return mPref.getInt(KEY_NUMBER_ADMOD_CLICK, -1);
    }

    public void setNumberAddModClick(int number) {
        mPref.edit().putInt(KEY_NUMBER_ADMOD_CLICK, number).apply();
    }

    public int getStateSpinnerMyChat() {
        return mPref.getInt(KEY_SPINNER_MY_CHAT, 0);
    }

    public void setStateSpinnerMyChat(int position) {
        mPref.edit().putInt(KEY_SPINNER_MY_CHAT, position).apply();
    }

    public int getStateSpinnerAsssistantGoogle() {
        return mPref.getInt(KEY_SPINNER_GOOGLE, 0);
    }

    public void setStateSpinnerAssisstantGoogle(int position) {
        mPref.edit().putInt(KEY_SPINNER_GOOGLE, position).apply();
    }

    // Seconds.
    public int getTimeDelayTimeBackGround() {
        return mPref.getInt(KEY_TIME_DELAY_BACK_GROUND, 8);
    }

    public void setTimeDelayTalkBackGround(int seconds) {
        mPref.edit().putInt(KEY_TIME_DELAY_BACK_GROUND, seconds).apply();
    }

    // Seconds.
    public int getValueTimeAddChat() {
        return mPref.getInt(KEY_TIME_ADD_CHAT, 8);
    }

    public void setValueTimeAddChat(int seconds) {
        mPref.edit().putInt(KEY_TIME_ADD_CHAT, seconds).apply();
    }

    public int getValueSpeedSeekBarLanguage() {
        return mPref.getInt(KEY_SPEED_LANGUAGE, 50);
    }

    public void setValueSeekBarSpeedLanguage(int percent) {
        mPref.edit().putInt(KEY_SPEED_LANGUAGE, percent).apply();
    }

    /**
     * Null until a locale has been saved.
     */
    public Locale getLocalLanguageSpeechSaved() {
        String tag = mPref.getString(KEY_LANGUAGE, null);
        return tag == null ? null : Locale.forLanguageTag(tag);
    }

    public void setKeyLanguage(Locale locale) {
        mPref.edit().putString(KEY_LANGUAGE, locale == null ? null : locale.toLanguageTag()).apply();
    }

    public String getVersionNotificationedToUser() {
        return mPref.getString(KEY_VERSION_NOTIFICATIONED, "2.0.06.08");
    }

    public void setVersionNotificationedToUser(String version) {
        mPref.edit().putString(KEY_VERSION_NOTIFICATIONED, version).apply();
    }

    public long getTimeExcuteGetVersionNext() {
        return mPref.getLong(KEY_TIME_GET_VERSION_NEXT, 0);
    }

    public void setTimeExcuteGetVersionNext(long time) {
        mPref.edit().putLong(KEY_TIME_GET_VERSION_NEXT, time).apply();
    }

    public boolean isRequestedUserDownloadLanguage() {
        return mPref.getBoolean(KEY_REQUESTED_DOWNLOAD_LANGUAGE, false);
    }

    public void setRequestedUserDownloadLanguage(boolean requested) {
        mPref.edit().putBoolean(KEY_REQUESTED_DOWNLOAD_LANGUAGE, requested).apply();
    }

    public boolean isShowLengthChatConversation() {
        return mPref.getBoolean(KEY_SHOW_LENGTH_CHAT, true);
    }

    public void setShowLengthChatConversation(boolean show) {
        mPref.edit().putBoolean(KEY_SHOW_LENGTH_CHAT, show).apply();
    }

    public boolean isShowTheEndChatConversation() {
        return mPref.getBoolean(KEY_SHOW_THE_END_CHAT, true);
    }

    public void setShowTheEndChatConversation(boolean show) {
        mPref.edit().putBoolean(KEY_SHOW_THE_END_CHAT, show).apply();
    }
}
