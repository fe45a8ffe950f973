/*
 * Plays a single device audio track, chosen by its MediaStore id, through one MediaPlayer.
 * onPlayMedia resets the player, points it at the track URI and prepares it asynchronously.
 * onPrepared then starts playback, and onCompletion notifies the observer stored by the last
 * onPlayMedia call. onDestroy releases the player, and the next onPlayMedia creates a new one.
 */
package assistant.plan.com.assistant;

import android.content.ContentUris;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;

import assistant.plan.com.common.ModelView.BaseViewModelActivity;
import assistant.plan.com.entity.MediaPlay;

public class MyAssistantMedia extends BaseViewModelActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, AssistantMediaCallBack.PlayMedia {
    private static final String TAG = "MyAssistantMedia";

    protected MediaPlayer player;
    /**
     * Replaced on each onPlayMedia call, so only the latest caller hears about completion or
     * errors.
     */
    private AssistantMediaCallBack.ObserverMedia mObserverMedia;

    public MyAssistantMedia(Context mContext) {
        super(mContext);
        initMusicPlayer();
    }

    /**
     * The partial wake lock keeps the CPU running while audio plays with the screen off. Listeners
     * are registered once, pointing at this object, when the player is created.
     */
    public void initMusicPlayer() {
        if (player == null) {
            this.player = new MediaPlayer();
            player.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        }
    }

    @Override
    protected void initControl(Context context) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The observer receives null rather than the finished item, because the item is not kept.
        if (mObserverMedia != null) {
            //finish
            mObserverMedia.finishPlayMedia(null);
        }

        if (player.getCurrentPosition() == 0) {
            mp.reset();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "Corin onError mp " + mp.toString());

        //call reset player
        mp.reset();

        // Returning false after the reset makes MediaPlayer call onCompletion, so the observer
        // also gets finishPlayMedia after an error.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        //start playback
        mp.start();

        startNotificaiton();
    }

    private void startNotificaiton() {
    }

    @Override
    public void onPlayMedia(@NonNull MediaPlay mediaPlay, AssistantMediaCallBack.ObserverMedia observerMedia) {
        mObserverMedia = observerMedia;
        initMusicPlayer();
        // The reset returns the player to the idle state, which setDataSource requires when an
        // earlier track was loaded.
        player.reset();

        if (!checkExistMediaPlay(mediaPlay)) {
            //not compare. return
            if (mObserverMedia != null) {
                mObserverMedia.errorPlayMedia(mediaPlay, AssistantMediaCallBack.ObserverMedia.CODE_ERROR_MEDIA.MEDIA_NOT_COMPARE);
            }
            return;
        }

        long currSong = mediaPlay.getId();
        // For example, id 42 becomes the external audio content URI ending in /42.
        Uri trackUri = ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                currSong);

        if (trackUri == null) {
            if (mObserverMedia != null) {
                mObserverMedia.errorPlayMedia(mediaPlay, AssistantMediaCallBack.ObserverMedia.CODE_ERROR_MEDIA.MEDIA_NOT_COMPARE);
            }
        }

        try {
            // On failure the observer gets ERROR_SYSTEM_SET_DATA_SOURCE and preparation is
            // skipped.
            player.setDataSource(mContext, trackUri);
        } catch (Exception e) {
            Log.e("MUSIC SERVICE", "Corin Error Setting data source" + e.toString());
            if (mObserverMedia != null) {
                mObserverMedia.errorPlayMedia(mediaPlay, AssistantMediaCallBack.ObserverMedia.CODE_ERROR_MEDIA.ERROR_SYSTEM_SET_DATA_SOURCE);
            }
            return;
        }

        // Playback starts later, in onPrepared, once preparation completes.
        player.prepareAsync();
    }

    @Override
    public void pausePlayMediaNow() {
        // The isPlaying check skips the pause when the player is not playing.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    private boolean checkExistMediaPlay(@NonNull MediaPlay mediaPlay) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Setting the field to null lets initMusicPlayer build a fresh player on the next play
            // request.
            player.stop();
            player.release();
            player = null;
        }
    }
}
