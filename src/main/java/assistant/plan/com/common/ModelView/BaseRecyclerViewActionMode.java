/*
 * Adds multi-select delete on top of BaseRecyclerView. A long press, or a call to
 * showEditActionMode, starts a support ActionMode on the host AppCompatActivity through a
 * DeleterMenuAdapter and switches the BaseDeleteRecyclerViewAdapter into selection display. While
 * the mode is open, each tap toggles a row and updates the title and the visibility of the delete
 * item. Choosing delete collects the selected positions, finishes the mode and asks the adapter to
 * remove them. Destroy notifications come back through requestChangeActionMode, which clears the
 * selection state and forwards to an optional outer listener. Subclasses must call initControl
 * before any touch arrives.
 */
package assistant.plan.com.common.ModelView;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import assistant.plan.com.R;
import assistant.plan.com.common.Adapter.BaseDeleteRecyclerViewAdapter;
import assistant.plan.com.common.Adapter.DeleterMenuAdapter;
import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.util.ComonUtils;

import java.util.ArrayList;
import java.util.Collections;

public abstract class BaseRecyclerViewActionMode extends BaseRecyclerView implements ActionInterface.ActionMode,ActionInterface.ActionModeDelete{
    private BaseDeleteRecyclerViewAdapter mBaseDeleteApdater;
    private ActionMode mActionMode;
    private ActionInterface.ActionMode mActionModeListener;
    /**
     * When false, long presses do nothing and every tap goes to onClickNotDelete, even while an
     * action mode is open.
     */
    private boolean isAllowTurnOnActionMode = true;


    public BaseRecyclerViewActionMode(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    public void setAllowTurnOnActionMode(boolean allowTurnOnActionMode) {
        this.isAllowTurnOnActionMode = allowTurnOnActionMode;
    }

    public void setActionModeListener(ActionInterface.ActionMode actionModeListener) {
        this.mActionModeListener = actionModeListener;
    }

    /**
     * Must run before the first touch event, because onLongClick and onListItemSelect both use
     * mBaseDeleteApdater.
     */
    protected void initControl(Context context){
        mBaseDeleteApdater = initBaseAdapter(context);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setAdapter(mBaseDeleteApdater);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onClick(View view, int position) {
        // A tap toggles the selection only while an action mode exists. Otherwise it is an
        // ordinary item click for the subclass.
        if (mActionMode != null && isAllowTurnOnActionMode) {
            onListItemSelect(position);
        }else {
            onClickNotDelete(view,position);
        }
    }

    @Override
    public void onLongClick(View view, int position) {
        if (isAllowTurnOnActionMode) {
            // A long press while the adapter already shows selection mode is ignored. Once the
            // mode is open, rows change only through taps.
            if(!mBaseDeleteApdater.isShowActionMode()) {
                onListItemSelect(position);
            }
        }
    }

    /**
     * Only the delete menu item has an effect here. Any other item is ignored.
     */
    public void doActionItemClicked(MenuItem item) {
        if (item.getItemId() == R.id.option_item_delete_item) {
            deleteRows();
        }
    }

    protected void showOptionMenu(Menu menu, boolean isShow){
        if(menu!= null){
            MenuItem option_delete_item = menu.findItem(R.id.option_item_delete_item);
            if(option_delete_item!=null){
                option_delete_item.setVisible(isShow);
            }
        }
    }

    protected abstract void onClickNotDelete(View view, int position);

    /**
     * Does nothing when a mode is already open. The casts need mContext to be an
     * AppCompatActivity. Passing true hides delete and shows the zero-selected title, for a mode
     * opened with nothing selected.
     */
    public void showEditActionMode(boolean isHidenDeleteItem) {
        if (mActionMode == null) {
            DeleterMenuAdapter deleterMenuAdapter = new DeleterMenuAdapter((Activity) mContext,getLayoutMenuForActionDelete(), this);
            deleterMenuAdapter.addListenerActionModeDelete(this);
            mActionMode = ((AppCompatActivity) mContext).startSupportActionMode(deleterMenuAdapter);
            doSomeThingAfterCreateActionMode();
            if(isHidenDeleteItem){
                showOptionMenu(mActionMode.getMenu(), false);
                mActionMode.setTitle(mContext.getString(R.string.title_zero_item_selected));
            }
            mBaseDeleteApdater.setShowActionMode(true);
            mBaseDeleteApdater.notifyDataSetChanged();
        }
    }

    protected abstract int getLayoutMenuForActionDelete();

    protected abstract BaseDeleteRecyclerViewAdapter initBaseAdapter(Context context);


    /**
     * Example: a first long press on row 3 selects it, giving count 1, so the mode starts and the
     * title shows 1 selected. Tapping row 3 again gives count 0: the mode stays open, but delete
     * is hidden and the title switches to the zero text.
     */
    private void onListItemSelect(int position) {
        mBaseDeleteApdater.toggleSelection(position);//Toggle the selection
        int count = mBaseDeleteApdater.getSelectedCount();
        boolean hasCheckedItems = count > 0;
        if (hasCheckedItems && mActionMode == null) {
            showEditActionMode(false);
        }
        if (mActionMode != null) {
            if (hasCheckedItems) {
                showOptionMenu(mActionMode.getMenu(), true);
                String title = mContext.getString(R.string.title_number_item_selected, count);
                mActionMode.setTitle(title);
            } else {
                showOptionMenu(mActionMode.getMenu(), false);
                String title = mContext.getString(R.string.title_zero_item_selected);
                mActionMode.setTitle(title);
            }
        }
    }

    /**
     * Only drops the mode reference and resets the adapter flag. It does not finish the mode; it
     * is reached from the destroy path.
     */
    public  void setNullToActionMode(){
        if(mActionMode!= null) {
            mActionMode = null;
            if(mBaseDeleteApdater!= null)
                mBaseDeleteApdater.setShowActionMode(false);
        }
    }

    private void deleteRows() {
        SparseBooleanArray selected = mBaseDeleteApdater.getSelectedIds();//Get selected ids

        ArrayList<Integer> listIdItemRemoves= new ArrayList<>();
        //Loop all selected ids
        for (int i = (selected.size() - 1); i >= 0; i--) {
            if (selected.valueAt(i)) {
               listIdItemRemoves.add( selected.keyAt(i));
            }
        }

        // The positions are already copied into listIdItemRemoves, so clearing the selection
        // afterwards does not change what gets deleted.
        mActionMode.finish();//Finish action mode after use
        mBaseDeleteApdater.notifyDataSetChanged();
        // Puts the positions in ascending order before deletion, for example keys collected as 7,
        // 4, 1 become 1, 4, 7.
        Collections.sort(listIdItemRemoves);
        mBaseDeleteApdater.deleteItemInListView(listIdItemRemoves);
        if(mActionModeListener!= null){
            mActionModeListener.requestChangeActionMode(ComonUtils.ACTION_MODE_CHANGE_CHANGE_STATE_HAVE_CHANGE);
        }
    }

    protected abstract void doSomeThingAfterDestroyActionMode();
    protected abstract void doSomeThingAfterCreateActionMode();

    /**
     * On destroy, the selection and the action mode state are reset and the subclass hook runs
     * before forwarding, so the outer listener sees the state already reset. Every other code is
     * only forwarded.
     */
    @Override
    public void requestChangeActionMode(int actionModeShowData) {
        // 4: the action mode has been destroyed
        if(actionModeShowData == ComonUtils.ACTION_MODE_CHANGE_DESTROY) {
            mBaseDeleteApdater.removeSelection();
            setNullToActionMode();
            doSomeThingAfterDestroyActionMode();
        }
        if(mActionModeListener != null){
            mActionModeListener.requestChangeActionMode(actionModeShowData);
        }
    }

    /**
     * Drops the adapter, listener and mode references, then lets the base clear the context. The
     * action mode itself is not finished here.
     */
    @Override
    public void onDestroy() {
        if(mBaseDeleteApdater!=  null){
            mBaseDeleteApdater.onDestroy();
            mBaseDeleteApdater = null;
        }
        if(mActionModeListener!= null){
            mActionModeListener = null;
        }
        if(mActionMode!= null){
            mActionMode = null;
        }
        super.onDestroy();
    }
}
