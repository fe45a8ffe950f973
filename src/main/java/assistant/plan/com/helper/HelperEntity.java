package assistant.plan.com.helper;

import assistant.plan.com.entity.Category;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.entity.Conversation;
import assistant.plan.com.entity.MediaPlay;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class HelperEntity {
    public static final float SPEED_DEFAUL_GOOGLE_ASSISTANT = 1.0f;

    public static boolean checkCategoryExist(String title, ArrayList<Category> categories) {
        if (title != null && categories != null) {
            for (Category category : categories) {
                if (title.trim().equals(category.getTitleCategory())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * base itself when no category has it, else base followed by the first free number.
     */
    public static String getTitleCategoryNotExist(String base, ArrayList<Category> categories) {
        String title = base;
        for (int index = 1; checkCategoryExist(title, categories); ++index) {
            title = base + " " + index;
        }
        return title;
    }

    /**
     * A media chat keeps its MediaPlay in its note as JSON.
     */
    public static String convertMediaToNote(MediaPlay mediaPlay) {
        try {
            return new JSONObject().put("id", mediaPlay.getId()).put("title", mediaPlay.getTitle())
                    .put("artist", mediaPlay.getArtist()).put("timePlay", mediaPlay.getTimePlay()).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Reads back the MediaPlay of convertMediaToNote. A note that cannot be read gives a MediaPlay
     * with id -1 titled by the chat content.
     */
    public static MediaPlay getDetailMediaAssistantMedia(Chat chat) {
        MediaPlay mediaPlay = new MediaPlay();
        mediaPlay.setTitle(chat.getContent());
        try {
            JSONObject json = new JSONObject(chat.getNoteChat());
            mediaPlay.setId(json.getLong("id"));
            mediaPlay.setTitle(json.optString("title", chat.getContent()));
            mediaPlay.setArtist(json.optString("artist", null));
            mediaPlay.setTimePlay(json.optLong("timePlay"));
        } catch (Exception e) {
            // note missing or not written by convertMediaToNote
        }
        return mediaPlay;
    }

    public static int getNumberChat(Conversation conversation) {
        return conversation.getListChat() == null ? 0 : conversation.getListChat().size();
    }

    /**
     * Index 1 is the chat shown (the longest one when longest is set, else the first), 0 and 2
     * its neighbours; a missing one is an empty chat.
     */
    public static Chat[] getThreeChatShow(boolean longest, Conversation conversation) {
        ArrayList<Chat> chats = conversation.getListChat() == null ? new ArrayList<Chat>() : conversation.getListChat();
        int show = 0;
        if (longest) {
            for (int index = 1; index < chats.size(); ++index) {
                if (lengthContent(chats.get(index)) > lengthContent(chats.get(show))) {
                    show = index;
                }
            }
        }
        Chat[] result = new Chat[3];
        for (int index = 0; index < 3; ++index) {
            int position = show - 1 + index;
            result[index] = position >= 0 && position < chats.size() ? chats.get(position) : new Chat();
        }
        return result;
    }

    private static int lengthContent(Chat chat) {
        return chat.getContent() == null ? 0 : chat.getContent().length();
    }

    /**
     * The user's own chats: 1 answer, 2 auto pause, 4 user row.
     */
    public static boolean isNeedGravityRightForChat(Chat chat) {
        int type = chat.getTypeChat();
        return type == 1 || type == 2 || type == 4;
    }

    /**
     * The last update time (the creation time when never updated): the hour for today, else the
     * date.
     */
    public static String showTimeInItemConversation(Conversation conversation) {
        long time = conversation.getTimeUpdated() >= 0 ? conversation.getTimeUpdated() : conversation.getTimeCreate();
        if (time < 0) {
            return "";
        }
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date date = new Date(time);
        boolean today = day.format(date).equals(day.format(new Date()));
        return today ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date) : day.format(date);
    }

    public static void sortListChatReferId(ArrayList<Chat> chats) {
        Collections.sort(chats, new Comparator<Chat>() {
            @Override
            public int compare(Chat first, Chat second) {
                return Long.compare(first.getId(), second.getId());
            }
        });
    }

    /**
     * Newest update first.
     */
    public static void sortListConversationReferTimeUpdate(ArrayList<Conversation> conversations) {
        Collections.sort(conversations, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation first, Conversation second) {
                return Long.compare(second.getTimeUpdated(), first.getTimeUpdated());
            }
        });
    }
}
