/*
 * Serializable holder of per-chat display state: whether the avatar shows, a float progress for
 * drawing a circle, and whether pressing ahead to the next auto chat is allowed. The fields are
 * public and are also reached through Chat.
 */
package assistant.plan.com.entity;

import java.io.Serializable;

public class DataChatView implements Serializable{

    public boolean isShowAvatar = false;
    /**
     * Starts at 1; only the two constructors that take a progress value set it to anything else.
     */
    public float prosessDisplayDrawCirlce = 1 ;
    public  boolean isAllowPressNextAutoChat = true ;

    public DataChatView() {
        isShowAvatar = false; prosessDisplayDrawCirlce = 1f ;
    }

    /**
     * Keeps the field defaults of progress 1 and pressing allowed.
     */
    public DataChatView(boolean isShowAvatar) {
        this.isShowAvatar = isShowAvatar;
    }

    public DataChatView(boolean isShowAvatar, float prosessDisplayDrawCirlce) {
        this.isShowAvatar = isShowAvatar;
        this.prosessDisplayDrawCirlce = prosessDisplayDrawCirlce;
    }

    public DataChatView(boolean isShowAvatar, float prosessDisplayDrawCirlce, boolean isAllowPressNextAutoChat) {
        this.isShowAvatar = isShowAvatar;
        this.prosessDisplayDrawCirlce = prosessDisplayDrawCirlce;
        this.isAllowPressNextAutoChat = isAllowPressNextAutoChat;
    }

    /**
     * Builds a new instance with the same three values, so the copy can change apart from this
     * one.
     */
    public DataChatView cloneDataChatView(){
        return new DataChatView(isShowAvatar,  prosessDisplayDrawCirlce, isAllowPressNextAutoChat);
    }

    public boolean isShowAvatar() {
        return isShowAvatar;
    }

    public void setShowAvatar(boolean showAvatar) {
        isShowAvatar = showAvatar;
    }
}
