/*
 * Binds a conversation's title field and category button, and reports edits to an ActionMode
 * callback. The constructor runs initControl, which fills the title, attaches the text and focus
 * listeners and draws the category through initCategory, then records the title and category id as
 * the baseline. Each title edit is written back into the Conversation and compared with that
 * baseline to request a changed or unchanged action mode state. Tapping the category opens
 * CategoryAcitivity for a result, and updateCategoryReceiver redraws the button with a category
 * handed back.
 */
package assistant.plan.com.editconversation.ModelView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import assistant.plan.com.R;
import assistant.plan.com.category.Activity.CategoryAcitivity;
import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.common.ModelView.BaseViewModelActivity;
import assistant.plan.com.entity.Category;
import assistant.plan.com.entity.Conversation;
import assistant.plan.com.util.ComonUtils;
import assistant.plan.com.util.ComunicateUltils;

public class EditTitleCategoryConversation extends BaseViewModelActivity implements View.OnClickListener {
    private static final String TAG = "EditTitleCategoryCon";
    private EditText mEditTitle;
    private Button mTextCategory;
    private View layoutBorderCategory;
    private Conversation conversation;
    /**
     * textTitleOld and idCategoryOld hold the values that afterTextChanged compares the current
     * title and category against.
     */
    private String textTitleOld;
    private long idCategoryOld;
    private long idCategoryNew;
    private ActionInterface.ActionMode actionMode;

    public EditTitleCategoryConversation(Context context, Conversation conversation, ActionInterface.ActionMode actionMode) {
        super(context);
        this.conversation = conversation;
        this.actionMode = actionMode;
        initControl(context);

        // The baseline is taken after initControl, so it replaces the idCategoryOld that
        // initCategory wrote and equals the conversation's own title and category id;
        // idCategoryNew starts equal to it.
        this.textTitleOld = conversation.getTitle();
        this.idCategoryOld = conversation.getIdCategory();
        this.idCategoryNew = this.idCategoryOld;
    }

    private void initCategory(Category category) {
        // idCategoryOld stays -1 for an empty category and takes the conversation's category id
        // otherwise.
        idCategoryOld = -1;
        // The button and its border view are looked up once and reused on later redraws.
        if (mTextCategory == null) {
            mTextCategory = (Button) findViewById(R.id.text_category_conversation);
            layoutBorderCategory = findViewById(R.id.change_category_conversation);
        }

//        Định màu cho Category
        if (category == null || category.getTitleCategory() == null || category.getTitleCategory().trim().length() == 0) {
            mTextCategory.setText(mContext.getResources().getString(R.string.edit_text_add_category_default));
            if (layoutBorderCategory != null) {
                ComonUtils.changeStrokeColor(layoutBorderCategory, "#C0C0C0");
            }
        } else {
            idCategoryOld = conversation.getIdCategory();
            // A category with id 0 is shown with the string_not_name_catergory text instead of its
            // own title.
            if (category.getIdCategory() == 0) {
                category.setTitleCategory(mContext.getResources().getString(R.string.string_not_name_catergory));
            }
            mTextCategory.setText(category.getTitleCategory());
            String color = category.getHexaColor();
            // Without a hex colour, the border and text fall back to the same grey #C0C0C0 used
            // for the empty case.
            if (color == null) {
                color = "#C0C0C0";
            }
            if (layoutBorderCategory != null) {
                ComonUtils.changeStrokeColor(layoutBorderCategory, color);
            }
            mTextCategory.setTextColor(Color.parseColor(color));
        }
        mTextCategory.setOnClickListener(this);
    }

    @Override
    protected void initControl(Context context) {

        mEditTitle = (EditText) findViewById(R.id.title_conversation);

        Category category = null;
//      updateUI
        if (conversation != null) {
            String textTitle = conversation.getTitle();
            if (textTitle == null || textTitle.trim().length() <= 0) {
                mEditTitle.setHint(context.getResources().getString(R.string.hint_edit_title));
            } else {
                mEditTitle.setText(textTitle);
            }
            category = conversation.getCategory();
        } else {
            mEditTitle.setHint(context.getResources().getString(R.string.hint_edit_title));
        }

        // The watcher is attached after the initial setText, so loading the stored title does not
        // count as an edit.
        mEditTitle.addTextChangedListener(mTextWatcher);

        mEditTitle.setOnFocusChangeListener(onFocusChangeListener);

        initCategory(category);
    }

    public void requestFocusEditTextTitle(boolean focus) {
        ComonUtils.requestFocusEditTextTitle(mEditTitle, focus);
    }

    public void updateCategoryReceiver(Category category) {
        initCategory(category);

    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String textTitle = mEditTitle.getText().toString().trim();
            if (textTitle.length() == 0) {
                mEditTitle.setHint(mContext.getString(R.string.hint_edit_title));
            }
            // The trimmed title is written into the Conversation on every change, so the object
            // always holds the current text.
            conversation.setTitle(textTitle);
            // Trimmed text is compared with the baseline. With baseline "Trip", typing "Trip2"
            // requests HAVE_CHANGE, and going back to "Trip " requests HAVE_TO_NOT_CHANGE only
            // while the category ids still match; otherwise no state is requested.
            if (!textTitle.equals(textTitleOld)) {
                if (actionMode != null) {
                    actionMode.requestChangeActionMode(ComonUtils.ACTION_MODE_CHANGE_CHANGE_STATE_HAVE_CHANGE);
                }
            } else if (idCategoryOld == idCategoryNew) {
                if (actionMode != null) {
                    actionMode.requestChangeActionMode(ComonUtils.ACTION_MODE_CHANGE_CHANGE_STATE_HAVE_TO_NOT_CHANGE);
                }
            }
            // isCursorVisible exists from API 16 (JELLY_BEAN), so the cursor is re-shown only on
            // those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (!mEditTitle.isCursorVisible()) {
                    mEditTitle.setCursorVisible(true);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.text_category_conversation) {
//            click vào category
            Intent intentCategory = new Intent(mContext, CategoryAcitivity.class);
            ((Activity) mContext).startActivityForResult(intentCategory, ComunicateUltils.REQUEST_CODE_ACTIVITY_CATEGORY);
        }
    }

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focus) {
            // Only gaining focus on the title requests ACTION_MODE_CHANGE; losing focus does
            // nothing.
            if (view.isFocused() && focus) {
                if (actionMode != null) {
                    actionMode.requestChangeActionMode(ComonUtils.ACTION_MODE_CHANGE);
                }
            }
        }
    };

}
