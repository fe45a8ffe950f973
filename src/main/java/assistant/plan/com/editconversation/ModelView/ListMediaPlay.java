/*
 * Shows the media list from ComonUtils.getListMediaPlay in a RecyclerView and keeps two separate
 * single selections in the adapter: the row whose sound is playing and the chosen row, each -1
 * when none. Taps on the play button toggle or switch playback through a lazily created
 * MyAssistantMedia. Taps on the row toggle the choice and tell the ActionMode callback whether a
 * row is chosen. getMediaChoose returns the chosen MediaPlay, and onDestroy releases the adapter
 * and player.
 */
package assistant.plan.com.editconversation.ModelView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import assistant.plan.com.R;
import assistant.plan.com.assistant.AssistantMediaCallBack;
import assistant.plan.com.assistant.MyAssistantMedia;
import assistant.plan.com.common.Adapter.BaseSounderApdater;
import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.common.Interface.ClickMultipleView;
import assistant.plan.com.common.ModelView.RecyclerViewNotClick;
import assistant.plan.com.editconversation.Adapter.AssistantMediaAdapter;
import assistant.plan.com.entity.MediaPlay;
import assistant.plan.com.util.ComonUtils;

import java.util.ArrayList;

public class ListMediaPlay extends RecyclerViewNotClick implements ClickMultipleView {
    protected ActionInterface.ActionMode mActionMode;
    protected BaseSounderApdater assistantMediaAdapter;
    private ArrayList<MediaPlay> mListMediaPlays;
    private MyAssistantMedia myAssistantMedia;


    public ListMediaPlay(Context context, RecyclerView recyclerView, ActionInterface.ActionMode requestActionModeListener) {
        super(context, recyclerView);
        this.mActionMode = requestActionModeListener;
        initControl(context);
    }


    @Override
    protected void initControl(Context context) {

        // The list and adapter are created only when no adapter exists, while the layout manager
        // and divider are set on every call.
        if (assistantMediaAdapter == null) {
            mListMediaPlays = ComonUtils.getListMediaPlay(context);
            assistantMediaAdapter = new AssistantMediaAdapter(context, mListMediaPlays, this);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setAdapter(assistantMediaAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
        setupDevider(R.drawable.devider_item_list_conversation);
    }

    @Override
    public void onClickView(View view, int position) {
        switch (view.getId()) {
            case R.id.button_play_sound:
                int soundOldPlay = assistantMediaAdapter.getPositionSoundPlay();
                // Tapping the playing row again clears the marker and pauses. Tapping another row
                // moves the marker, redraws both the old and new rows and starts that sound; with
                // row 2 playing, tapping row 4 refreshes rows 4 and 2.
                if (soundOldPlay == position) {
                    assistantMediaAdapter.setPositionSoundPlay(-1);
                    assistantMediaAdapter.notifyItemChanged(position);
                    requestTurnOffSound();
                } else {
                    assistantMediaAdapter.setPositionSoundPlay(position);
                    assistantMediaAdapter.notifyItemChanged(position);
                    if (soundOldPlay >= 0) {
                        assistantMediaAdapter.notifyItemChanged(soundOldPlay);
                    }
                    requestTurnOnSound(position);
                }
                break;
            case R.id.view_click_choose_item:
                int positionItemOld = assistantMediaAdapter.getPositionItemChoose();
                // The chosen row uses the same toggle: re-tapping it clears the choice and reports
                // HAVE_NOT_CHOOSE_ITEM, and any other row becomes the choice and reports
                // HAVE_CHOOSE_ITEM.
                if (positionItemOld == position) {
                    if (mActionMode != null) {
                        mActionMode.requestChangeActionMode(ComonUtils.ACTION_MODE_DIALOG_MUSIC_HAVE_NOT_CHOOSE_ITEM);
                    }
                    assistantMediaAdapter.setPositionItemChoose(-1);
                    assistantMediaAdapter.notifyItemChanged(position);

                } else {
                    if (mActionMode != null) {
                        mActionMode.requestChangeActionMode(ComonUtils.ACTION_MODE_DIALOG_MUSIC_HAVE_CHOOSE_ITEM);
                    }
                    assistantMediaAdapter.setPositionItemChoose(position);
                    assistantMediaAdapter.notifyItemChanged(position);
                    if (positionItemOld >= 0) {
                        assistantMediaAdapter.notifyItemChanged(positionItemOld);
                    }
                }
                break;
        }


    }

    public MediaPlay getMediaChoose() {
        if (assistantMediaAdapter instanceof AssistantMediaAdapter) {
            // Null is returned unless the adapter is an AssistantMediaAdapter.
            return ((AssistantMediaAdapter) assistantMediaAdapter).getMediaPosition(assistantMediaAdapter.getPositionItemChoose());
        }
        return null;
    }

    protected void requestTurnOffSound() {
        if (myAssistantMedia == null) {
            // The player is created on first use, even when the call only pauses.
            myAssistantMedia = new MyAssistantMedia(mContext);
        }
        myAssistantMedia.pausePlayMediaNow();
    }

    protected void requestTurnOnSound(final int position) {
        // Playback is skipped when the media list was not loaded.
        if (mListMediaPlays != null) {
            if (myAssistantMedia == null) {
                myAssistantMedia = new MyAssistantMedia(mContext);
            }
            myAssistantMedia.onPlayMedia(mListMediaPlays.get(position), new AssistantMediaCallBack.ObserverMedia() {
                @Override
                public void finishPlayMedia(MediaPlay mediaPlay) {
                    int old = assistantMediaAdapter.getPositionSoundPlay();
                    // The marker is cleared only if it still points at the row that started. If
                    // the user switched from row 2 to row 4 before row 2 finished, row 4 stays
                    // marked.
                    if (position == old) {
                        assistantMediaAdapter.setPositionSoundPlay(-1);
                        assistantMediaAdapter.notifyItemChanged(old);
                    }
                }

                @Override
                public void errorPlayMedia(MediaPlay mediaPlay, AssistantMediaCallBack.ObserverMedia.CODE_ERROR_MEDIA code_error_media) {
                    // nothing plays, so the row is unmarked as at the end
                    finishPlayMedia(mediaPlay);
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        if (assistantMediaAdapter != null) {
            assistantMediaAdapter.onDestroy();
            // The adapter is nulled so a later initControl would build a new one; the player is
            // destroyed, but its field keeps the reference.
            assistantMediaAdapter = null;
        }
        if (myAssistantMedia != null) {
            myAssistantMedia.onDestroy();
        }
        super.onDestroy();
    }
}
