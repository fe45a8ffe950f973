/*
 * Extends the online chat list into an editable one. initAdapterListChat installs a
 * ChatEditAdapter plus an ItemTouchHelper so rows can be dragged and swiped, and each move or
 * swipe asks the ActionMode callback for the edit menu. A tap opens either the one-chat text
 * editor through EditOneChatListener or, for auto-play chats, a time picker for the delay to the
 * next chat. Both record the tapped row in mPositionRequestChat, which updateEditChat and
 * updateChat use to write the result back and refresh that row.
 */
package assistant.plan.com.editconversation.ModelView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import assistant.plan.com.R;
import assistant.plan.com.common.CustomView.TimePicker;
import assistant.plan.com.common.Dialog.MyTimePickerDialog;
import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.common.Interface.ConversationListener;
import assistant.plan.com.common.Interface.TouchListener;
import assistant.plan.com.common.Listener.SimpleItemTouchHelperCallback;
import assistant.plan.com.conversation.ModelView.ListChatViewOnline;
import assistant.plan.com.editconversation.Adapter.ChatEditAdapter;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.helper.StringHelper;
import assistant.plan.com.util.ComonUtils;

import java.util.ArrayList;

public class ListChatEditView extends ListChatViewOnline {

    private ActionInterface.ActionMode mActionMode;
    private ConversationListener.EditOneChatListener mEditOneChatListener;
    /**
     * -1 means no row is awaiting an edit; updateEditChat ignores any position outside the list.
     */
    private int mPositionRequestChat = -1;

    public ListChatEditView(Context context, RecyclerView recyclerView,
                            ArrayList<Chat> listChats, ActionInterface.ActionMode requestActionModeListener) {
        super(context, recyclerView, listChats, null);
        this.mActionMode = requestActionModeListener;
    }

    public void setmEditOneChatListener(ConversationListener.EditOneChatListener mEditOneChatListener) {
        this.mEditOneChatListener = mEditOneChatListener;
    }

    private void requestChangeMenuToEdit() {
        if (mActionMode != null) {
            mActionMode.requestChangeActionMode(ComonUtils.ACTION_MODE_CHANGE_FROM_REQUEST_ITEM_LIST_VIEW);
        }
    }

    @Override
    protected void initAdapterListChat() {
        // The adapter is built once, but a new touch helper is attached to mRecyclerView on every
        // call.
        if (mAdapterListChat == null) {
            mAdapterListChat = new ChatEditAdapter(mListChats, mContext);
        }

        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(new TouchListener.ItemTouchDragListenner() {
                    @Override
                    public void onMove(int fromPosition, int toPosition) {
                        ((ChatEditAdapter)mAdapterListChat).onMove(fromPosition, toPosition);
                        requestChangeMenuToEdit();
                    }

                    @Override
                    public void swipe(int position, int direction) {
                        ((ChatEditAdapter)mAdapterListChat).swipe(position, direction);
                        requestChangeMenuToEdit();
                    }
                });
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRecyclerView);
    }

    public void setmPositionRequestChat(int mPositionRequestChat) {
        this.mPositionRequestChat = mPositionRequestChat;
    }

    private void editChatAutoNext(final Chat chat, final int positionRquest) {
        int time = chat.getTimeDelayToNextChat();
        // If changeTimeDelayToList throws, the picker opens at 0 h 0 m 8 s.
        int h = 0, m = 0, s = 8;
        try {
            int[] hms = StringHelper.changeTimeDelayToList(time);
            h = hms[0];
            m = hms[1];
            s = hms[2];
        } catch (Exception e) {

        }
        MyTimePickerDialog pickerDialog = new MyTimePickerDialog(mContext, new MyTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hours, int minutes, int seconds) {
                // The picked time is stored back as seconds: 1 h 2 m 5 s gives 3600 + 120 + 5 =
                // 3725.
                chat.setTimeDelayToNextChat(hours * 3600 + minutes * 60 + seconds);
                updateChat(chat, positionRquest);
            }
        }, h, m, s, true);
        pickerDialog.show();


    }


    @Override
    public void onClick(View view, int position) {
        // Rows the adapter marks as text-editable go to the text editor. Other rows are only
        // handled when their type is USER_CHAT_WITH_AUTO_PLAY, and any other tap does nothing.
        if (((ChatEditAdapter) mAdapterListChat).isPostionAllowEditText(position)) {

            if (mEditOneChatListener != null) {
                mEditOneChatListener.requestEditChat(mListChats.get(position).getContent());
            }
            // The row is recorded even with no listener set, so a later updateEditChat still
            // targets it.
            mPositionRequestChat = position;

        }else if(mListChats.get(position).getTypeChat() == ComonUtils.USER_CHAT_WITH_AUTO_PLAY){
            mPositionRequestChat = position;
            editChatAutoNext(mListChats.get(position), mPositionRequestChat);
        }
    }

    public void updateChat(Chat chat, int position) {
        if (position >= 0 && position < mListChats.size()) {
            // Values are copied into the stored Chat by updateChatNotIdTypeChat rather than
            // replacing the list element, and any in-range update reports HAVE_CHANGE.
            mListChats.get(position).updateChatNotIdTypeChat(chat);
            mAdapterListChat.notifyItemChanged(position);
            if (mActionMode != null) {
                mActionMode.requestChangeActionMode(ComonUtils.ACTION_MODE_CHANGE_CHANGE_STATE_HAVE_CHANGE);
            }
        }
    }

    public boolean updateEditChat(String text) {
        if (mPositionRequestChat >= 0 && mPositionRequestChat < mListChats.size()) {
            Chat chat = mListChats.get(mPositionRequestChat);
            String oldText = chat.getContent();
            // The text is stored as given but compared after trimming, and a null old text always
            // counts as a change. Old "Hi" with new "Hi " returns false; old "Hi" with "Hey"
            // returns true.
            chat.setContent(text);
            mAdapterListChat.notifyItemChanged(mPositionRequestChat);
            if (oldText == null) {
                return true;
            } else {
                return !oldText.equals(text.trim());
            }
        }
        // With no recorded row in range, nothing is written and false is returned.
        return false;


    }

    public ArrayList<Chat> getListChatStateConversation() {
        // The list is read from the adapter's getListChatDisplay, not from mListChats.
        return mAdapterListChat.getListChatDisplay();
    }


    @Override
    protected void setupDevider(int id) {
        // The id argument is not used; the divider always uses devider_item_list_chat_different,
        // and any failure while building it leaves the list without this divider.
        try {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext,
                    DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.devider_item_list_chat_different));

            setupDevider(itemDecoration);

        } catch (Exception e) {

        }

    }
    @Override
    public void scrollToListChat() {
        super.scrollToListChat();
    }
}
