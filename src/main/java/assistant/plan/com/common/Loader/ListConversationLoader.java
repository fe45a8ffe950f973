/*
 * Holds two static display settings for the conversation list. reloadDataSetting takes the length
 * flag from PrefManager and the placeholder text from the content_chat_wait_you_talk string
 * resource, so the literal defaults last only until it runs.
 */
package assistant.plan.com.common.Loader;

import android.content.Context;

import assistant.plan.com.R;
import assistant.plan.com.helper.PrefManager;

public class ListConversationLoader {
    public static boolean IS_LOAD_CHAT_MAX_LENGTH = true;
    public static String CONTENT_SHOW_CHAT_USER =  "Will show text what you talk!";

    public static void reloadDataSetting(Context context){
        PrefManager mPrefManager  = new PrefManager(context);

        IS_LOAD_CHAT_MAX_LENGTH = mPrefManager.isShowLengthChatConversation();
        CONTENT_SHOW_CHAT_USER = context.getResources().getString(R.string.content_chat_wait_you_talk);

        mPrefManager.onDestroy();

    }
}
