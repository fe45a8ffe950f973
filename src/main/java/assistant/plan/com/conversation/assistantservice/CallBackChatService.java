package assistant.plan.com.conversation.assistantservice;

import assistant.plan.com.assistant.AssistantGoogleCallBack;
import assistant.plan.com.entity.Chat;

/**
 * Per-chat progress callbacks; every method receives the chat and its position pos in the run.
 */
public interface CallBackChatService {
    public interface ActivityChat extends AssistantGoogleCallBack {
        void beginExcuteChat(Chat chat, int pos);
        void finishExcuteChat(Chat chat, int pos);
        void updateStateAutoChat(Chat chat, int pos);
        void excuteChatError(Chat chat, int pos);
    }

    public interface UserInteractionChatConversation {
        void userPressNextInAutoNextChat();
    }
}
