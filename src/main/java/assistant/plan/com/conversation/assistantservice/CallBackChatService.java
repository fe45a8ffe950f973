package assistant.plan.com.conversation.assistantservice;

import assistant.plan.com.assistant.AssistantGoogleCallBack;
import assistant.plan.com.entity.Chat;

/**
 * Per-chat progress callbacks; every method receives the chat and its position pos in the run,
 * except updateStateAutoChat, which receives the milliseconds elapsed on the auto chat.
 */
public interface CallBackChatService {
    public interface ActivityChat extends AssistantGoogleCallBack {
        void beginExcuteChat(Chat chat, int pos);
        void finishExcuteChat(Chat chat, int pos);
        void updateStateAutoChat(Chat chat, int elapsedMillis);
        void excuteChatError(Chat chat, int pos);
    }

    public interface UserInteractionChatConversation {
        void userPressNextInAutoNextChat();
    }
}
