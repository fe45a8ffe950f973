package assistant.plan.com.common.Interface;

import assistant.plan.com.entity.Conversation;

public interface ConversationListener {
    void addConversation(Conversation conversation);

    void scrollToListChat();

    interface EditOneChatListener {
        void requestEditChat(String content);

        void updateEditChat(String content);

        void cancleEditChat();
    }
}
