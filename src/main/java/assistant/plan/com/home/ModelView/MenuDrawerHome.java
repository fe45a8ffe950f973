/*
 * Builds and drives a navigation drawer with two lists, both read from the database helpers. The
 * main menu lists conversation filters: all, plus favourites and loop only when their counts are
 * above zero. The second list shows categories with their conversation counts. A row tap closes
 * the drawer, reports a menu type or a category id to the ClickMultipleView callback, and
 * highlights that row while clearing the other list. The selection is held as a list flag plus a
 * row index, and after data changes requestUpdateMenu rebuilds both lists and finds the previous
 * selection again by what it was rather than by its old index.
 */
package assistant.plan.com.home.ModelView;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import assistant.plan.com.R;
import assistant.plan.com.common.CustomView.MyAnimation;
import assistant.plan.com.common.Interface.ClickMultipleView;
import assistant.plan.com.common.Interface.TouchListener;
import assistant.plan.com.common.Listener.RecyclerTouchListener;
import assistant.plan.com.common.ModelView.BaseViewModelActivity;
import assistant.plan.com.database.ViewDataCategory;
import assistant.plan.com.database.ViewDataConversation;
import assistant.plan.com.entity.Category;
import assistant.plan.com.entity.ItemMenuHome;
import assistant.plan.com.home.Adapter.ListMenuAdapter;

import java.util.ArrayList;

public class MenuDrawerHome extends BaseViewModelActivity implements View.OnClickListener {

    private static final String TAG = "MenuDrawerHome";

    /**
     * 1 means the category list is shown and 0 means it is hidden; the show-list button flips
     * between the two.
     */
    private int stateShowListCategory = 1;

    /**
     * These are menu types passed to the callback, not row indexes: with no favourites the loop
     * row sits at index 1 but still reports 2.
     */
    public static final int POSITION_MENU_ALL_CONVERSATION = 0;
    public static final int POSITION_MENU_FAVOR_CONVERSATION = 1;
    public static final int POSITION_MENU_LOOP_CONVERSATION = 2;

    private RecyclerView mListViewMenuMain, mListViewCategory;
    private ListMenuAdapter mListAdapterMenuMain, mListAdapterCategory;

    /**
     * Filled by getListMenuCategoryInDataBase; index i matches row i of the category adapter, so a
     * tapped row position can be turned back into its Category.
     */
    private ArrayList<Category> mListCategoryInMenu;

    private ViewDataCategory mViewDataCategory;
    private ViewDataConversation mViewDataConversation;

    private View mLayoutCategory;
    private View mButtonManagerCategory, mButtonSetting, mButtonShowListCategory;
    private ImageView mViewArrowCategory;

    /**
     * Together these record the highlighted row: which list it is in and its index within that
     * list's current rows.
     */
    private boolean mIsSelectedMenuMain = true;
    private int mPostionItemed = 0;

    private DrawerLayout mDrawerLayout;

    private TouchListener mTouchListenerMenuMain;
    private TouchListener mTouchListenerMenuCategory;
    private ClickMultipleView mClickMultipleView;

    public MenuDrawerHome(Context context, ClickMultipleView clickMultipleView, DrawerLayout drawerLayout) {
        super(context);
        // initControl runs before the callback and drawer are stored; this works because the
        // listeners it installs read them only when a tap happens.
        initControl(context);

        mClickMultipleView = clickMultipleView;
        mDrawerLayout = drawerLayout;
        // With no drawer given, it is looked up by id; if that also yields null, closeDrawMenu
        // does nothing.
        if (mDrawerLayout == null) mDrawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer);

        // Row 0 of the main menu is always the all-conversations row, so it can be highlighted
        // from the start without going through the callback.
        showSelectedItemMenu(true, 0);
    }

    /**
     * Created on first use, then reused by every rebuild and released in onDestroy.
     */
    private void initViewDataCategory() {
        if (mViewDataCategory == null)
            mViewDataCategory = new ViewDataCategory(mContext);
    }

    private void initViewDataConversation() {
        if (mViewDataConversation == null)
            mViewDataConversation = new ViewDataConversation(mContext);
    }

    @Override
    protected void initControl(Context context) {
        mLayoutCategory = findViewById(R.id.layout_menu_category);
        mButtonManagerCategory = findViewById(R.id.button_manage_category);
        mButtonSetting = findViewById(R.id.button_setting);
        mViewArrowCategory = (ImageView) findViewById(R.id.view_image_arrow_category);
        mButtonShowListCategory = findViewById(R.id.button_show_list_category);

        // Both adapters must exist before setUpListenerForListView attaches touch listeners and
        // before the constructor calls showSelectedItemMenu.
        initMenuMainHomeActivity();
        initMenuCategoryHomeActivity();
        setUpListenerForListView();

        // init event click for view
        mButtonManagerCategory.setOnClickListener(this);
        mButtonSetting.setOnClickListener(this);
        mButtonShowListCategory.setOnClickListener(this);

        // category list starts shown
        requestChangeStateListCategory(1);
    }

    /**
     * Rows come in a fixed order: all conversations always, then favourites and then loop only
     * when their counts are above zero, so the list holds one to three rows. Each row's text is
     * the title followed by its count as a string; for example, 5 favourites gives a star row with
     * the favourites title and "5".
     */
    private ArrayList<ItemMenuHome> getListMenuMainInDataBase(){
        ArrayList<ItemMenuHome> listItem = new ArrayList<>();
        initViewDataConversation();

        // size image shape
        int sizeImageShape;

        // init all conversation
        int numberConversation = mViewDataConversation.getConversationsCount();
        listItem.add(new ItemMenuHome(R.drawable.all_conversation, new String[]{
                mContext.getResources().getString(R.string.item_menu_home_activity_all_conversation),
                "" + numberConversation
        }));

        // init favorite conversation
        int numberConversationFavor = mViewDataConversation.getConversationsFavor();
        if (numberConversationFavor > 0) {
            // Favourite and loop icons get an explicit square size from the same dimension, while
            // the all row keeps the adapter's default size.
            sizeImageShape = mContext.getResources().getDimensionPixelSize(R.dimen.image_star_menu_item_home_activity);
            int[] sizeImage = new int[]{sizeImageShape, sizeImageShape};

            ItemMenuHome itemMenuHome = new ItemMenuHome(R.drawable.star, new String[]{
                    mContext.getResources().getString(R.string.item_menu_home_activity_favor_conversation),
                    "" + numberConversationFavor
            });
            itemMenuHome.sizeImage = sizeImage;

            listItem.add(itemMenuHome);
        }

        // init loop conversation
        int numberConversationLoop = mViewDataConversation.getConversationsLoop();
        if (numberConversationLoop > 0) {
            sizeImageShape = mContext.getResources().getDimensionPixelSize(R.dimen.image_star_menu_item_home_activity);
            int[] sizeImage = new int[]{sizeImageShape, sizeImageShape};

            ItemMenuHome itemMenuHome = new ItemMenuHome(R.drawable.loop, new String[]{
                    mContext.getResources().getString(R.string.item_menu_home_activity_loop_conversation),
                    "" + numberConversationLoop
            });
            itemMenuHome.sizeImage = sizeImage;

            listItem.add(itemMenuHome);
        }

        return listItem;
    }

    private void initMenuMainHomeActivity() {
        mListViewMenuMain = (RecyclerView) findViewById(R.id.menu_list_main);
        ArrayList<ItemMenuHome> listItemMenuMain = getListMenuMainInDataBase();

        mListAdapterMenuMain = new ListMenuAdapter(mContext, listItemMenuMain);
        mListViewMenuMain.setAdapter(mListAdapterMenuMain);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mListViewMenuMain.setLayoutManager(linearLayoutManager);
    }

    private ArrayList<ItemMenuHome> getListMenuCategoryInDataBase() {
        initViewDataCategory();

        // Kept in a field as well as converted, since later taps and requestUpdateMenu map
        // category row indexes back through this list.
        mListCategoryInMenu = mViewDataCategory.getListCategoryWithNumberConversation();

        // init list item menu in home activity
        int sizeImageShape = mContext.getResources().getDimensionPixelSize(R.dimen.image_shape_category_in_menu);
        int[] sizeImage = new int[]{sizeImageShape, sizeImageShape};

        ArrayList<ItemMenuHome> tempList = new ArrayList<>();
        int colorShape;
        for (Category entity : mListCategoryInMenu) {
            // Id 0 gets the localized no-name title; this changes the Category object itself, so
            // the stored list carries the same title.
            if (entity.getIdCategory() == 0) {
                entity.setTitleCategory(
                        mContext.getResources().getString(R.string.string_not_name_catergory)
                );
            }

            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse, which stops the whole list from being built.
            colorShape = Color.parseColor(entity.getHexaColor());
            ItemMenuHome itemMenuMain = new ItemMenuHome(R.drawable.shape_circle, colorShape, new String[]{
                    entity.getTitleCategory(),
                    "" + entity.getNumberCountCategory()
            });
            itemMenuMain.sizeImage = sizeImage;

            tempList.add(itemMenuMain);
        }
        return tempList;
    }

    private void initMenuCategoryHomeActivity() {
        mListViewCategory = (RecyclerView) findViewById(R.id.menu_list_category);
        ArrayList<ItemMenuHome> listItemMenuCategory = getListMenuCategoryInDataBase();

        mListAdapterCategory = new ListMenuAdapter(mContext, listItemMenuCategory);
        mListViewCategory.setAdapter(mListAdapterCategory);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mListViewCategory.setLayoutManager(linearLayoutManager);
    }

    /**
     * Only one list keeps a highlight: the other adapter is reset before the chosen row is marked,
     * and both are notified so the old highlight is redrawn too.
     */
    private void showSelectedItemMenu(boolean isSelectedMenuMain, int positionItem) {
        mPostionItemed = positionItem;
        mIsSelectedMenuMain = isSelectedMenuMain;

        if (isSelectedMenuMain) {
            mListAdapterCategory.resetSelectItem();
            mListAdapterMenuMain.selectedItem(positionItem);
        }
        else {
            mListAdapterMenuMain.resetSelectItem();
            mListAdapterCategory.selectedItem(positionItem);
        }

        mListAdapterMenuMain.notifyDataSetChanged();
        mListAdapterCategory.notifyDataSetChanged();
    }

    // maps a row of the main menu to its menu type, since favor and loop rows are optional
    private int updatePositionInMenuList(int positionInMenu) {
        if (positionInMenu == 0) return POSITION_MENU_ALL_CONVERSATION;
        boolean isFavor;
        try {
            // A row after row 0 is told apart only by its title: the favourites title means
            // favourites, and any other title is taken as loop, since only those two rows can
            // follow row 0.
            String menuName = mListAdapterMenuMain.getmListItemMenu().get(positionInMenu).listTextItem[0].trim();
            String favor = mContext.getResources().getString(R.string.item_menu_home_activity_favor_conversation);
            isFavor = menuName.equals(favor);
        } catch (Exception e) {
            e.printStackTrace();
            return positionInMenu;
        }
        if (isFavor) {
            return POSITION_MENU_FAVOR_CONVERSATION;
        }
        return POSITION_MENU_LOOP_CONVERSATION;
    }

    /**
     * For the main menu the callback gets the menu type from updatePositionInMenuList; for
     * categories it gets the category id cast to int. positionInMenu itself is the row index, and
     * that is what gets highlighted. With no callback set, nothing is reported or highlighted.
     */
    public void setItemSelected(boolean menuMain, int positionInMenu) {
        if (menuMain) {
            if (mClickMultipleView != null) {
                mClickMultipleView.onClickView(mListViewMenuMain, updatePositionInMenuList(positionInMenu));

                showSelectedItemMenu(true, positionInMenu);
            }
        } else {
            // click by category entity
            if (mClickMultipleView != null) {
                // positionInMenu must be a valid index into mListCategoryInMenu, whose order
                // matches the category adapter's rows.
                Category item = mListCategoryInMenu.get(positionInMenu);
                int id = (int) item.getIdCategory();
                mClickMultipleView.onClickView(mListViewCategory, id);

                showSelectedItemMenu(false, positionInMenu);
            }
        }
    }

    private void setUpListenerForListView() {
        // Taps close the drawer first and then select; long presses are ignored in both lists.
        mTouchListenerMenuMain = new TouchListener() {
            @Override
            public void onClick(View viewRoot, int position) {
                // close draw home draw
                closeDrawMenu();
                setItemSelected(true, position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        };

        mTouchListenerMenuCategory = new TouchListener() {
            @Override
            public void onClick(View viewRoot, int position) {
                // close draw home draw
                closeDrawMenu();
                setItemSelected(false, position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        };

        mListViewCategory.addOnItemTouchListener(new RecyclerTouchListener(
                mContext, mListViewCategory, mTouchListenerMenuCategory
        ));

        mListViewMenuMain.addOnItemTouchListener(new RecyclerTouchListener(
                mContext, mListViewMenuMain, mTouchListenerMenuMain
        ));
    }

    @Override
    public void onDestroy() {
        // Adapters and database helpers are released before the base class cleanup runs.
        if (mListAdapterMenuMain != null) mListAdapterMenuMain.onDestroy();
        if (mListAdapterCategory != null) mListAdapterCategory.onDestroy();
        if (mViewDataCategory != null) mViewDataCategory.onDestroy();
        if (mViewDataConversation != null) mViewDataConversation.onDestroy();

        super.onDestroy();
    }

    /* *********** method interface function and overrite java **********/
    private void closeDrawMenu() {
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The manage and setting buttons both report position 0; the callback tells them apart
            // by the view it receives, which is the button itself.
            case R.id.button_manage_category:
                if (mClickMultipleView != null) {
                    // click zero position

                    // close draw menu
                    closeDrawMenu();
                    mClickMultipleView.onClickView(v, 0);
                }
                break;
            case R.id.button_setting:
                // click zero position

                if (mClickMultipleView != null) {
                    // close draw menu
                    closeDrawMenu();
                    mClickMultipleView.onClickView(v, 0);
                }
                break;
            case R.id.button_show_list_category:
                // Any stored state other than 1 leads to 1, which shows the list.
                requestChangeStateListCategory(stateShowListCategory == 1? 0: 1);
                break;
        }
    }

    /* ******** method for in this class ******* */
    private void requestChangeStateListCategory(int state) {
        this.stateShowListCategory = state;

        // State 1 fades the category layout in and rotates the arrow by -90 with 360; state 0
        // fades the layout out and rotates the arrow by 90 with 600. Both values are passed on to
        // MyAnimation.
        if (state == 1) {
            MyAnimation.rotaionViewAlpha(mViewArrowCategory, -90.0f, 360);
            MyAnimation.showViewFollowAlpha(mLayoutCategory, 360);
        } else {
            MyAnimation.hideViewAlpha(mLayoutCategory, 360);
            MyAnimation.rotaionViewAlpha(mViewArrowCategory, 90.0f, 600);
        }
    }

    private void requestUpdateMenu(boolean mustUpdateInDatabase) {
        // The selected category and the selected menu type are both read before the rebuild,
        // because afterwards mListCategoryInMenu and the main adapter hold the new rows and the
        // old index may point elsewhere.
        Category selectedCategory = getStateItemSelectedCategory();
        // what the selected main row is (all, favourites or loop), as its row index may change
        int selectedMenuMain = mIsSelectedMenuMain ? updatePositionInMenuList(mPostionItemed) : POSITION_MENU_ALL_CONVERSATION;
        if (mListAdapterMenuMain != null)
            mListAdapterMenuMain.setListItemMenu(getListMenuMainInDataBase());
        if(mListAdapterCategory != null)
            mListAdapterCategory.setListItemMenu(getListMenuCategoryInDataBase());
        // A selected category keeps its selection by id in the new rows; once deleted, all is selected.
        if (selectedCategory != null) {
            // -1 means not yet found; if several rows share the id, the loop keeps the last one.
            mPostionItemed = -1;
            for (int i = 0; i < mListCategoryInMenu.size(); i++) {
                if (mListCategoryInMenu.get(i).getIdCategory() == selectedCategory.getIdCategory()) mPostionItemed = i;
            }
            if (mPostionItemed == -1) {
                mIsSelectedMenuMain = true;
                mPostionItemed = POSITION_MENU_ALL_CONVERSATION;
            }
        }

        // The selected main row is found again by what it is; once gone (its count is 0), all is selected.
        if (mIsSelectedMenuMain) {
            // Example: the rows were all, favourites and loop, with loop (row 2) selected.
            // Favourites drop to 0, the rows become all and loop, and row 1 maps to loop, so the
            // index becomes 1. Had favourites been selected instead, no row would match and row 0
            // would stay.
            mPostionItemed = POSITION_MENU_ALL_CONVERSATION;
            for (int i = 1; i < mListAdapterMenuMain.getItemCount(); i++) {
                if (updatePositionInMenuList(i) == selectedMenuMain) mPostionItemed = i;
            }
        }

        // true only repaints the highlight, without the callback; false goes through
        // setItemSelected, so the callback hears the selection again and the highlight is drawn
        // only if a callback is set.
        if (mustUpdateInDatabase) {
            showSelectedItemMenu(mIsSelectedMenuMain, mPostionItemed);
        } else {
            setItemSelected(mIsSelectedMenuMain, mPostionItemed);
        }
    }

    /**
     * Rebuilds both lists and reports the kept selection to the callback.
     */
    public void requestUpdateAllMenu() {
        requestUpdateMenu(false);
    }

    /**
     * Rebuilds both lists and only redraws the kept selection, with no callback.
     */
    public void requestUpdateDataAllMenu() {
        requestUpdateMenu(true);
    }

    /**
     * Returns the highlighted category, or null when the main menu holds the selection;
     * mPostionItemed must be a valid index into mListCategoryInMenu.
     */
    public Category getStateItemSelectedCategory() {
        if (!mIsSelectedMenuMain && mPostionItemed >= 0) {
            return mListCategoryInMenu.get(mPostionItemed);
        }

        return null;
    }
}
