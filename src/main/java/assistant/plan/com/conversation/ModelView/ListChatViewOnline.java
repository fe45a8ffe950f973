/*
 * Owns the chat RecyclerView and the list behind it. The constructor uses the given list, or a new
 * empty one, builds a ChatOnlineAdapter over it, sets a LinearLayoutManager and adds a divider
 * decoration. Chats arrive one at a time through addChatContent, or in batches through
 * addListChatToList and addAllListMedia. Each of these paths ends in scrollToListChat, which
 * refreshes the last row and scrolls both the recycler and the NestedScrollView to the bottom.
 * updateStateAutoChat turns elapsed time into a progress fraction for auto-play rows. onDestroy
 * releases the adapter and drops the list and the listener.
 */
package assistant.plan.com.conversation.ModelView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import assistant.plan.com.R;
import assistant.plan.com.common.Interface.ChatInterface;
import assistant.plan.com.common.Loader.ListChatLoader;
import assistant.plan.com.common.ModelView.BaseRecyclerView;
import assistant.plan.com.conversation.Adapter.ChatOnlineAdapter;
import assistant.plan.com.conversation.ViewHolder.ChatDividerItemDecorator;
import assistant.plan.com.conversation.assistantservice.CallBackChatService;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.entity.DataChatView;
import assistant.plan.com.entity.MediaPlay;
import assistant.plan.com.helper.HelperEntity;
import assistant.plan.com.util.ComonUtils;

import java.util.ArrayList;

public class ListChatViewOnline extends BaseRecyclerView implements ChatInterface {
    private static final String TAG = "ListChatViewOnline";
    //List chat
    protected ChatOnlineAdapter mAdapterListChat;
    /**
     * Batch additions append to this list and then pass it to the adapter.
     */
    protected ArrayList<Chat> mListChats;
    protected CallBackChatService.UserInteractionChatConversation mChatOnlineUserListener;

    protected NestedScrollView mNestedScrollView;

    private ChatDividerItemDecorator mItemDecorator;


    public ListChatViewOnline(Context context, RecyclerView recyclerView, ArrayList<Chat> listChat, CallBackChatService.UserInteractionChatConversation chatOnlineUserListener) {
        super(context, recyclerView);
        mListChats = listChat;
        if (listChat == null) {
            mListChats = new ArrayList<>();
        }
        mChatOnlineUserListener = chatOnlineUserListener;
        ListChatLoader.reloadDataSetting(context);
        // initControl runs after the list and the listener are stored, because the adapter is
        // built from them.
        initControl(context);
    }


    public void updateListChat(ArrayList<Chat> listChat) {
        // The field is replaced and the same list is given to the adapter before the view scrolls
        // to the end.
        mListChats = listChat;
        mAdapterListChat.updateListChatNew(mListChats);
        scrollToListChat();
    }

    public ArrayList<Chat> getRecentlyListChatDisplayNow() {
        return mAdapterListChat.getListChatDisplay();
    }

    public int getSizeRecentlyListChat() {
        return mAdapterListChat.getItemCount();
    }

    protected void initAdapterListChat() {
        // The adapter is built only once; later lists reach it through updateListChatNew.
        if (mAdapterListChat == null) {
            mAdapterListChat = new ChatOnlineAdapter(mListChats, mContext, mChatOnlineUserListener);
        }
    }

    /* Updates the auto-next progress of the chat at the given index */
    public void updateStateAutoChat(int indexChat, int elapsedMillis) {
        try {
            // Out-of-range indexes and rows that are not auto-play are left unchanged; any
            // exception is logged and the update is skipped.
            if (indexChat >= 0 && indexChat < mListChats.size()) {
                Chat chat = mListChats.get(indexChat);
                if (chat.getTypeChat() == ComonUtils.USER_CHAT_WITH_AUTO_PLAY) {
                    DataChatView dataChatView = chat.getDataChatView();
                    // getTimeDelayToNextChat() is in seconds and elapsedMillis is in
                    // milliseconds. For a 5-second delay with 2000 passed in, the value is 1 -
                    // 2000/5000 = 0.6. It reaches 1.0 when 0 is passed.
                    dataChatView.prosessDisplayDrawCirlce = 1.0f - (float) elapsedMillis / (chat.getTimeDelayToNextChat() * 1000);
                    chat.setDataChatView(dataChatView);
                    // Only this row is rebound, so only its holder redraws the circle with the new
                    // value.
                    mAdapterListChat.notifyItemChanged(indexChat);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Dev updateStateAutoChat error position = " + indexChat + e.toString());
        }

    }

    @Override
    protected void initControl(Context context) {
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        initAdapterListChat();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setAdapter(mAdapterListChat);
        // The layout manager starts at the top of the list before it is attached.
        linearLayoutManager.scrollToPosition(0);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        setupDevider(1);
    }

    public static Chat createChatFromMedia(MediaPlay mediaPlay) {
        // The media title becomes the chat text, and HelperEntity turns the rest of the media item
        // into the chat's note.
        Chat chat = new Chat();
        chat.setTypeChat(ComonUtils.ASSISTANT_MEDIA_VOICE);
        chat.setContent(mediaPlay.getTitle());
        chat.setNoteChat(HelperEntity.convertMediaToNote(mediaPlay));
        return chat;
    }

    public void addAllListMedia(String title, boolean isPrefixInTitle) {
        ArrayList<Chat> listChatAdd = new ArrayList<>();
        ArrayList<MediaPlay> listMedia = ComonUtils.getListMediaPlay(mContext);
        for (MediaPlay mediaPlay :
                listMedia) {
            // With a null title only media rows are added. Otherwise each media row comes after a
            // GOOGLE_TALK heading row: with title "Play" and media "Song", the heading is "Play
            // Song" when isPrefixInTitle is true and "Play" when it is false.
            if (title != null) {
                String titleChat = title.trim();
                if (isPrefixInTitle) {
                    titleChat += " " + mediaPlay.getTitle();
                }
                Chat chat = new Chat();
                chat.setTypeChat(ComonUtils.GOOGLE_TALK);
                chat.setContent(titleChat);
                listChatAdd.add(chat);
            }
            listChatAdd.add(createChatFromMedia(mediaPlay));
        }
        // The whole batch is added in one update, which scrolls only once.
        addListChatToList(listChatAdd);
    }

    public void addListChatToList(ArrayList<Chat> listChatAdd) {
        // A null batch is ignored; an empty batch still refreshes the view and scrolls.
        if (listChatAdd != null) {
            for (Chat chat :
                    listChatAdd) {
                mListChats.add(chat);
            }
            updateListChat(mListChats);
        }

    }

    @Override
    public void addChatContent(Chat chat) {
        if (chat != null) {
            // Single chats are added through the adapter's addChatNext rather than by appending to
            // mListChats.
            mAdapterListChat.addChatNext(chat);
            scrollToListChat();
        }
    }


    @Override
    public void scrollToListChat() {
        // The last row is refreshed, then the recycler scrolls to it.
        mAdapterListChat.notifyItemChanged(mAdapterListChat.getItemCount() - 1);
        mRecyclerView.scrollToPosition(mAdapterListChat.getItemCount() - 1);
        // The NestedScrollView is also scrolled to the recycler's bottom edge so the last row
        // comes into view.
        mNestedScrollView.scrollTo(0, mRecyclerView.getBottom());
    }

    @Override
    protected void setupDevider(int typeDecoratorSample) {
        try {
            Drawable mDividerDefault = mContext.getResources().getDrawable(R.drawable.devider_item_list_chat_type_sample);
            Drawable mDividerSpec = mContext.getResources().getDrawable(R.drawable.devider_item_list_chat_different);
            // The old decorator is removed first so repeated calls do not stack dividers.
            if (mItemDecorator != null) {
                mRecyclerView.removeItemDecoration(mItemDecorator);
            }
            // The decorator reads the adapter's display list to choose between the two divider
            // drawables.
            mItemDecorator = new ChatDividerItemDecorator(mAdapterListChat.getListChatDisplay(), mDividerDefault, mDividerSpec);
            mRecyclerView.addItemDecoration(mItemDecorator);
        } catch (Exception e) {
            // If loading the drawables or building the decorator fails, the error is logged and
            // the list keeps no new divider.
            Log.e("Dev", "Dev setupDevider = "+e.toString());
        }

    }

    @Override
    public void onClick(View v, int position) {

    }

    @Override
    public void onLongClick(View v, int position) {

    }


    @Override
    public void onDestroy() {
        if (mAdapterListChat != null) {
            // After this the adapter field is null, so every method that uses the adapter must not
            // be called again.
            mAdapterListChat.onDestroy();
            mAdapterListChat = null;
        }
        if (mChatOnlineUserListener != null) {
            mChatOnlineUserListener = null;
        }
        if (mListChats != null) {
            mListChats = null;
        }
        super.onDestroy();
    }

}
