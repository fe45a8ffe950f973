/*
 * Shows conversations from the database in a RecyclerView through a ConversationAdapter.
 * mConversations is the list that adapter positions, taps and delete indices refer to. Filters and
 * reloads replace it with a fresh query and pass it to the adapter. Adds, updates and removals
 * change it in place and notify the adapter of the exact position. The observer hears about each
 * add, update and delete, and a separate layout is shown whenever the list is empty.
 */
package assistant.plan.com.home.ModelView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import assistant.plan.com.R;
import assistant.plan.com.common.Adapter.BaseDeleteRecyclerViewAdapter;
import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.common.Interface.ConversationListener;
import assistant.plan.com.common.Loader.ListConversationLoader;
import assistant.plan.com.common.ModelView.BaseRecyclerViewActionMode;
import assistant.plan.com.database.ViewDataConversation;
import assistant.plan.com.editconversation.Activity.EditConversationActivity;
import assistant.plan.com.entity.Conversation;
import assistant.plan.com.home.Adapter.ConversationAdapter;
import assistant.plan.com.util.ComonUtils;
import assistant.plan.com.util.ComunicateUltils;

import java.util.ArrayList;

public class ListConversationView extends BaseRecyclerViewActionMode implements ConversationListener, ActionInterface.ActionMode, ActionInterface.ActionModeListViewAlowDelete {
    private static final String TAG = "ListConversationView";
    private ConversationAdapter mConversationAdapter;
    /**
     * Replaced by every filter or reload, so a position always refers to the list currently shown.
     */
    private ArrayList<Conversation> mConversations;

    private ViewDataConversation mViewDataConversation;

    /**
     * Found on first use by showNotificationNoListView and then reused.
     */
    private View mViewLayoutNotificationNoItemConversation;
    private ActionInterface.ObserverListView mObserverListView;

    public ListConversationView(AppCompatActivity context, RecyclerView recyclerView,
                                ActionInterface.ObserverListView observerListView) {
        super(context, recyclerView);
        mObserverListView = observerListView;
        if (mConversations == null) {
            // The list has to be loaded before initControl, which uses its size to choose the
            // initial empty-state visibility.
            reloadConversationInDatabase();
        }
        initControl(context);
    }

    private void reloadConversationInDatabase() {
        initViewDataConversation();
        mConversations = mViewDataConversation.getAllDataConversation();
    }

    private void initViewDataConversation() {
        if (mViewDataConversation == null) {
            mViewDataConversation = new ViewDataConversation(mContext);
        }
    }

    @Override
    protected BaseDeleteRecyclerViewAdapter initBaseAdapter(Context context) {
        // Settings are reloaded before the adapter is used, so its rows reflect the current
        // settings.
        ListConversationLoader.reloadDataSetting(context);
        // The adapter is built only once and receives the list present at that time; later filters
        // swap its list through updateListConversationShow.
        if (mConversationAdapter == null) {
            mConversationAdapter = new ConversationAdapter(mConversations, this);
            String nameUnicodeChat = context.getString(R.string.name_unicode_chat_in_conversation);
            mConversationAdapter.setNameUnicodeChatConversation(nameUnicodeChat);
        }
        return mConversationAdapter;
    }

    public int getSizeListConversation() {
        int size = 0;
        if (mConversationAdapter != null) {
            size = mConversationAdapter.getItemCount();
        }
        return size;
    }

    @Override
    public void addConversation(Conversation conversation) {
        // This is checked before the insert, so the empty-state view is hidden only when the first
        // item arrives.
        if (mConversations.isEmpty()) {
            showNotificationNoListView(false);
        }
        if (mObserverListView != null) {
            mObserverListView.listViewRequestChange(ComonUtils.STATE_LIST_VIEW_ADDED);
        }
        // Inserting at index 0 puts the new conversation at the top; notifyItemInserted(0) has to
        // name the same index.
        mConversations.add(0, conversation);
        mConversationAdapter.notifyItemInserted(0);
    }

    /**
     * Linear search by id that returns the first match and skips null entries; for ids [7, 3, 9] a
     * search for 3 returns 1, and a null argument or no match returns -1.
     */
    private int findPositionConversation(Conversation conversation) {
        int position = -1;
        if (conversation == null) return position;
        Conversation tempConversation;
        for (int i = 0; i < mConversations.size(); i++) {
            tempConversation = mConversations.get(i);
            if (tempConversation != null && tempConversation.getId() == conversation.getId()) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Removes the item only from the shown list and the adapter; nothing is deleted from the
     * database here.
     */
    public void requestDeleteConversationInListView(Conversation conversation) {
        int position = findPositionConversation(conversation);
        if (position != -1) {
            mConversations.remove(position);
            mConversationAdapter.notifyItemRemoved(position);
            if (mConversations.isEmpty()) showNotificationNoListView(true);
        }
    }

    private void updateListConversationShow(ArrayList<Conversation> conversations) {
        mConversationAdapter.updateListConversationShow(conversations);
        // A null list leaves the empty-state view as it was.
        if (conversations != null) {
            boolean showNotificationList = conversations.size() <= 0;
            showNotificationNoListView(showNotificationList);
        }
    }

    /**
     * Each filter runs a new query, so positions from earlier taps no longer apply after it.
     */
    public void requestFilterCategory(int flag) {
        initViewDataConversation();
        mConversations = mViewDataConversation.filterDataConversation(flag);
        updateListConversationShow(mConversations);
    }

    public void requestFilterFavor(boolean requestFavor) {
        initViewDataConversation();
        mConversations = mViewDataConversation.filterDataConversationFavor(requestFavor);
        updateListConversationShow(mConversations);
    }


    public void requestFilterLoop(boolean requestLoop) {
        initViewDataConversation();
        mConversations = mViewDataConversation.filterDataConversationLoop(requestLoop);
        updateListConversationShow(mConversations);
    }

    public void requestReloadDatabase() {
        reloadConversationInDatabase();
        updateListConversationShow(mConversations);
    }

    public void requestReloadSetting() {
        ListConversationLoader.reloadDataSetting(mContext);
        // The same list is handed back to the adapter after the reload, so the new settings take
        // effect without a database query.
        updateListConversationShow(mConversations);
    }

    public void requestUpdateConversationInListView(Conversation conversation) {
        int position = findPositionConversation(conversation);
        if (position != -1) {
            // The entry at the matching id's position is replaced in place, so an edited
            // conversation keeps its place in the list.
            mConversations.set(position, conversation);
            mConversationAdapter.notifyItemChanged(position);
        }
        // The observer is told about the update even when the conversation is not in the shown
        // list.
        if (mObserverListView != null) {
            mObserverListView.listViewRequestChange(ComonUtils.STATE_LIST_VIEW_UPDATED);
        }
    }

    @Override
    public void scrollToListChat() {
        // The last item's position is the item count minus one.
        mRecyclerView.smoothScrollToPosition(mConversationAdapter.getItemCount() - 1);
    }


    private void showNotificationNoListView(boolean show) {
        if (mViewLayoutNotificationNoItemConversation == null) {
            mViewLayoutNotificationNoItemConversation = findViewById(R.id.layout_notification_list_conversation);
        }
        // If the layout is not in the screen, visibility is left unchanged.
        if (mViewLayoutNotificationNoItemConversation != null) {
            int resultState = show ? View.VISIBLE : View.GONE;
            mViewLayoutNotificationNoItemConversation.setVisibility(resultState);
        }
    }

    @Override
    protected void initControl(Context context) {
        super.initControl(context);
        setupDevider(R.drawable.devider_item_list_conversation);
        // The empty-state view is shown only for a loaded list with zero items; a null list hides
        // it.
        boolean showNotificationListNoComplete = mConversations != null && mConversations.size() <= 0;
        showNotificationNoListView(showNotificationListNoComplete);
    }

    @Override
    protected void onClickNotDelete(View view, int position) {
        Intent i = new Intent(mContext, EditConversationActivity.class);
        Bundle bundle = new Bundle();
        // The position sent as the edit id is the index in the currently shown list, which may be
        // filtered; the conversation object is sent as well.
        bundle.putInt(ComonUtils.KEY_ID_EDIT_CONVERSATION, position);
        i.putExtras(bundle);
        i.putExtra(ComunicateUltils.KEY_COVNERSATION_PARAM, mConversations.get(position));
        ((Activity) mContext).startActivityForResult(i, ComunicateUltils.REQUEST_CODE_ACTIVITY_EDIT_CONVERSATION);
    }

    @Override
    protected void doSomeThingAfterCreateActionMode() {
        // The add button is hidden while selection mode is active; the method below shows it again
        // when that mode ends.
        View btn_add_conversation = findViewById(R.id.button_add_conversation);
        btn_add_conversation.setVisibility(View.GONE);
    }

    @Override
    protected void doSomeThingAfterDestroyActionMode() {
        View btn_add_conversation = findViewById(R.id.button_add_conversation);
        btn_add_conversation.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showOptionMenu(Menu menu, boolean show) {
        super.showOptionMenu(menu, show);
        // The category option follows the same show flag as the options handled by the base class.
        if (menu != null) {
            MenuItem itemCategory = menu.findItem(R.id.option_item_change_category_conversation);
            if (itemCategory != null) itemCategory.setVisible(show);
        }
    }

    public void requestTurnOnEditActionMode() {
        showEditActionMode(true);
    }


    //Handle delete
    @Override
    protected int getLayoutMenuForActionDelete() {
        return R.menu.menu_home_choose_conversation;
    }

    /**
     * The adapter and the data access object are released before the base class cleans up.
     */
    @Override
    public void onDestroy() {
        if (mConversationAdapter != null) {
            mConversationAdapter.onDestroy();
            mConversationAdapter = null;
        }
        if (mConversations != null) {
            mConversations = null;
        }
        if (mViewDataConversation != null) {
            mViewDataConversation.onDestroy();
            mViewDataConversation = null;
        }
        super.onDestroy();
    }

    /**
     * Each chosen value is an index into mConversations; an exception counts as a failed delete.
     * Only the indices that succeed are returned, and the list itself is not changed here.
     */
    @Override
    public ArrayList<Integer> deleteItemInListView(ArrayList<Integer> listChoosedDelete) {
        ArrayList<Integer> listResultDeleted = new ArrayList<>();
        initViewDataConversation();
        for (Integer i : listChoosedDelete) {
            boolean result = false;
            try {
                result = mViewDataConversation.deleteConversation(mConversations.get(i));
            } catch (Exception e) {
                Log.e(TAG, "Dev error delete" + e.toString());
            }
            if (result) {
                listResultDeleted.add(i);
            }
        }
        // If every item was deleted (3 of 3, for example), the empty-state view is shown.
        if (listResultDeleted.size() >= mConversations.size()) {
            showNotificationNoListView(true);
        }
        // The observer is told about deletes even when none succeeded.
        if (mObserverListView != null) {
            mObserverListView.listViewRequestChange(ComonUtils.STATE_LIST_VIEW_DELETED);
        }
        return listResultDeleted;
    }
}
