/*
 * Drives a slide-up panel for editing the text of a single chat. requestEditChat opens it with the
 * given text selected and focused and the keyboard shown. The confirm button hands the trimmed
 * text to the EditOneChatListener, while tapping the surrounding layout cancels. Both exits go
 * through updateEditChat, which slides the panel down, clears and disables the field and hides the
 * keyboard.
 */
package assistant.plan.com.editconversation.ModelView;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import assistant.plan.com.R;
import assistant.plan.com.common.CustomView.MyAnimation;
import assistant.plan.com.common.Interface.ConversationListener;
import assistant.plan.com.common.ModelView.BaseViewModelActivity;
import assistant.plan.com.util.ComonUtils;

public class ControllerEditOneChat extends BaseViewModelActivity {

    private ConversationListener.EditOneChatListener editOneChatListener;
    private View allLayoutEditOneChat;
    private View layoutEditOneChat;
    private View viewConfirmEdit;
    private EditText editTextContent;

    public ControllerEditOneChat(Context context,
                                 ConversationListener.EditOneChatListener editOneChatListener) {
        super(context);
        this.editOneChatListener = editOneChatListener;
        initControl(context);
    }

    @Override
    protected void initControl(Context context) {

        allLayoutEditOneChat = findViewById(R.id.view_all_edit_one_chat);
        layoutEditOneChat = findViewById(R.id.layout_edit_one_chat);
        viewConfirmEdit = findViewById(R.id.button_change_edit_to_voice);
        editTextContent = (EditText) findViewById(R.id.edit_text_keypad_chat);

        viewConfirmEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editOneChatListener != null) {
                    // The trimmed text is passed on before updateEditChat clears the field, so the
                    // listener gets what was typed rather than an empty string. With no listener
                    // set, the click does nothing and the panel stays open.
                    editOneChatListener.updateEditChat(editTextContent.getText().toString().trim());
                    updateEditChat();
                    allLayoutEditOneChat.setVisibility(View.GONE);
                }
            }
        });


        // The panel starts hidden and only appears through requestEditChat.
        allLayoutEditOneChat.setVisibility(View.GONE);

        allLayoutEditOneChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the backdrop discards the typed text, and the listener hears of the
                // cancel only after the panel is already hidden.
                updateEditChat();
                allLayoutEditOneChat.setVisibility(View.GONE);
                if (editOneChatListener != null) {
                    editOneChatListener.cancleEditChat();
                }
            }
        });

    }

    private void updateStateKeyBoard(boolean onKeyBoard) {
        ComonUtils.updateStateKeyBoard(onKeyBoard, mContext, editTextContent);
    }

    public void requestEditChat(String chatContent) {
        if (chatContent == null) {
            // A null content becomes "" so setText and the selection below still work, giving the
            // empty range 0 to 0.
            chatContent = "";
        }
        allLayoutEditOneChat.setVisibility(View.VISIBLE);
        MyAnimation.slideUp(layoutEditOneChat);
        editTextContent.setText(chatContent);
        ComonUtils.setEnableEditText(editTextContent, true);
        try {
            // Selecting the whole text lets the user overwrite it by typing; any exception from
            // the range is printed and ignored.
            editTextContent.setSelection(0, chatContent.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editTextContent.requestFocus();
        updateStateKeyBoard(true);
    }

    public void updateEditChat() {
        MyAnimation.slideDown(layoutEditOneChat);
        editTextContent.setText("");
        ComonUtils.setEnableEditText(editTextContent, false);
        updateStateKeyBoard(false);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
