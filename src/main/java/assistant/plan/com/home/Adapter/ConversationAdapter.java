/*
 * Binds a list of Conversation entities to RecyclerView rows that show the title, a category
 * colour bar, the chat count, the update time, the favor and loop flags, and a three-chat preview
 * whose text alignment depends on each chat. The list comes from the constructor or from
 * updateListConversationShow. deleteItemInListView first passes the positions to the
 * ActionModeListViewAlowDelete listener, which may rewrite them, and then removes the resulting
 * positions from the list. onDestroy drops the list reference, so no count or bind calls should
 * come after it.
 */
package assistant.plan.com.home.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.common.Adapter.BaseDeleteRecyclerViewAdapter;
import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.common.Loader.ListConversationLoader;
import assistant.plan.com.common.ViewHolder.BaseViewHolderDelete;
import assistant.plan.com.entity.Category;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.entity.Conversation;
import assistant.plan.com.helper.HelperEntity;
import assistant.plan.com.util.ComonUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends BaseDeleteRecyclerViewAdapter {
    private static final String TAG = "ConversationAdapter";

    private List<Conversation> mListConversation;
    private ActionInterface.ActionModeListViewAlowDelete
            mActionModeListViewAlowDelete;

    /**
     * Word placed after the chat count, so a count of 3 shows "3 chat". It can be replaced through
     * the setter and is used from the next bind on.
     */
    private String nameUnicodeChatConversation = "chat";

    public ConversationAdapter(List<Conversation> listConversation, ActionInterface.ActionModeListViewAlowDelete actionModeListViewAlowDelete) {
        this.mListConversation = listConversation;
        this.mActionModeListViewAlowDelete = actionModeListViewAlowDelete;
    }

    public void setNameUnicodeChatConversation(String nameUnicodeChatConversation) {
        this.nameUnicodeChatConversation = nameUnicodeChatConversation;
    }

    /**
     * A null argument is ignored and the current list stays. Otherwise the reference itself is
     * stored and every row is redrawn.
     */
    public void updateListConversationShow(ArrayList<Conversation> listConversations) {
        if (listConversations != null) {
            this.mListConversation = listConversations;
            notifyDataSetChanged();
        }
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View view = inflater.inflate(R.layout.item_converstation, parent, false);
        // Return a new holder instance
        ConversationViewHolder holder = new ConversationViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolderDelete holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        super.onBindViewHolder(holder, position);

        // Only ConversationViewHolder rows get the conversation data; any other holder receives
        // just the base class binding.
        if (holder instanceof ConversationViewHolder) {
            ConversationViewHolder currentHolder = (ConversationViewHolder) holder;
            Conversation conversation = mListConversation.get(position);
            currentHolder.titleConversation.setText(conversation.getTitle());
            Category category = conversation.getCategory();

            // A conversation with no category, or a category with no hex colour, falls back to the
            // fixed dark colour "#0A0A0A".
            if (category != null && category.getHexaColor() != null) {
                ComonUtils.changeColorBackGround(currentHolder.viewColorCategory,
                        category.getHexaColor());
            } else {
                ComonUtils.changeColorBackGround(currentHolder.viewColorCategory,
                        "#0A0A0A");
            }
            // message count
            currentHolder.numberChat.setText(HelperEntity.getNumberChat(conversation) + " " + nameUnicodeChatConversation);
            currentHolder.timeUpdated.setText(HelperEntity.showTimeInItemConversation(conversation));

            // update flag favor
            currentHolder.imageFavor.setVisibility(conversation.isFavor() ? View.VISIBLE : View.GONE);
            // update flag loop
            currentHolder.imageLoop.setVisibility(conversation.isLoop() ? View.VISIBLE : View.GONE);

            // The three entries are read as before (0), current (1) and after (2), matching the
            // chatBefore, contentChat and chatAfter views. If the array is shorter or an entry is
            // null, the exception is caught and printed, and the remaining preview setup of this
            // row is skipped.
            Chat[] chats = HelperEntity.getThreeChatShow(ListConversationLoader.IS_LOAD_CHAT_MAX_LENGTH, conversation);
            try {
                String contentCurrentChat = chats[1].getContent();
                // A chat that needs right alignment shows the constant CONTENT_SHOW_CHAT_USER
                // instead of its own content. A left-aligned chat with null or empty content shows
                // a dotted placeholder.
                if (HelperEntity.isNeedGravityRightForChat(chats[1])) {
                    contentCurrentChat = ListConversationLoader.CONTENT_SHOW_CHAT_USER;
                } else {
                    if (contentCurrentChat == null || contentCurrentChat.equals("")) {
                        contentCurrentChat = "...................";
                    }

                }
                currentHolder.contentChatSpecical.setText(contentCurrentChat);

                // The centre chat is also centred vertically. The neighbouring chats at 106 and
                // 111 only get horizontal gravity, and their text is not set here.
                if (HelperEntity.isNeedGravityRightForChat(chats[1]))
                    currentHolder.contentChatSpecical.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                else
                    currentHolder.contentChatSpecical.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                if (HelperEntity.isNeedGravityRightForChat(chats[0]))
                    currentHolder.chatBeforeSpecical.setGravity(Gravity.RIGHT);
                else
                    currentHolder.chatBeforeSpecical.setGravity(Gravity.LEFT);

                if (HelperEntity.isNeedGravityRightForChat(chats[2]))
                    currentHolder.chatAfterSpecical.setGravity(Gravity.RIGHT);
                else
                    currentHolder.chatAfterSpecical.setGravity(Gravity.LEFT);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so there is only one holder layout.
        return 1;
    }

    @Override
    public int getItemCount() {
        return mListConversation.size();
    }

    /**
     * The listener's returned list, which may differ from the input or be null, replaces the
     * argument. The loop assumes ascending positions: with [2, 5] it removes index 2, then index 5
     * - 1 = 4, which is the item originally at 5. The final list is returned so the caller sees
     * what was actually removed.
     */
    @Override
    public ArrayList<Integer> deleteItemInListView(ArrayList<Integer> listPosition) {
        if (mActionModeListViewAlowDelete != null) {
            listPosition = mActionModeListViewAlowDelete.deleteItemInListView(listPosition);
        }
        if (listPosition != null && listPosition.size() > 0) {
            // each removal shifts the following positions down by one
            for (int i = 0; i < listPosition.size(); i++) {
                int deletePosition = listPosition.get(i);
                mListConversation.remove(deletePosition - i);
            }
            notifyDataSetChanged();
        }
        return listPosition;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListConversation != null) {
            mListConversation = null;
        }
    }

    /**
     * All child views are looked up once from item_converstation, and onBindViewHolder reuses them
     * on every rebind.
     */
    public class ConversationViewHolder extends BaseViewHolderDelete {
        public TextView titleConversation;
        public TextView contentChatSpecical;
        public TextView timeUpdated;
        public TextView numberChat;
        public TextView chatBeforeSpecical;
        public TextView chatAfterSpecical;
        public View viewColorCategory;
        public View imageFavor;
        public View imageLoop;


        public ConversationViewHolder(View itemView) {
            super(itemView);
            titleConversation = itemView.findViewById(R.id.title_conversation);
            timeUpdated = itemView.findViewById(R.id.time_updated_conversation);
            contentChatSpecical = itemView.findViewById(R.id.content_chat_specical);
            chatBeforeSpecical = itemView.findViewById(R.id.etc_chat_right_1);
            chatAfterSpecical = itemView.findViewById(R.id.etc_chat_right_2);
            numberChat = itemView.findViewById(R.id.number_chat_conversation);
            viewColorCategory = itemView.findViewById(R.id.view_color_category_conversation);
            // favor and loop flags
            imageFavor = itemView.findViewById(R.id.image_conversation_favor);
            imageLoop = itemView.findViewById(R.id.image_conversation_loop);
        }

    }
}
