/*
 * Lets the user pick a chat-bubble background color from a fixed palette and previews it on a
 * sample chat message. Callers configure it through the setters before showing it. onStart then
 * binds the views, builds the palette list from HelperSetup.LIST_HAXA_COLOR_BACK_GROUND_CHAT and
 * preselects the given color. Tapping a swatch recolors the preview through
 * updateColorBackGroundChoose. The complete button reports the chosen hex color and its matching
 * sample-text color to the listener. The static lookups pair each background color with the text
 * color at the same index in LIST_HAXA_COLOR_SAMPLE_TEXT_CHAT.
 */
package assistant.plan.com.setting.Dialog;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.common.CustomView.Colorpicker.ColorPal;
import assistant.plan.com.common.Dialog.BaseDialogFragment;
import assistant.plan.com.common.Dialog.DialogInteface;
import assistant.plan.com.common.Interface.ClickMultipleView;
import assistant.plan.com.common.ModelView.ListColorView;
import assistant.plan.com.helper.HelperSetup;
import assistant.plan.com.util.ComonUtils;

import java.util.ArrayList;

public class ChooseColorBackGroundDialog extends BaseDialogFragment {
    private static String TAG = ChooseColorBackGroundDialog.class.getSimpleName();

    protected Button left, right;
    private TextView mTextViewContentChat;
    private View mLayoutContentBackGroundChat;
    private String contentChatShow;
    private String hexaColorBackGroundChoose;
    protected ListColorView listColorView;
    /**
     * Decides both the preview bubble's alignment and which fallback color
     * updateColorBackGroundChoose uses.
     */
    private boolean isGravityContentChatLeft = true;

    /**
     * Also decides whether the exit and complete buttons appear at all: without a listener,
     * onStart hides both.
     */
    protected ChooseColorDialogListener listenerDialog;

    public interface ChooseColorDialogListener extends DialogInteface {
        void onClickComplete(String hexaColorBackGroundChoose, String colorTextSampleBackGround);
    }

    public ChooseColorBackGroundDialog() {
        /* Set default width and height */
        setScreenDialog(1.0f, 1.0f);
        setWrapDialog(false, true);
    }

    /**
     * The values set through these setters are only read in onStart, so they take effect the next
     * time the dialog starts.
     */
    public void setGravityContentChatLeft(boolean gravityContentChatLeft) {
        isGravityContentChatLeft = gravityContentChatLeft;
    }

    public void setContentChatShow(String contentChatShow) {
        this.contentChatShow = contentChatShow;
    }

    /**
     * Preselects this color on start. Matching ignores case and surrounding spaces, and a color
     * not in the palette falls back to the first swatch.
     */
    public void setHexaColorBackGroundChoose(String hexaColorBackGroundChoose) {
        this.hexaColorBackGroundChoose = hexaColorBackGroundChoose;
    }

    public void setListenerDialog(ChooseColorDialogListener listenerDialog) {
        this.listenerDialog = listenerDialog;
    }

    /**
     * Builds one unselected swatch per palette entry, in palette order, so a swatch position is
     * also an index into both color arrays; Color.parseColor throws on a malformed entry.
     */
    private ArrayList<ColorPal> listColorData() {
        ArrayList<ColorPal> dataColor = new ArrayList<>();
        for (String hexaColor : HelperSetup.LIST_HAXA_COLOR_BACK_GROUND_CHAT) {
            int color = Color.parseColor(hexaColor);
            ColorPal dataColorPal = new ColorPal(color, false);

            dataColor.add(dataColorPal);
        }

        return dataColor;
    }

    /**
     * Scans linearly and returns the first palette index whose entry equals the trimmed argument
     * ignoring case, or -1 when none does; for example " #ABCDEF" matches an entry "#abcdef". The
     * argument must not be null because it is trimmed first.
     */
    public static int findPositionColorTextSampleBackGround(String backgroundColor) {
        int findPosition = -1;
        for (int index = 0; index < HelperSetup.LIST_HAXA_COLOR_BACK_GROUND_CHAT.length; ++index) {
            if (backgroundColor.trim().toLowerCase().equals(HelperSetup.LIST_HAXA_COLOR_BACK_GROUND_CHAT[index].toLowerCase())) {
                findPosition = index;
                break;
            }
        }

        return findPosition;
    }

    public static String findColorTextSampleBackGround(String backgroundColor) {
        return findColorTextSampleBackGround(findPositionColorTextSampleBackGround(backgroundColor));
    }

    /**
     * Reads the sample-text array at the same index as the background palette. A -1 or any index
     * past its end is caught, so an unknown color yields the "#000000" default.
     */
    public static String findColorTextSampleBackGround(int position) {
        String colorTextSampleBackGround = "#000000";
        try {
            colorTextSampleBackGround = HelperSetup.LIST_HAXA_COLOR_SAMPLE_TEXT_CHAT[position];
        } catch (Exception e) {
            Log.e(TAG, "John colorTextSampleBackGround position = " + position + e.toString());
        }

        return colorTextSampleBackGround;
    }

    /**
     * Recolors the preview for a palette index: the background comes from the palette, with a
     * gravity-dependent default when the index is out of range, and the text color comes from the
     * matching sample-text entry. The text view is null-checked because it is only bound in
     * onStart.
     */
    private void updateColorBackGroundChoose(int index) {
        String hexasColor = isGravityContentChatLeft ? "#6592D3" : "#A09E9E";
        try {
            hexasColor = HelperSetup.LIST_HAXA_COLOR_BACK_GROUND_CHAT[index];
        } catch (Exception e) {
            // Keep the default color when the index is out of range
        }

        String colorTextSampleBackGround = findColorTextSampleBackGround(index);

        if (mTextViewContentChat != null) {
            mTextViewContentChat.setTextColor(Color.parseColor(colorTextSampleBackGround));
        }

        ComonUtils.changeColorBackGround(mLayoutContentBackGroundChat, hexasColor);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up again on every start, so the click handlers and the preview use the
        // current view hierarchy.
        RecyclerView listColor = getView().findViewById(R.id.list_color_choose);
        left = getView().findViewById(R.id.dialog_choose_color_exit);
        right = getView().findViewById(R.id.dialog_choose_color_complete);
        mTextViewContentChat = getView().findViewById(R.id.content_chat);
        mLayoutContentBackGroundChat = getView().findViewById(R.id.layout_content_chat);

        if (contentChatShow != null) {
            mTextViewContentChat.setText(contentChatShow);
        }

        try {
            LinearLayout layoutDemoChatContent = getView().findViewById(R.id.layout_demo_chat);
            if (isGravityContentChatLeft) {
                layoutDemoChatContent.setGravity(Gravity.LEFT);
            } else {
                layoutDemoChatContent.setGravity(Gravity.RIGHT);
            }
        } catch (Exception e) {
            Log.e(TAG, "John not set gravity for layout view demo " + e.toString());
        }

        // The list is built once per instance, so a later onStart keeps the user's current pick.
        // getActivity() gives the context on every API level.
        if (listColorView == null) {
            listColorView = new ListColorView(getActivity(), listColor, listColorData());
            listColorView.setPositonColorChooseDefault();

            // Each swatch tap only updates the preview; nothing reaches the listener until the
            // complete button.
            ClickMultipleView listenerClickColorView = new ClickMultipleView() {
                @Override
                public void onClickView(View view, int position) {
                    updateColorBackGroundChoose(position);
                }
            };

            listColorView.addListenerMultipleClick(listenerClickColorView);
        }

        if (listenerDialog != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    /* Callback to exit button */
                    listenerDialog.onClickExit();
                }
            });

            /* Set action for buttonDialog */
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // Masks off the alpha byte and prints six uppercase hex digits, so 0xFF12AB34
                    // becomes "#12AB34". The lookup below lowercases both sides, so the case
                    // difference from the palette entries does not matter.
                    String hexaColorBackGroundChoose = String.format("#%06X", (0xFFFFFF & listColorView.getColorIntChoose()));
                    Log.d(TAG, "John hexaColorBackGroundChoose = " + hexaColorBackGroundChoose);
                    String colorTextSampleBackGround = findColorTextSampleBackGround(hexaColorBackGroundChoose);
                    listenerDialog.onClickComplete(hexaColorBackGroundChoose, colorTextSampleBackGround);
                }
            });
        } else {
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        }

        // Runs after listColorView exists, since setPositonColorChoose below needs it. The preview
        // and the list selection are both moved to the same position.
        if (hexaColorBackGroundChoose != null) {
            int findPosition = findPositionColorTextSampleBackGround(hexaColorBackGroundChoose);

            if (findPosition < 0) {
                findPosition = 0;
            }

            updateColorBackGroundChoose(findPosition);
            listColorView.setPositonColorChoose(findPosition);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the caller's listener and the list's resources before the base class tears the
        // fragment down.
        if (listenerDialog != null) {
            listenerDialog = null;
        }

        if (listColorView != null) {
            listColorView.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public int getIdLayoutFragment() {
        return R.layout.dialog_choose_color_back_ground;
    }
}
