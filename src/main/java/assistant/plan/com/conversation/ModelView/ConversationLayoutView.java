/*
 * Bottom control bar of the chat screen, switching between a row of voice buttons and a text entry
 * row. initView finds the views, wires the clicks and creates an EditTextAddChatController that
 * shares the edit field and its button and calls back through showView. A voice tap asks the chat
 * interface to start listening, the keypad tap shows the text row and the keyboard, and the loop
 * view flips an on/off flag and reports the new value. onDestroy releases the controller before
 * the base class.
 */
package assistant.plan.com.conversation.ModelView;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.common.CustomView.MyAnimation;
import assistant.plan.com.common.Interface.LayoutUpdateListener;
import assistant.plan.com.common.Interface.UserChatInterface;
import assistant.plan.com.common.ModelView.BaseViewModelActivity;

public class ConversationLayoutView extends BaseViewModelActivity implements View.OnClickListener, LayoutUpdateListener {
    private static final String TAG = "ConversationLayoutView";
    private UserChatInterface mUserChatInterface;
    private View mLayoutAllControl;
    private View imgVoiceSearch, imgKeyPad;
    private EditText mEditTextKeypad;

    private View viewClickLoop;
    /**
     * The loop flag is stored as this view's text: "A" means on and "0" means off.
     */
    private TextView textViewMessageLoop;

    private ImageView imageChangeVoice;

    private View layoutButtonControl;
    private View layoutEditTextControl;
    private EditTextAddChatController mEditTextAddChatController;



    public ConversationLayoutView(Context context, UserChatInterface chatUser) {
        super(context);
        mUserChatInterface = chatUser;
        // initControl runs only after the interface is stored, because initView passes it to the
        // controller.
        initControl(context);
    }

    @Override
    protected void initControl(Context context) {
        initView();
    }

    private void initView() {
        mEditTextKeypad = (EditText) findViewById(R.id.edit_text_keypad_control_chat);
        imgVoiceSearch = findViewById(R.id.button_voice_chat);
        imgKeyPad = findViewById(R.id.button_keypad);
        textViewMessageLoop = (TextView) findViewById(R.id.text_message_loop);
        imageChangeVoice = (ImageView) findViewById(R.id.button_change_edit_to_voice);

        viewClickLoop = findViewById(R.id.view_click_loop_chat);

        mLayoutAllControl = findViewById(R.id.layout_bottom_button_chat);
        layoutButtonControl = findViewById(R.id.layout_button_control_chat);
        layoutEditTextControl = findViewById(R.id.layout_edit_text_control);
        imgKeyPad.setOnClickListener(this);
        imgVoiceSearch.setOnClickListener(this);
        viewClickLoop.setOnClickListener(this);
        // The controller is built once and gets this bar as its layout listener, so its button can
        // return the bar to voice mode.
        if (mEditTextAddChatController == null) {
            mEditTextAddChatController = new EditTextAddChatController(mContext, mEditTextKeypad, imageChangeVoice, this, mUserChatInterface);
        }
        mEditTextAddChatController.setmLayoutUpdateListener(this);
        // The bar starts in voice mode, with the text row hidden and the keyboard closed.
        showControlVoice(true);
        Log.d(TAG, "Dev initView ");
    }

    private boolean getStateLoopChat() {
        if (textViewMessageLoop == null) {
            return false;
        }
        String stringMessage = textViewMessageLoop.getText().toString();
        // Any text other than "A" after trimming, including an empty string, reads as off.
        return stringMessage.trim().equals("A");
    }

    public void changeStateLoopChat(boolean stateLoop) {
        if (textViewMessageLoop != null) {
            textViewMessageLoop.setText(stateLoop ? "A" : "0");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_voice_chat: {
                requireUserSpeak();
            }
            break;
            case R.id.button_keypad: {
                showControlVoice(false);
                mEditTextKeypad.requestFocus();
            }
            break;
            case R.id.view_click_loop_chat: {
                // Example: while the view shows "0", the new state is true, the text becomes "A"
                // and the interface is told true.
                boolean stateLoop = !getStateLoopChat();
                changeStateLoopChat(stateLoop);
                if (mUserChatInterface != null) {
                    mUserChatInterface.userPressUpdateLoopChat(stateLoop);
                }
            }
            break;
        }

    }



    protected void requireUserSpeak() {
        Log.d(TAG, "Dev requireUserSpeak");
        if (mUserChatInterface != null) {
            // The speech screen opens 500 ms after the tap.
            mUserChatInterface.startListen(500);
        }
    }

    @Override
    public void showView(int idView, boolean isShow) {
        // Only the voice button row id is handled, and other ids are ignored. The controller sends
        // this id with true after its button is tapped.
        switch (idView) {
            case R.id.layout_button_control_chat: {
                showControlVoice(isShow);
            }
            break;
        }
    }

    public void showAnimationUserFinishTalk() {
        MyAnimation.slideUp(mLayoutAllControl);
    }

    private void showControlVoice(boolean showVoice) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The slide-up animation runs on every switch, in either direction.
        MyAnimation.slideUp(mLayoutAllControl);
        if (showVoice) {
            layoutEditTextControl.setVisibility(View.GONE);
            layoutButtonControl.setVisibility(View.VISIBLE);
            // The keyboard is closed through the edit field's window token, so it closes even if
            // focus has moved elsewhere.
            inputMethodManager.hideSoftInputFromWindow(
                    mEditTextKeypad.getWindowToken(), 0);
        } else {
            layoutEditTextControl.setVisibility(View.VISIBLE);
            layoutButtonControl.setVisibility(View.GONE);
            mEditTextKeypad.requestFocus();
            // SHOW_IMPLICIT opens the keyboard as a soft request that the system may decline.
            inputMethodManager.showSoftInput(mEditTextKeypad,
                    InputMethodManager.SHOW_IMPLICIT);
        }

    }


    @Override
    public void onDestroy() {
        // The controller is released first because it holds a watcher and a click listener on
        // views of this bar.
        if (mEditTextAddChatController != null) {
            mEditTextAddChatController.onDestroy();
        }
        super.onDestroy();
    }
}
