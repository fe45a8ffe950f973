package assistant.plan.com.common.Interface;

public interface UserChatInterface {
    void startListen(int timeDelay);

    void excuteResultRequestmentUser(String message);

    void userPressUpdateLoopChat(boolean isLoopChat);
}
