package assistant.plan.com.common.Interface;

import assistant.plan.com.entity.Chat;

public interface ChatInterface {
    void addChatContent(Chat chat);

    void scrollToListChat();
}
