/*
 * Holds the chat bubble background and text colours as mutable static hex strings that other
 * classes read. reloadDataSetting overwrites all four from PrefManager, so the literals here apply
 * only until it is first called.
 */
package assistant.plan.com.common.Loader;

import android.content.Context;

import assistant.plan.com.helper.PrefManager;

public class ListChatLoader {
    public static String HEXA_BACK_GROUND_COLOR_MY_CHAT = "#A09E9E";
    public static String HEXA_COLOR_TEXT_MY_CHAT = "#000000";


    public static String HEXA_BACK_GROUND_COLOR_CHAT_ASSISTANT = "#6592D3";
    public static String HEXA_COLOR_TEXT_CHAT_ASSISTANT = "#000000";


    public static void reloadDataSetting(Context context) {
        PrefManager mPrefManager = new PrefManager(context);

        HEXA_BACK_GROUND_COLOR_CHAT_ASSISTANT = mPrefManager.getBackGroundAssistantChat();
        HEXA_BACK_GROUND_COLOR_MY_CHAT = mPrefManager.getBackGroundMyChat();
        HEXA_COLOR_TEXT_CHAT_ASSISTANT = mPrefManager.getTextAssistantChat();
        HEXA_COLOR_TEXT_MY_CHAT = mPrefManager.getTextMyChat();

        // A new PrefManager is made on each call and closed with onDestroy once the four values
        // are read.
        mPrefManager.onDestroy();

    }
}
