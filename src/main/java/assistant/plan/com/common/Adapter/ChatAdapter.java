/*
 * Base RecyclerView adapter for a chat list backed by a caller-supplied ArrayList of Chat. Each
 * message's chat type is used as its view type, so subclasses create a different holder per type.
 * A message added one at a time is appended at the end with its avatar hidden, and showImageAvatar
 * can switch the avatar per row later.
 */
package assistant.plan.com.common.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import assistant.plan.com.common.Interface.ChatAdapterInterface;
import assistant.plan.com.conversation.ViewHolder.ItemViewChat;
import assistant.plan.com.entity.Chat;

import java.util.ArrayList;

public abstract class ChatAdapter extends RecyclerView.Adapter<ItemViewChat> implements ChatAdapterInterface {
	protected ArrayList<Chat> chats;

	protected Context mContext;


	public ChatAdapter(ArrayList<Chat> chats, Context context) {
		this.chats = chats;
		this.mContext = context;

	}

	@Override
	public int getItemViewType(int position) {
		// This value reaches onCreateViewHolder as viewType.
		return chats.get(position).getTypeChat();
	}

	@Override
	public int getItemCount() {
		return chats.size();
	}

	@Override
	public void addChatNext(Chat chat) {
		chat.setShowAvatar(false);
		chats.add(chat);
		notifyItemInserted(chats.size() - 1);
	}

	@Override
	public void showImageAvatar(int position, boolean isShow) {
		// A position at or past the end skips the update, but the list is still rebound.
		if (position < chats.size()) {
			chats.get(position).setShowAvatar(isShow);
		}
		notifyDataSetChanged();
	}

	public void updateListChatNew(ArrayList<Chat> listChat) {
		if (listChat != null) {
			// Replaces the reference rather than copying the list; null is ignored.
			chats = listChat;
			notifyDataSetChanged();
		}
	}

	public ArrayList<Chat> getListChatDisplay() {
		return chats;
	}

	public void onDestroy() {
		if (mContext != null) {
			mContext = null;
		}
		if (chats != null) {
			chats = null;
		}
	}
}
