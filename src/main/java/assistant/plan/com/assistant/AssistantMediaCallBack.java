/*
 * Contracts between a media player and its caller: PlayMedia starts or pauses playback of a
 * MediaPlay, and ObserverMedia hears when it finishes or why it failed.
 */
package assistant.plan.com.assistant;

import android.support.annotation.NonNull;

import assistant.plan.com.entity.MediaPlay;

public interface AssistantMediaCallBack {
    interface PlayMedia {
        void onPlayMedia(@NonNull MediaPlay mediaPlay,  ObserverMedia observerMedia);

        void pausePlayMediaNow();
    }

    interface ObserverMedia {
        /**
         * MyAssistantMedia sends MEDIA_NOT_COMPARE when an item fails its check or URI step, and
         * ERROR_SYSTEM_SET_DATA_SOURCE when the player rejects the track URI.
         */
        enum CODE_ERROR_MEDIA {
            MEDIA_NOT_COMPARE, ERROR_SYSTEM_SET_DATA_SOURCE
        }

        void errorPlayMedia(MediaPlay mediaPlay, CODE_ERROR_MEDIA code_error_media);

        /**
         * MyAssistantMedia passes null here rather than the finished item.
         */
        void finishPlayMedia(MediaPlay mediaPlay);
    }
}
