/*
 * Lets the user name a category and pick its colour from twelve fixed swatches, for a new category
 * or one being edited. The caller sets the listener, the category to edit or a suggested name,
 * then shows the dialog; onStart reads those fields, so they must be set before it starts. While
 * the user types, a watcher checks the length and, through the listener, whether the name is
 * taken, and toggles the complete button and an inline message. Complete dismisses the dialog and
 * passes the typed name and an RGB hex string to the listener.
 */
package assistant.plan.com.category.Dialog;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.common.CustomView.Colorpicker.ColorPal;
import assistant.plan.com.common.Dialog.BaseDialogFragment;
import assistant.plan.com.common.Dialog.DialogInteface;
import assistant.plan.com.common.ModelView.ListColorView;
import assistant.plan.com.entity.Category;
import assistant.plan.com.util.ComonUtils;

import java.util.ArrayList;

public class ChooseColorCategoryDialog extends BaseDialogFragment {

    private ListColorView listColorView;
    /**
     * Callbacks for the caller: the chosen name and colour on complete, and a duplicate-name check
     * that the watcher runs on each edit.
     */
    public interface ChooseColorDialogListener extends DialogInteface{
        public void onClickComplete(String titleCategoryView, String hexaCodeColour);
        public boolean isCheckNameCategoryExist(String titleCategory);
    }

    private ChooseColorDialogListener listenerDialog;
    private EditText editNameCategory;
    private TextWatcher textWatcher;
    /**
     * Category being edited; when set, its title and colour prefill the dialog and the suggested
     * name is ignored.
     */
    private Category categoryRequestShow;
    /**
     * Suggested name for a new category, used only when no category is being edited and the name
     * is not blank.
     */
    private String nameCategoryDefaultNotExist = null;

    private TextView messageNameCategory;

    private Button left, right;

    public ChooseColorCategoryDialog() {
        super();
        setScreenDialog(1, 1);
        setWrapDialog(false, true);
    }

    public void setCategoryRequestShow(Category categoryRequestShow) {
        this.categoryRequestShow = categoryRequestShow;
    }

    public void setNameCategoryDefaultNotExist(String nameCategoryDefaultNotExist) {
        this.nameCategoryDefaultNotExist = nameCategoryDefaultNotExist;
    }

    public void setListenerDialog(ChooseColorDialogListener listenerDialog) {
        this.listenerDialog = listenerDialog;
    }

    /**
     * Builds the swatches in a fixed order, each with its selected flag false.
     */
    private ArrayList<ColorPal> listColorData() {
        ArrayList<ColorPal> listColorPal = new ArrayList<ColorPal>();
        String listColorString[] = new String[]{"#f46a4e", "#dd3d3d", "#f5ba06", "#67b231", "#b1c82f", "#65ced2", "#f39aba", "#a789e9", "#889ee9", "#6278c4", "#9e867c", "#a56856"};
        for (String colorString :
                listColorString) {
            ColorPal color = new ColorPal(Color.parseColor(colorString), false);
            listColorPal.add(color);
        }
        return listColorPal;
    }


    /**
     * A null message means the name is valid: the message is hidden and complete is enabled; any
     * other message is shown and complete is disabled.
     */
    private void updateMessageName(String message){
        if (message == null){
            messageNameCategory.setVisibility(View.GONE);
            ComonUtils.setEnable(right, true);
        }else{
            messageNameCategory.setVisibility(View.VISIBLE);
            messageNameCategory.setText(message);
            ComonUtils.setEnable(right, false);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up on each start, so these fields refer to the current view hierarchy.
        RecyclerView listColorChooseView = (RecyclerView) getView().findViewById(R.id.list_color_choose);
        left = (Button) getView().findViewById(R.id.dialog_choose_color_exit);
        right  = (Button) getView().findViewById(R.id.dialog_choose_color_complete);
        editNameCategory = (EditText) getView().findViewById(R.id.edit_name_category);
        messageNameCategory = (TextView) getView().findViewById(R.id.message_name_category);
        messageNameCategory.setVisibility(View.GONE);

        // The colour list is built only once, so a later onStart reuses it instead of creating a
        // new one.
        if (listColorView == null) {
            // The platform Fragment's getContext() exists only from API 23, so getActivity() is
            // used here and below.
            listColorView = new ListColorView(getActivity(), listColorChooseView,listColorData());
            listColorView.setPositonColorChooseDefault();
        }
        // Without a listener there is nowhere to deliver the result, so both buttons are hidden.
        if (listenerDialog != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listenerDialog.onClickExit();
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // For a swatch built from #f46a4e the int is 0xFFF46A4E; the mask and %06X
                    // below turn it into "#F46A4E", upper case and always six digits.
                    int colorInt = listColorView.getColorIntChoose();
                    String nameCaterogy = editNameCategory.getText().toString();
                    // drop the alpha channel, keep only RGB
                    String codeColorHeadecimal = String.format("#%06X", (0xFFFFFF & colorInt));
                    listenerDialog.onClickComplete(nameCaterogy, codeColorHeadecimal);
                }
            });
        }else{
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        }
        // Editing prefills both name and colour from the category; otherwise only a non-blank
        // suggested name is filled in.
        if (categoryRequestShow != null){
            editNameCategory.setText(categoryRequestShow.getTitleCategory());
            listColorView.setPositonColorChoose(categoryRequestShow.getHexaColor());
        }else{
            if (nameCategoryDefaultNotExist != null && nameCategoryDefaultNotExist.trim().length() > 0){
                editNameCategory.setText(nameCategoryDefaultNotExist);
            }
        }
        // Selects the whole prefilled text so typing replaces it, then asks for the keyboard on
        // this field.
        editNameCategory.setSelection(0,editNameCategory.getText().toString().length());
        ComonUtils.updateStateKeyBoard(true, getActivity(), editNameCategory);


        // The watcher is attached after the pre-fill, so the initial text is not validated until
        // the user edits it; only an empty start disables complete.
        setupTextWatcherEditName();
        if (editNameCategory.getText().toString().trim().length() == 0) ComonUtils.setEnable(right, false);
    }

    private void setupTextWatcherEditName() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is what gets checked, so surrounding spaces neither count
                // toward the limit nor affect the duplicate check; "  Home " is checked as "Home".
                String text = editNameCategory.getText().toString().trim();
                int length = text.length();
                // Empty or all-space input disables complete, so no empty name is submitted.
                if (length == 0) ComonUtils.setEnable(right, false);
                if (length > 0){
                    // Over 30 characters the too-long message is shown and the duplicate check is
                    // skipped, so a 31-character name gets only that message.
                    if (length > 30){
                        updateMessageName(getActivity().getResources().getString(R.string.message_text_too_length, 30));
                    }else{
                        if (listenerDialog != null && listenerDialog.isCheckNameCategoryExist(text)){
                            updateMessageName(getActivity().getResources().getString(R.string.message_title_category_exist));
                        }else{
                            updateMessageName(null);
                        }
                    }
                }
            }
        };
        editNameCategory.addTextChangedListener(textWatcher);
    }

    @Override
    public void onDestroy() {
        // Drops the listener, the edited category and the watcher, and releases the colour list
        // before the base class is torn down.
        if (listenerDialog != null) {
            listenerDialog = null;
        }
        if (categoryRequestShow != null){
            categoryRequestShow = null;
        }
        if (listColorView != null){
            listColorView.onDestroy();
        }
        if (textWatcher != null) {
            if (editNameCategory != null) {
                editNameCategory.removeTextChangedListener(textWatcher);
                editNameCategory = null;
            }
            textWatcher = null;
        }
        super.onDestroy();
    }

    @Override
    public int getIdLayoutFragment() {
        return R.layout.dialog_choose_color;
    }
}
