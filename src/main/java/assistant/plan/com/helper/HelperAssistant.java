package assistant.plan.com.helper;

import assistant.plan.com.entity.Chat;

import java.util.ArrayList;
import java.util.Locale;

public class HelperAssistant {

    /**
     * True when no chat plays media (type 3), so the media player is not needed.
     */
    public static boolean isCancleInitMedia(ArrayList<Chat> chats) {
        return !hasTypeChat(chats, 3);
    }

    /**
     * True when no chat is spoken (type 0), so text to speech is not needed.
     */
    public static boolean isCancleInitGoogle(ArrayList<Chat> chats) {
        return !hasTypeChat(chats, 0);
    }

    private static boolean hasTypeChat(ArrayList<Chat> chats, int type) {
        if (chats != null) {
            for (Chat chat : chats) {
                if (chat.getTypeChat() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    public static ArrayList<Chat> cloneListChat(ArrayList<Chat> chats) {
        if (chats == null) {
            return null;
        }
        ArrayList<Chat> clone = new ArrayList<>();
        for (Chat chat : chats) {
            clone.add(chat.cloneChat());
        }
        return clone;
    }

    public static String displayLanguageLocale(Locale locale) {
        return locale.getDisplayName();
    }

    /**
     * The index of locale in locales; when it is null or not listed, the index of the device
     * default locale, else 0.
     */
    public static int findPositionLocalSetup(Locale locale, ArrayList<Locale> locales) {
        int position = checkLocaleInListLocale(locale, locales);
        if (position == -1) {
            position = checkLocaleInListLocale(Locale.getDefault(), locales);
        }
        return Math.max(position, 0);
    }

    public static int checkLocaleInListLocale(Locale locale, ArrayList<Locale> locales) {
        return locale == null || locales == null ? -1 : locales.indexOf(locale);
    }

    /**
     * Speech rate for a 0-100 percent: 50 gives the normal rate 1.0.
     */
    public static float getValueSpeed(int percent) {
        return Math.max(percent / 50f, 0.1f);
    }
}
