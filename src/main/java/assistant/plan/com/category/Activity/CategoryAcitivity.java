/*
 * Shows the stored categories in a list and runs in one of two modes read from the launching
 * intent's "activity_category" extra. In choose mode, the default, tapping a category or creating
 * a new one finishes the screen with that category as the result. In manage mode, taps open the
 * category for editing, the edit menu item turns on action mode, and each add, edit or delete is
 * recorded in stateActivityCategoryChanged. That value is returned to the caller when the user
 * goes back. Database writes go through ViewDataCategory, and list changes through
 * ListCategoryView.
 */
package assistant.plan.com.category.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import assistant.plan.com.R;
import assistant.plan.com.admod.Activity.AdmodActivty;
import assistant.plan.com.category.ModelView.ListCategoryView;
import assistant.plan.com.common.Interface.ItemCategoryClickListener;
import assistant.plan.com.database.ViewDataCategory;
import assistant.plan.com.entity.Category;
import assistant.plan.com.util.ComunicateUltils;

import java.util.ArrayList;

public class CategoryAcitivity extends AdmodActivty implements ItemCategoryClickListener {

    private RecyclerView mRecyclerViewCategory;
    private ViewDataCategory mViewDataCategory;
    private ListCategoryView mListCategoryView;
    /**
     * Decides every branch below. It is set in onCreate before the list or menu are built, because
     * both read it.
     */
    private int stateActivityCategory;
    private int stateActivityCategoryChanged = ComunicateUltils.RESULT_EDIT_CATEGORY_NOT_CHANGE; //0 nothing change,1 add category, 2 delete category, 3 edit category

    /**
     * The mode is read before the layout and list are created, and the list view applies the mode
     * as soon as it is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStateActivity(savedInstanceState);
        setContentView(R.layout.activity_category);
        initToolBar();
        initListCategory();
        callAdmod();
    }


    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
        // Assumes the layout contains the toolbar; without it getSupportActionBar returns null and
        // this call throws.
        getSupportActionBar().setTitle(getResources().getString(R.string.title_action_bar_category_activity));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The back arrow drawable is tinted with the app color before it is used as the up
        // indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.back);
        DrawableCompat.setTint(upArrow, ContextCompat.getColor(this, R.color.image_back_icon));
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    private void initListCategory() {
        mRecyclerViewCategory = findViewById(R.id.list_category);
        mListCategoryView = new ListCategoryView(this, mRecyclerViewCategory, getListCategoryData(), this);
        // state 1: categories are managed (edited/deleted) instead of chosen
        if (stateActivityCategory == ComunicateUltils.STATE_MANAGER_CATEGORY) {
            mListCategoryView.setAllowTurnOnActionMode(true);
        } else {
            mListCategoryView.setAllowTurnOnActionMode(false);
        }
    }


    /**
     * The saved state is not read, so the mode always comes from the intent. A missing intent,
     * missing extras or a missing key all give choose mode.
     */
    private void initStateActivity(Bundle savedInstanceState) {
        stateActivityCategory = ComunicateUltils.STATE_CHOOSE_CATEGORY;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                stateActivityCategory = bundle.getInt("activity_category", ComunicateUltils.STATE_CHOOSE_CATEGORY);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only manage mode inflates a menu, so the edit item cannot be chosen in choose mode.
        if (stateActivityCategory == ComunicateUltils.STATE_MANAGER_CATEGORY) {
            getMenuInflater().inflate(R.menu.menu_home, menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        // The toolbar up arrow takes the same path as the system back key, so it sets the same
        // result.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.option_menu_edit) {
            if (mListCategoryView != null) {
                mListCategoryView.showEditActionMode(true);
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Created on first use and reused by both the initial load and later inserts and updates.
     */
    private void initViewDataCategory() {
        if (mViewDataCategory == null) {
            mViewDataCategory = new ViewDataCategory(this);
        }
    }

    private ArrayList<Category> getListCategoryData() {
        initViewDataCategory();
        return mViewDataCategory.getListCategoryWithNumberConversationNotDefault();
    }


    /**
     * when user choose a category and submit response to give a category to add conversation
     */
    private void finishActionChooseCategory(Category category) {
        Intent intent = new Intent();
        // A null category still finishes with RESULT_OK, but with no category extras.
        if (category != null) {
            intent.putExtra("RESULT_CATEGORY", category.getIdCategory());
            intent.putExtra("category_param", category);
        }
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Mode 1 returns RESULT_OK with what changed under "key_result_activity_category". Mode 2
        // returns RESULT_CANCELED. Mode -1 returns RESULT_OK with no extras. Any other mode sets
        // no result.
        switch (stateActivityCategory) {
            case ComunicateUltils.STATE_MANAGER_CATEGORY: {
                // A deletion overrides any earlier change. For example, adding a category and then
                // deleting one reports the deleted value, while adding and then editing reports
                // the updated value, because each step overwrites the field.
                if (mListCategoryView.isDeletedListCategory()) {
                    stateActivityCategoryChanged = ComunicateUltils.RESULT_EDIT_CATEGORY_DELETED_ANY_OLD_CATEGORY;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("key_result_activity_category", stateActivityCategoryChanged);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                break;
            }
            case ComunicateUltils.STATE_CHOOSE_CATEGORY: {
                setResult(RESULT_CANCELED, intent);
                break;
            }
            case -1: {
                setResult(RESULT_OK, intent);
                break;
            }
            default:
                break;
        }

        super.onBackPressed();
    }


    @Override
    public void onItemClick(Category category) {
        // Every mode other than manage, including -1, treats a tap as choosing that category and
        // closes the screen.
        if (stateActivityCategory != ComunicateUltils.STATE_MANAGER_CATEGORY) {
            finishActionChooseCategory(category);
        } else {
            mListCategoryView.requestChangeCategory(category);
        }
    }

    @Override
    public void onFinishCompleteChooseColor(ComunicateUltils.STATE_REQUEST_CATEGORY stateRequestCategory, String tittle, String colorHax) {
        boolean success = false;
        if (stateRequestCategory == ComunicateUltils.STATE_REQUEST_CATEGORY.STATE_NEW_CATEGORY) {

            Category category = insertCategoryToDataBase(tittle, colorHax);
            // A failed insert returns null, so neither the result nor the list changes.
            if (category != null) {
                if (stateActivityCategory != ComunicateUltils.STATE_MANAGER_CATEGORY) {
                    finishActionChooseCategory(category);
                } else {
                    mListCategoryView.insertCategoryToListView(category);
                    stateActivityCategoryChanged = ComunicateUltils.RESULT_EDIT_CATEGORY_SAVED_NEW_CATEGORY;
                }
            }

        } else {
            success = updateCategoryInDatabase(mListCategoryView.getmCategoryInDialog(), tittle, colorHax);
            if (success) {
                stateActivityCategoryChanged = ComunicateUltils.RESULT_EDIT_CATEGORY_UPDATED_ANY_CATEGORY;
                mListCategoryView.updateCategoryInListView(mListCategoryView.getmCategoryInDialog());
            }
        }
    }


    /**
     * insertCategory returns -1 on failure. In that case an error message is shown and null is
     * returned. Otherwise the returned row id is stored on the object before it goes back.
     */
    private Category insertCategoryToDataBase(String tittle, String colorHax) {
        Category category = null;
        initViewDataCategory();
        category = new Category();
        category.setHexaColor(colorHax);
        category.setTitleCategory(tittle);
        long id = mViewDataCategory.insertCategory(category);
        if (id == -1) {//error
            mViewDataCategory.showMessageErrorInsertDatabase();
            category = null;
        } else {
            category.setIdCategory(id);
        }
        return category;
    }

    /**
     * category must not be null, since its title and color are read before anything else.
     */
    private boolean updateCategoryInDatabase(Category category, String tittle, String colorHax) {
        boolean success = false;
        initViewDataCategory();
        // The object is changed before the database write and given its old title and color back
        // if the update fails.
        String oldTittle = category.getTitleCategory(), oldColorHax = category.getHexaColor();
        category.setTitleCategory(tittle);
        category.setHexaColor(colorHax);
        success = mViewDataCategory.updateRowCategory(category);
        // The category's old title and color are restored.
        if (!success) { // lỗi
            category.setTitleCategory(oldTittle);
            category.setHexaColor(oldColorHax);
            mViewDataCategory.showMessageErrorInsertDatabase();
        }
        return success;
    }

    @Override
    protected void onDestroy() {
        // The list view is released before the database helper and before super.onDestroy.
        if (mListCategoryView != null) {
            mListCategoryView.onDestroy();
            mListCategoryView = null;
        }
        if (mViewDataCategory != null) {
            mViewDataCategory.onDestroy();
        }
        super.onDestroy();
    }
}
