/*
 * Adapter that chooses a row layout and view holder from each chat's type and then binds the chat
 * to that holder. getItemViewType returns the chat's type code. onCreateViewHolder maps five codes
 * to four layouts, and any other code gets the assistant layout. onBindViewHolder fills the
 * holder. On an auto-play row, a tap reported by the holder saves the circle progress in the chat,
 * locks the timer button and tells the listener to move to the next chat.
 */
package assistant.plan.com.conversation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import assistant.plan.com.R;
import assistant.plan.com.common.Adapter.ChatAdapter;
import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.common.Interface.ChatAdapterInterface;
import assistant.plan.com.conversation.ViewHolder.AssistantMediaChatViewHolder;
import assistant.plan.com.conversation.ViewHolder.BaseContentChatViewHolder;
import assistant.plan.com.conversation.ViewHolder.GoogleChatViewHolder;
import assistant.plan.com.conversation.ViewHolder.ItemViewChat;
import assistant.plan.com.conversation.ViewHolder.UserChatAutoViewHolder;
import assistant.plan.com.conversation.ViewHolder.UserChatVoiceViewHolder;
import assistant.plan.com.conversation.assistantservice.CallBackChatService;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.entity.DataChatView;
import assistant.plan.com.util.ComonUtils;

import java.util.ArrayList;

public class ChatOnlineAdapter extends ChatAdapter implements ChatAdapterInterface {
    /**
     * Listener told when the user skips the wait on an auto-play row; it may be null, and then
     * only the row itself is updated.
     */
    private CallBackChatService.UserInteractionChatConversation mChatOnlineUserListener;

    public ChatOnlineAdapter(ArrayList<Chat> listChat, Context context, CallBackChatService.UserInteractionChatConversation chatOnlineUserListener) {
        super(listChat, context);
        mChatOnlineUserListener = chatOnlineUserListener;
    }


    @Override
    public int getItemViewType(int position) {
        // The chat's type code is used directly as the view type, so rows of the same type reuse
        // each other's holders.
        return chats.get(position).getTypeChat();
    }

    @Override
    public ItemViewChat onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case ComonUtils.USER_CHAT_WITH_VOICE_KEYPAD:
            // Both codes share the voice layout and its holder.
            case ComonUtils.USER_CHAT_SHOW_NOT_USER_OR_GOOGLE: {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_chat_of_me_with_voice, parent, false);
                return new UserChatVoiceViewHolder(v);
            }
            case ComonUtils.USER_CHAT_WITH_AUTO_PLAY: {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_chat_of_me_with_auto, parent, false);
                return new UserChatAutoViewHolder(v);
            }
            case ComonUtils.ASSISTANT_MEDIA_VOICE: {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_chat_assistant_media_voice, parent, false);
                return new AssistantMediaChatViewHolder(v);
            }
            case ComonUtils.USER_CHAT_SHOW_THE_END: {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_chat_the_end, parent, false);
                return new BaseContentChatViewHolder(v);
            }
            // Any type code not matched above gets the assistant layout.
            default: {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_chat_assistant_google, parent, false);
                return new GoogleChatViewHolder(v);
            }

        }
    }

    @Override
    public void onBindViewHolder(final ItemViewChat holder, int position) {
        // A null entry leaves the recycled holder showing whatever it was last bound to.
        final Chat chat = chats.get(position);
        if (chat != null) {
            // Only auto-play holders take a callback; every other holder binds from the chat
            // alone.
            if (holder instanceof UserChatAutoViewHolder) {
                ((UserChatAutoViewHolder) holder).setupLayoutView(chat, new ActionInterface.ActionTime() {
                    @Override
                    public void pauseTime(float prosessDisplayDrawCirlce) {
                        DataChatView prosessCircleView = chat.getDataChatView();
                        // The progress is written back into the chat so that a later rebind draws
                        // the circle where the user stopped it.
                        prosessCircleView.prosessDisplayDrawCirlce = prosessDisplayDrawCirlce;
                        chat.setDataChatView(prosessCircleView);
                        chat.getTimeDelayToNextChat();
                        ((UserChatAutoViewHolder) holder).disablePressButtonTimer();
                        //Neu user bam vao thi dung lai thoi gian doi, day luon ra chat tiep theo
                        if (mChatOnlineUserListener != null) {
                            mChatOnlineUserListener.userPressNextInAutoNextChat();
                        }
                    }
                });
            } else {
                holder.setupLayoutView(chat);
            }
        }
    }
}
