/*
 * General message dialog with an optional title, an optional icon chosen by ICONTYPE, a content
 * text and up to two buttons. The constructor and the setLeftButton and setRightButton calls only
 * store values. onStart looks up the views and applies those values, so buttons must be set before
 * the dialog starts. A button appears only if it has a listener, and a click dismisses the dialog
 * before calling that listener.
 */
package assistant.plan.com.editconversation.Dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.common.Dialog.BaseDialogFragment;

public class NoticeDialog extends BaseDialogFragment {
    /**
     * Indexed by ICONTYPE.ordinal(), so the order must match the enum: INFO takes the first entry
     * and ERROR the fifth. An enum value added without a matching entry here would throw
     * ArrayIndexOutOfBoundsException in onStart.
     */
    private static int[] ICONIMAGE = {R.drawable.google_voice, R.drawable.icon_question, R.drawable.icon_warning,
            R.drawable.icon_success, R.drawable.icon_error};
    public enum ICONTYPE {INFO, QUESTION, WARNING, SUCCESS, ERROR}

    private NoticeDialogListener listener_left = null;
    private NoticeDialogListener listener_right = null;

    private String text_title = null;  //Tiêu đề của notice
    private String text_left, text_right, text_content;  //Text của button và nội dung
    private ICONTYPE icon_type = null;  //Cần set hay không?
    private ImageView icon, devider;
    private TextView title, text;
    private Button left, right;


    public NoticeDialog(ICONTYPE type, String title, String content) {
        icon_type = type;
        text_title = title;
        text_content = content;

        setScreenDialog(1f, 1f);
        setWrapDialog(false, true);
    }
    /**
     * txt is shown only when listener is non-null; a null listener hides the left button whatever
     * the text.
     */
    public void setLeftButton(String txt, NoticeDialogListener listener) {
        listener_left = listener;
        text_left = txt;
    }

    public void setRightButton(String txt, NoticeDialogListener listener) {
        listener_right = listener;
        text_right = txt;
    }

    @Override
    public void onStart() {
        super.onStart();

        title = (TextView) getView().findViewById(R.id.title);
        text = (TextView) getView().findViewById(R.id.text);
        left = (Button) getView().findViewById(R.id.left);
        right= (Button) getView().findViewById(R.id.right);
        icon = (ImageView) getView().findViewById(R.id.icon);

        //Nếu ko có title, ẩn title đi
        if (text_title == null){
            title.setVisibility(View.GONE);
            // The separator under the title is hidden along with it, so no line is left on its
            // own.
            getView().findViewById(R.id.divider_title).setVisibility(View.GONE);

        }else{
            title.setText(text_title);
        }
        //Ấn nút bên trái
        if (listener_left != null) {
            left.setText(text_left);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener_left.onClick();
                }
            });
        }else{
            left.setVisibility(View.GONE);
        }

        //Ấn nút bên phải
        if (listener_right != null) {
            right.setText(text_right);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener_right.onClick();
                }
            });
        }else{
            right.setVisibility(View.GONE);
        }

        // devider is never looked up from the layout, so it may be null
        if (devider != null && (listener_right == null || listener_left == null)) {
            devider.setVisibility(View.GONE);
        }

        // Without a type, the icon view is hidden instead of showing a default image.
        if (icon_type == null){
            icon.setVisibility(View.GONE);
        }else{
            icon.setImageResource(ICONIMAGE[icon_type.ordinal()]);
        }

        // The content is always applied; a null content leaves the text view empty.
        text.setText(text_content);
    }

    @Override
    public int getIdLayoutFragment() {
        return R.layout.dialog_notice;
    }

    public interface NoticeDialogListener{
        public void onClick();
    }
}
