/*
 * Adapts the online chat list for an editing screen where rows are reordered by drag and removed
 * by swipe through the ItemTouchDragListenner callbacks. Auto-play user chats get their own
 * editable row layout, and voice rows are shown with a fixed waiting prompt. Every other type
 * falls back to ChatOnlineAdapter. Both move and swipe change the inherited chats list in place
 * and then notify the RecyclerView, which keeps the data and the screen in step.
 */
package assistant.plan.com.editconversation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import assistant.plan.com.R;
import assistant.plan.com.common.Interface.TouchListener;
import assistant.plan.com.conversation.Adapter.ChatOnlineAdapter;
import assistant.plan.com.conversation.ViewHolder.ItemViewChat;
import assistant.plan.com.conversation.ViewHolder.UserChatAutoEditHolder;
import assistant.plan.com.conversation.ViewHolder.UserChatVoiceViewHolder;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.util.ComonUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ChatEditAdapter extends ChatOnlineAdapter implements TouchListener.ItemTouchDragListenner {

    public ChatEditAdapter(ArrayList<Chat> mArrayChatOnline, Context mContext) {
        super(mArrayChatOnline, mContext, null);
    }

    @Override
    public ItemViewChat onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ComonUtils.USER_CHAT_WITH_AUTO_PLAY) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_of_me_edit_auto, parent, false);
            return new UserChatAutoEditHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }

    }

    @Override
    public void onBindViewHolder(final ItemViewChat holder, int position) {
        Chat item = chats.get(position);

        // A null item skips the edit holder and is handed to the parent binding.
        if (item != null && holder instanceof UserChatAutoEditHolder) {
            holder.setupLayoutView(item);
        } else {
            // The parent binds the voice row first; its text and colour are then overwritten with
            // the waiting prompt.
            super.onBindViewHolder(holder, position);
            if (holder instanceof UserChatVoiceViewHolder) {
                String content = mContext.getResources().getString(R.string.content_chat_wait_you_talk);
                int color = mContext.getResources().getColor(R.color.text_chat_content_user_talk_hide);
                UserChatVoiceViewHolder voiceHolder = (UserChatVoiceViewHolder) holder;
                voiceHolder.mTextView.setText(content);
                voiceHolder.mTextView.setTextColor(color);
            }
        }

    }

    @Override
    public void onMove(int source, int target) {

        // Swapping neighbour by neighbour moves the item one slot at a time, so the rows in
        // between keep their order. Moving 1 to 3 swaps (1,2) and then (2,3), which turns A B C D
        // into A C D B.
        if (source < target) {
            //forward
            for (int index = source; index < target; index++) {
                Collections.swap(this.chats, index, index + 1);
            }
        } else {
            //backward
            for (int index = source; index > target; index--) {
                Collections.swap(this.chats, index, index - 1);
            }
        }

        // The chain of swaps equals a single remove and insert, which is the change that
        // notifyItemMoved reports.
        notifyItemMoved(source, target);
    }

    public void requestSelectAllItemChat(int type) {

    }

    @Override
    public void swipe(int pos, int direction) {
        // Only an empty list is skipped, so pos must be a valid index.
        if (chats.size() > 0) {
            this.chats.remove(pos);
            notifyItemRemoved(pos);
        }

    }
    public boolean isPostionAllowEditText(int pos) {
        // pos must be in range. Only GOOGLE_TALK and ASSISTANT_MEDIA_VOICE rows return true.
        Chat item = chats.get(pos);
        //cho phép drop vào user chat
        return item.getTypeChat() == ComonUtils.GOOGLE_TALK
                || item.getTypeChat() == ComonUtils.ASSISTANT_MEDIA_VOICE ? true : false;
    }
}
