/*
 * Binds an assistant media chat row: the base class fills the text, colors and avatar, then this
 * class adds the media's play time as a time string.
 */
package assistant.plan.com.conversation.ViewHolder;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.helper.HelperEntity;
import assistant.plan.com.util.ComonUtils;

public class AssistantMediaChatViewHolder extends BaseContentChatViewHolder {
    private static String TAG = AssistantMediaChatViewHolder.class.getSimpleName();
    public TextView mTextTimeMediaPlay;

    public AssistantMediaChatViewHolder(View view) {
        super(view);
        mTextTimeMediaPlay = (TextView) view.findViewById(R.id.time_media_play);
    }

    @Override
    public void setupLayoutView(Chat chat) {
        super.setupLayoutView(chat);
        try {
            // The cast applies before the division, so the play time is cut to whole units of
            // 1000, e.g. 65400 becomes 65.
            int timeSeconds = (int) HelperEntity.getDetailMediaAssistantMedia(chat).getTimePlay() / 1000;
            mTextTimeMediaPlay.setText(ComonUtils.convertTimeToString(timeSeconds));
        } catch (Exception e) {
            Log.e(TAG, "Nolan setup Meida error = " + chat.toString() + e.toString());
        }

    }
}
