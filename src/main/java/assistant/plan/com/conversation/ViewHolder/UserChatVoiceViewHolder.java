/*
 * A chat row holder that reuses the base text-bubble binding without changes.
 */
package assistant.plan.com.conversation.ViewHolder;

import android.view.View;

public class UserChatVoiceViewHolder extends BaseContentChatViewHolder {
    public UserChatVoiceViewHolder(View view) {
        super(view);
    }
}
