/*
 * Shared binding for chat rows that show a text bubble. It fills the text, picks the text and
 * bubble colors and the avatar visibility from the chat type, and applies the colors through two
 * guarded helpers. The three views are looked up once in the constructor and may be missing from a
 * layout, so each use checks for null. The media subclass calls setupLayoutView first and then
 * adds its own time text.
 */
package assistant.plan.com.conversation.ViewHolder;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.common.Loader.ListChatLoader;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.util.ComonUtils;

public class BaseContentChatViewHolder extends ItemViewChat {
    public TextView mTextView;
    public View mLayoutBackGroundContentChat;
    protected ImageView mImageViewAvatar;

    public BaseContentChatViewHolder(View view) {
        super(view);
        mLayoutBackGroundContentChat = view.findViewById(R.id.layout_content_chat);
        mTextView = (TextView) view.findViewById(R.id.content_chat);
        mImageViewAvatar = (ImageView) view.findViewById(R.id.image_avatar_chat);
    }

    /**
     * Hands a hex color string to ComonUtils for the bubble background; any failure is only
     * logged, so a bad color never stops the binding.
     */
    public void updateBackGroundContentChat(String hexColor) {
        if (mLayoutBackGroundContentChat != null)
            try {
                ComonUtils.changeColorBackGround(mLayoutBackGroundContentChat,
                        hexColor);
            } catch (Exception e) {
                Log.e("BaseChatViewHolder", "Nolan updateBackGroundContentChat " + hexColor + e.toString());
            }
    }

    public void updateTextColorChat(String hexColor) {
        if (mTextView != null)
            try {
                // Color.parseColor throws IllegalArgumentException on a color string it can't
                // parse, and the catch below logs it.
                mTextView.setTextColor(Color.parseColor(hexColor));
            } catch (Exception e) {
                Log.e("BaseChatViewHolder", "Nolan updateTextColorChat " + hexColor);
                e.printStackTrace();

            }
    }

    /**
     * Shows the chat text and picks the colors and avatar visibility by chat type.
     */
    @Override
    public void setupLayoutView(Chat chat) {
        if (mTextView != null)
            mTextView.setText(chat.getContent());
        // The assistant colors are the default; only the user voice/keypad type switches to the
        // user's own colors.
        String colorHexaTextChat = ListChatLoader.HEXA_COLOR_TEXT_CHAT_ASSISTANT;
        String colorHexaBackGround = ListChatLoader.HEXA_BACK_GROUND_COLOR_CHAT_ASSISTANT;
        switch (chat.getTypeChat()) {
            case ComonUtils.USER_CHAT_WITH_VOICE_KEYPAD:
                colorHexaBackGround = ListChatLoader.HEXA_BACK_GROUND_COLOR_MY_CHAT;
                colorHexaTextChat = ListChatLoader.HEXA_COLOR_TEXT_MY_CHAT;
                if (mImageViewAvatar != null)
                    mImageViewAvatar.setVisibility(View.GONE);
                break;
            // These two cases set the same assistant colors as the default and differ only in
            // whether they force the avatar shown or hidden.
            case ComonUtils.ASSISTANT_MEDIA_VOICE:
                colorHexaBackGround = ListChatLoader.HEXA_BACK_GROUND_COLOR_CHAT_ASSISTANT;
                colorHexaTextChat = ListChatLoader.HEXA_COLOR_TEXT_CHAT_ASSISTANT;
                if (mImageViewAvatar != null)
                    mImageViewAvatar.setVisibility(View.VISIBLE);
                break;
            case ComonUtils.USER_CHAT_SHOW_NOT_USER_OR_GOOGLE:
                colorHexaBackGround = ListChatLoader.HEXA_BACK_GROUND_COLOR_CHAT_ASSISTANT;
                colorHexaTextChat = ListChatLoader.HEXA_COLOR_TEXT_CHAT_ASSISTANT;
                if (mImageViewAvatar != null)
                    mImageViewAvatar.setVisibility(View.GONE);
                break;
            // Other types keep the assistant colors and follow the chat's own avatar flag.
            default:
                if (mImageViewAvatar != null)
                    mImageViewAvatar.setVisibility(chat.isShowAvatar() ? View.VISIBLE : View.GONE);
        }
        // Colors are applied on every bind, because a reused holder would otherwise keep the
        // previous chat's colors.
        this.updateTextColorChat(colorHexaTextChat);
        this.updateBackGroundContentChat(colorHexaBackGround);

    }
}
