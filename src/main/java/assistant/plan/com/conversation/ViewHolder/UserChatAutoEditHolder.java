/*
 * Shows a chat's delay to the next chat as a time string in one text view.
 */
package assistant.plan.com.conversation.ViewHolder;

import android.view.View;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.util.ComonUtils;

public class UserChatAutoEditHolder extends ItemViewChat {
    private TextView mTextView;

    public UserChatAutoEditHolder(View itemView) {
        super(itemView);
        mTextView = (TextView) itemView.findViewById(R.id.text_view_auto);
    }
    @Override
    public void setupLayoutView(Chat chat) {
        // The delay goes to the converter unchanged, while the auto holder first scales it by
        // progress.
        mTextView.setText(ComonUtils.convertTimeToString(chat.getTimeDelayToNextChat()));
    }
}
