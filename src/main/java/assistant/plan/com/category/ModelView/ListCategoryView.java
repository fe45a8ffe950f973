/*
 * Runs the category list screen: a RecyclerView of categories, an add row, a multi-select delete
 * mode, and the dialog for creating or editing a category. It shares one category list with its
 * CategoryAdapter, so inserts, edits and deletes change that list and then notify the adapter.
 * Taps outside delete mode and completed dialogs are passed to the ItemCategoryClickListener.
 * Deletes go to the database one category at a time, and only the positions that succeeded are
 * removed from view. The add row is hidden while delete mode is active.
 */
package assistant.plan.com.category.ModelView;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import assistant.plan.com.R;
import assistant.plan.com.category.Adapter.CategoryAdapter;
import assistant.plan.com.category.Dialog.ChooseColorCategoryDialog;
import assistant.plan.com.common.Adapter.BaseDeleteRecyclerViewAdapter;
import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.common.Interface.ItemCategoryClickListener;
import assistant.plan.com.common.Interface.ListContentInterface;
import assistant.plan.com.common.ModelView.BaseRecyclerViewActionMode;
import assistant.plan.com.database.ViewDataCategory;
import assistant.plan.com.entity.Category;
import assistant.plan.com.helper.HelperEntity;
import assistant.plan.com.util.ComunicateUltils;

import java.util.ArrayList;

public class ListCategoryView extends BaseRecyclerViewActionMode implements ActionInterface.ActionModeListViewAlowDelete, ListContentInterface{
    private static final String TAG = "ListCategoryView";

    private CategoryAdapter mCategoryAdapter;
    /**
     * Reflects only the latest delete pass: true if that pass removed at least one category from
     * the database.
     */
    private boolean isDeletedListCategory = false;
    private ItemCategoryClickListener itemCategoryClickListener;
    private ArrayList<Category> mListCategories;
    /**
     * Set only when the dialog opens for editing.
     */
    private Category mCategoryInDialog;
    protected NestedScrollView mNestedScrollView;

    public ListCategoryView(Context context, RecyclerView mRecyclerView, ArrayList< Category > listCategories, ItemCategoryClickListener itemCategoryClickListener) {
        super(context, mRecyclerView);
        // The list and listener are assigned before initControl runs, so they are already in place
        // during setup.
        this.mListCategories = listCategories;
        this.itemCategoryClickListener = itemCategoryClickListener;
        initControl(context);
    }

    private View mButtonRequestAdd;

    private void showButtonAddCategory(boolean isShow){
        if (mButtonRequestAdd != null){
            mButtonRequestAdd.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
    @Override
    protected void initControl(Context context) {
        super.initControl(context);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        mButtonRequestAdd = findViewById(R.id.layout_item_category_add);
        mButtonRequestAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAddCategory();
            }
        });

    }

    public Category getmCategoryInDialog() {
        return mCategoryInDialog;
    }

    /**
     * A null argument means add: the dialog gets an unused default title derived from the default
     * string and the current list. A non-null argument opens the dialog in edit mode, prefilled
     * with that category.
     */
    public void requestChangeCategory(Category categoryRequest){
        ComunicateUltils.STATE_REQUEST_CATEGORY requestDialog = ComunicateUltils.STATE_REQUEST_CATEGORY.STATE_NEW_CATEGORY;
        String nameCategoryDefau = null;
        if (categoryRequest != null){
            requestDialog = ComunicateUltils.STATE_REQUEST_CATEGORY.STATE_EDIT_CATEGORY;
            mCategoryInDialog = categoryRequest;
        }else{
            nameCategoryDefau = HelperEntity.getTitleCategoryNotExist(mContext.getResources().getString(R.string.edit_text_add_category_default), mListCategories);
        }
        ChooseColorCategoryDialog chooseColorDialog = new ChooseColorCategoryDialog();
        chooseColorDialog.updateStateScreenFollowConfig(mContext.getResources().getConfiguration());
        // requestDialog is reassigned above, so it is copied to a final local that the anonymous
        // listener can capture.
        ComunicateUltils.STATE_REQUEST_CATEGORY finalStateDialogRequest = requestDialog;
        chooseColorDialog.setListenerDialog(new ChooseColorCategoryDialog.ChooseColorDialogListener() {
            @Override
            public void onClickComplete(String titleCategoryView, String hexaCodeColour) {
                if (itemCategoryClickListener != null){
                    itemCategoryClickListener.onFinishCompleteChooseColor(finalStateDialogRequest, titleCategoryView, hexaCodeColour);
                }
            }

            @Override
            public boolean isCheckNameCategoryExist(String titleCategory) {
                Log.d("Rowan", "Rowan check name = " + titleCategory);
                // The duplicate check runs against the list this view shows, so it includes
                // inserts and deletes already applied here.
                return HelperEntity.checkCategoryExist(titleCategory, mListCategories);
            }

            @Override
            public void onClickExit() {
            }
        });
        chooseColorDialog.setNameCategoryDefaultNotExist(nameCategoryDefau);
        chooseColorDialog.setCategoryRequestShow(categoryRequest);
        chooseColorDialog.setShowsDialog(true);
        // mContext must be an Activity; otherwise this cast throws ClassCastException.
        chooseColorDialog.show(((Activity) mContext).getFragmentManager(), "ChooseColorDialog");
    }

    public void requestAddCategory(){
        requestChangeCategory(null);
    }

    @Override
    protected void doSomeThingAfterCreateActionMode() {
        showButtonAddCategory(false);
    }

    @Override
    protected void doSomeThingAfterDestroyActionMode() {
        showButtonAddCategory(true);
    }

    public void insertCategoryToListView(Category category) {
        mListCategories.add(category);
        // The new item sits at the last index: with 3 existing categories, it is notified at index
        // 3.
        mCategoryAdapter.notifyItemInserted(mListCategories.size() - 1);
        scrollToListChat();
    }

    public  void updateCategoryInListView(Category categoryNew){
        // Matches by id and copies the title and colour into the existing object, which the
        // adapter shares, then refreshes every row.
        for (Category category : mListCategories) {
            if (categoryNew.getIdCategory() == category.getIdCategory()){
                category.setTitleCategory(categoryNew.getTitleCategory());
                category.setHexaColor(categoryNew.getHexaColor());
            }
        }
        mCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    protected BaseDeleteRecyclerViewAdapter initBaseAdapter(Context context) {
        // Created once; a null list is replaced with an empty one so the adapter never receives
        // null.
        if (mCategoryAdapter == null){
            if (mListCategories == null){
                mListCategories = new ArrayList<>();
            }
            for (Category category: mListCategories) {
                // A category with id 0 has its title replaced by a localized no-name string before
                // it is displayed.
                if (category.getIdCategory() == 0){
                    category.setTitleCategory(context.getResources().getString(R.string.string_not_name_catergory));
                }
            }
            mCategoryAdapter = new CategoryAdapter(mListCategories,this);
        }
        return mCategoryAdapter;
    }

    @Override
    protected int getLayoutMenuForActionDelete() {
        return R.menu.menu_delete_category;
    }

    @Override
    protected void onClickNotDelete(View view, int position) {
        if (itemCategoryClickListener != null){
            // The position indexes the shared list, which is the same list the adapter's rows come
            // from.
            itemCategoryClickListener.onItemClick(mListCategories.get(position));
        }
    }

    @Override
    public void onDestroy() {
        if (mListCategories != null){
            mListCategories = null;
        }
        if (mCategoryAdapter != null){
            mCategoryAdapter = null;
        }
        super.onDestroy();
    }

    public boolean isDeletedListCategory() {
        return isDeletedListCategory;
    }

    @Override
    public ArrayList< Integer > deleteItemInListView(ArrayList< Integer > requestDeleteItems) {
        // Each category is deleted in its own call, so a false result for one does not stop the
        // rest. Successful positions are collected in request order for the adapter to remove.
        ViewDataCategory viewDataCategory = new ViewDataCategory(mContext);
        ArrayList<Integer> listSQLDeleteComplete = new ArrayList<>();
        for (int position : requestDeleteItems) {
            Category category = mListCategories.get(position);
            ArrayList<Category> requestListDelete = new ArrayList<>();
            requestListDelete.add(category);
            if (viewDataCategory.deleteListCategory(requestListDelete)) {
                listSQLDeleteComplete.add(position);
            }
        }
        isDeletedListCategory = listSQLDeleteComplete.size() > 0;
        // Releases the database helper once every requested position has been tried.
        viewDataCategory.onDestroy();
        return listSQLDeleteComplete;
    }

    @Override
    public void scrollToListChat() {
        // Scrolls so the vertical offset equals the add row's bottom edge.
        mNestedScrollView.scrollTo(0, mButtonRequestAdd.getBottom());
    }
}
