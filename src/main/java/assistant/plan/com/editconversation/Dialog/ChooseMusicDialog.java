/*
 * Dialog that lets the user pick one media item and hands it to a ChooseMediaListener.
 * ListMediaPlay fills the RecyclerView and gets this dialog as its ActionMode. Calls to
 * requestChangeActionMode then enable the complete button only in the chosen-item mode. The list
 * is created once in onStart and released in onDestroy. The listener must be set before onStart,
 * or both buttons are hidden.
 */
package assistant.plan.com.editconversation.Dialog;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import assistant.plan.com.R;
import assistant.plan.com.common.Dialog.BaseDialogFragment;
import assistant.plan.com.common.Dialog.DialogInteface;
import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.editconversation.ModelView.ListMediaPlay;
import assistant.plan.com.entity.MediaPlay;
import assistant.plan.com.util.ComonUtils;

public class ChooseMusicDialog extends BaseDialogFragment implements ActionInterface.ActionMode{

    private ChooseMediaListener mediaListener;
    private Button btnExit;
    private Button btnComplete;
    private ListMediaPlay mListMediaPlay;


    public ChooseMusicDialog() {
        setScreenDialog(1f, 0.68f);
    }



    public void setMediaListener(ChooseMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public int getIdLayoutFragment() {
        return R.layout.dialog_choose_media_play;
    }

    @Override
    public void onStart() {
        super.onStart();
        RecyclerView listView = (RecyclerView) getView().findViewById(R.id.list_media_play);
        // The null check keeps onStart from rebuilding the list each time it runs again. Below API
        // 23, no ListMediaPlay is attached to the RecyclerView.
        if(mListMediaPlay == null && Build.VERSION.SDK_INT >= 23)
            mListMediaPlay = new ListMediaPlay(getContext(),listView,this);

        btnExit = (Button) getView().findViewById(R.id.dialog_choose_media_exit);
        btnComplete = (Button) getView().findViewById(R.id.dialog_choose_media_complete);

        if (mediaListener != null) {

            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    mediaListener.onClickExit();
                }
            });
            btnComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    mediaListener.chooseMedia(mListMediaPlay.getMediaChoose());
                }
            });

            // Both modes are routed through the same switch used by the list, so the starting
            // state and later updates share one code path.
            requestChangeActionMode(ComonUtils.ACTION_MODE_DIALOG_MUSIC_HAVE_NOT_CHOOSE_ITEM);

        } else {
            btnExit.setVisibility(View.GONE);
            btnComplete.setVisibility(View.GONE);
        }
        // Runs on every onStart, even without a listener. The complete button starts disabled each
        // time until requestChangeActionMode is called with the chosen-item mode.
        setUpStateButtonComplete(false);
    }


    private void setUpStateButtonComplete(boolean enabled){
        btnComplete.setEnabled(enabled);
        // The alpha of 0.46 dims the disabled button; full opacity shows it can be tapped.
        btnComplete.setAlpha(enabled ? 1f : 0.46f);
    }

    @Override
    public void requestChangeActionMode(int actionModeShowData) {
        // Any other mode value leaves the button unchanged.
        switch (actionModeShowData){
            case ComonUtils.ACTION_MODE_DIALOG_MUSIC_HAVE_NOT_CHOOSE_ITEM:
                    setUpStateButtonComplete(false);
                break;
            case ComonUtils.ACTION_MODE_DIALOG_MUSIC_HAVE_CHOOSE_ITEM:
                setUpStateButtonComplete(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The list is released and cleared before super.onDestroy, so a later onStart would build
        // a new one.
        if(mListMediaPlay != null)  {
            mListMediaPlay.onDestroy();
            mListMediaPlay= null;
        }
        super.onDestroy();
    }


    public  interface ChooseMediaListener extends DialogInteface {
        void chooseMedia(MediaPlay mediaplay);
    }


}
