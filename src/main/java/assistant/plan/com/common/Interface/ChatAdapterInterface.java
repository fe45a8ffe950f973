package assistant.plan.com.common.Interface;

import assistant.plan.com.entity.Chat;

public interface ChatAdapterInterface {
    void addChatNext(Chat chat);

    void showImageAvatar(int position, boolean isShow);
}
