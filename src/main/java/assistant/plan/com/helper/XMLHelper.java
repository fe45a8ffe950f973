package assistant.plan.com.helper;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import assistant.plan.com.R;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.entity.Conversation;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class XMLHelper {
    private static final String TAG = "XMLHelper";

    /**
     * The conversations of res/xml/default_conversation.xml with their chats in order; title, loop
     * and, per chat, type, content and delay (seconds) are read, the rest is left unset.
     */
    public static ArrayList<Conversation> getListConversationDefault(Context context) {
        ArrayList<Conversation> conversations = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.default_conversation);
        try {
            Conversation conversation = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("conversation".equals(parser.getName())) {
                    conversation = new Conversation(parser.getAttributeValue(null, "title"), new ArrayList<Chat>());
                    conversation.setLoop(parser.getAttributeIntValue(null, "loop", 0));
                    conversations.add(conversation);
                } else if ("chat".equals(parser.getName()) && conversation != null) {
                    String content = parser.getAttributeValue(null, "content");
                    conversation.getListChat().add(new Chat(parser.getAttributeIntValue(null, "type", 0),
                            content == null ? "" : content, parser.getAttributeIntValue(null, "delay", 0)));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getListConversationDefault " + e.toString());
        } finally {
            parser.close();
        }
        return conversations;
    }
}
