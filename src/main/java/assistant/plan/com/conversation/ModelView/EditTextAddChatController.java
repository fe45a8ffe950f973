/*
 * Drives the chat bar's text field and its action button. A text watcher switches the button icon
 * to send while the field holds non-blank text, and back to the voice icon otherwise. Tapping the
 * button passes non-blank text, untrimmed, to the chat interface and clears the field. In every
 * case the tap then asks the layout listener to show the voice row again. onDestroy removes the
 * watcher and drops the view references, so no other method may be called after it.
 */
package assistant.plan.com.conversation.ModelView;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import assistant.plan.com.R;
import assistant.plan.com.common.Interface.LayoutUpdateListener;
import assistant.plan.com.common.Interface.UserChatInterface;
import assistant.plan.com.common.ModelView.BaseViewModelActivity;

public class EditTextAddChatController extends BaseViewModelActivity {
    private EditText mEditText;
    private ImageView mImageViewUpdate;
    private UserChatInterface mUserChatInterface;
    private LayoutUpdateListener mLayoutUpdateListener;

    public EditTextAddChatController(Context context, EditText editText, ImageView imageViewUpdate, LayoutUpdateListener layoutUpdateListener, UserChatInterface userChatInterface) {
        super(context);
        mEditText = editText;
        mImageViewUpdate = imageViewUpdate;
        mUserChatInterface = userChatInterface;
        mLayoutUpdateListener = layoutUpdateListener;
        initControl(context);
    }

    @Override
    protected void initControl(Context context) {
        // Views passed as null are looked up by id, which requires the context to be an Activity.
        if (mEditText == null) {
            mEditText = (EditText) ((Activity) context).findViewById(R.id.edit_text_keypad_control_chat);
        }
        if (mImageViewUpdate == null) {
            mImageViewUpdate = (ImageView) ((Activity) context).findViewById(R.id.button_change_edit_to_voice);
        }
        // The watcher field is set by its initializer before the constructor body runs, so it is
        // not null here.
        mEditText.addTextChangedListener(mTextWatcher);
        mImageViewUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty. For example, "  " only returns the bar to
                // the voice row, while " hi " is sent with its spaces as typed.
                if (!mEditText.getText().toString().trim().equals("")) {
                    if (mUserChatInterface != null) {
                        mUserChatInterface.excuteResultRequestmentUser(mEditText.getText().toString());
                    }
                    // Clearing the field fires the watcher, which sets the icon back to voice.
                    mEditText.setText("");
                    if (mLayoutUpdateListener != null) {
                        mLayoutUpdateListener.showView(R.id.layout_button_control_chat, true);
                    }
                } else {
                    if (mLayoutUpdateListener != null) {
                        mLayoutUpdateListener.showView(R.id.layout_button_control_chat, true);
                    }
                }
            }
        });
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the same blank test as the button, so the send icon shows exactly when a tap
            // would send.
            updateImage(!mEditText.getText().toString().trim().equals(""));
        }
    };

    private void updateImage(boolean isSendChat) {
        int idBackground = R.drawable.google_voice;
        if (isSendChat) {
            idBackground = R.drawable.send;
        } else {
            idBackground = R.drawable.google_voice;
        }
        mImageViewUpdate.setImageDrawable(mContext.getResources().getDrawable(idBackground));

    }

    @Override
    public void onDestroy() {
        if (mEditText != null) {
            if (mTextWatcher != null) {
                // The watcher is removed so that later text changes no longer call updateImage on
                // a released controller.
                mEditText.removeTextChangedListener(mTextWatcher);
                mTextWatcher = null;
            }
            mEditText = null;
        }
        if (mImageViewUpdate != null) {
            mImageViewUpdate = null;
        }
        super.onDestroy();
    }

    /**
     * Returns true exactly when a tap on the button would send text.
     */
    public boolean isStateButtonSend() {
        return !mEditText.getText().toString().trim().equals("");
    }

    public void resetEditText() {
        mEditText.setText("");
    }

    public void setmLayoutUpdateListener(LayoutUpdateListener mLayoutUpdateListener) {
        this.mLayoutUpdateListener = mLayoutUpdateListener;
    }
}
