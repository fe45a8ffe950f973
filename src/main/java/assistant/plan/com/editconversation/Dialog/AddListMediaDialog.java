/*
 * Confirmation dialog shown before a list of media is added. The user chooses whether to add a
 * Google assistant line and can type the text that goes before the media. Views are looked up and
 * wired in onStart, so setMediaListener must be called before the dialog starts; without a
 * listener, both buttons are hidden. Each button dismisses the dialog before calling the listener.
 */
package assistant.plan.com.editconversation.Dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import assistant.plan.com.R;
import assistant.plan.com.common.Dialog.BaseDialogFragment;
import assistant.plan.com.common.Dialog.DialogInteface;

public class AddListMediaDialog extends BaseDialogFragment {
    private Button btnExit;
    private Button btnComplete;
    private AddListMediaInteface listener;
    private EditText contentAssistantGoogleBeforeMedia;
    private CheckBox isAddAssistantGoogle;

    public AddListMediaDialog() {
        setWrapDialog(false, true);
    }

    public void setMediaListener(AddListMediaInteface mediaListener) {
        this.listener = mediaListener;
    }

    @Override
    public int getIdLayoutFragment() {
        return R.layout.dialog_confirm_add_list_media;
    }

    @Override
    public void onStart() {
        super.onStart();

        btnExit = (Button) getView().findViewById(R.id.dialog_add_list_media_exit);
        btnComplete = (Button) getView().findViewById(R.id.dialog_add_list_media_complete);
        contentAssistantGoogleBeforeMedia= (EditText) getView().findViewById(R.id.content_google_before_name_song);
        isAddAssistantGoogle= (CheckBox) getView().findViewById(R.id.choose_add_google_assistant);
        if (listener != null) {

            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onClickExit();
                }
            });
            btnComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The typed text is passed even when the checkbox is unchecked and the field
                    // is hidden, so the receiver must check isAdd before using it.
                    listener.confirmaAddList(isAddAssistantGoogle.isChecked(),contentAssistantGoogleBeforeMedia.getText().toString());
                }
            });
        } else {
            btnExit.setVisibility(View.GONE);
            btnComplete.setVisibility(View.GONE);
        }
        // The text field follows the checkbox. Until the checkbox first changes, its visibility is
        // whatever the layout sets.
        isAddAssistantGoogle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    contentAssistantGoogleBeforeMedia.setVisibility(View.GONE);
                }else{
                    contentAssistantGoogleBeforeMedia.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface AddListMediaInteface extends DialogInteface {
        /**
         * isAdd is the checkbox state; the second argument is the raw text of the field, which may
         * be empty.
         */
        void confirmaAddList(boolean isAdd, String contentAssistantGoogleBeforeMedia);
    }

}
