/*
 * Runs a scripted conversation as a bound Android service, stepping through a list of Chat rows.
 * Each row is spoken by text to speech, played as media, shown as an auto-advancing countdown, or
 * left for the user to answer. A client binds, calls requestInitService to build the players and
 * the position handler, sets a Conversation, then requests positions. Every step goes through a
 * Handler whose message what value is the row index, and requestExcuteNextChatOfService runs that
 * row. While an activity callback is attached and marked connected, the service reports each row's
 * start, progress, finish or error to it; otherwise it posts the next index itself and shows a
 * notification with previous, next, play/pause and loop controls. mPositionChatExcute, isRunning
 * and mIsLoopChat are shared by the player callbacks, the notification layout and those controls.
 */
package assistant.plan.com.conversation.assistantservice;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import assistant.plan.com.R;
import assistant.plan.com.assistant.AssistantGoogleCallBack;
import assistant.plan.com.assistant.AssistantMediaCallBack;
import assistant.plan.com.assistant.DataSetupTextToSpeak;
import assistant.plan.com.assistant.MyAssistantMedia;
import assistant.plan.com.assistant.MyAssistantSpeech;
import assistant.plan.com.conversation.Activity.ConversationOnlineActivity;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.entity.Conversation;
import assistant.plan.com.entity.DataChatView;
import assistant.plan.com.entity.MediaPlay;
import assistant.plan.com.helper.HelperAssistant;
import assistant.plan.com.helper.HelperEntity;
import assistant.plan.com.helper.PrefManager;
import assistant.plan.com.home.Activity.HomeActivity;
import assistant.plan.com.notification.NotificationService;
import assistant.plan.com.util.ComonUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ChatService extends NotificationService {
    String TAG = ChatService.class.getSimpleName();
    /**
     * True while playback should go on; set by requestInitService and by each excuteChat, cleared
     * by a pause from the notification and in onDestroy. It gates the background advance after
     * speech and picks the play/pause icon.
     */
    private boolean isRunning = false;
    private final IBinder chatBind = new MyChatBinder();
    private CallBackChatService.ActivityChat mActivityChatCallBack;
    private MyAssistantSpeech myAssistantSpeech;
    private MyAssistantMedia myAssistantMedia;
    private boolean mIsInitSuccess = false;
    /**
     * Starts true, so an attached callback counts as a foreground activity until
     * setActivityConnected(false) is called.
     */
    private boolean mActivityConnected = true;
    /**
     * Index into mListChat of the row being played; set only in requestExcuteNextChatOfService,
     * and the base for every +1 and -1 step.
     */
    private int mPositionChatExcute = 0;
    /**
     * Tick interval in milliseconds for the auto-advance countdown and for the elapsed time
     * reported to the activity.
     */
    public static final int MILIS_UPDATE_LAYOUT_ITEM = 100;
    private Conversation mConversation;
    private CountDownTimer mCountDownTimerAutoChat;
    private CountDownTimer mCountDownTimerUserWaitUserSpeak;
    private boolean mIsLoopChat = false;
    private Handler mHandlerExcuteChatPosition;
    /**
     * Playback list taken from the conversation in setConversation; null until then and after
     * onDestroy.
     */
    private ArrayList<Chat> mListChat;
    private PrefManager mPrefManager;
    /**
     * Both flags default to true and are overwritten from the bind extras; when one is false,
     * requestInitService skips creating that player.
     */
    private boolean mIsNeedInitMedia = true;
    private boolean mIsNeedInitGoogleTalk = true;
    /**
     * Marker passed to sendToActivityAddChat to report the end row instead of the row at the
     * current index; any other value, such as the 0 used by excuteChat, means the current row.
     */
    private final int TYPE_MESSAGE_ADD_CHAT_THE_END = 6869;

    /**
     * Seconds the service waits at a user-answer row when running without an activity before it
     * moves on; 8 gives an 8000 ms timer.
     */
    private int timeDelayUserTalk = 8;

    public void setTimeDelayUserTalk(int timeDelayUserTalk) {
        this.timeDelayUserTalk = timeDelayUserTalk;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "Ilsa service onBind");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mIsNeedInitMedia = bundle.getBoolean("turn_off_media_in_service", true);
            mIsNeedInitGoogleTalk = bundle.getBoolean("turn_off_google_in_service", true);
            Log.d(TAG, "Ilsa onBind bundle != null");
        }
        Log.d(TAG, "Ilsa onBind ChatService mIsNeedInitMedia = " + mIsNeedInitMedia + " mIsNeedInitGoogleTalk = " + mIsNeedInitGoogleTalk);
        return chatBind;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "Ilsa onUnbind");
        super.onUnbind(intent);
        return true;
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        super.onStartCommand(startIntent, flags, startId);
        return START_NOT_STICKY;
    }

    /**
     * Must run before any position is requested. It creates the media player and speech engine
     * once each, as the bind switches allow, and the handler that every request posts to. Init
     * success arrives later through onFinishInitSuccess when speech is used, or at once when it is
     * not.
     */
    public void requestInitService() {
        isRunning = true;
        if (myAssistantMedia == null && mIsNeedInitMedia) {
            myAssistantMedia = new MyAssistantMedia(getApplicationContext());
        }
        initPrefab();
        // A saved locale is used as is; without one the device default is used and, once the
        // engine starts, stored so later runs find it saved.
        Locale mLocale = mPrefManager.getLocalLanguageSpeechSaved();
        final Locale finalLocale;
        final boolean finalISavedSetupLanguageLocale;
        if (mLocale == null) {
            finalISavedSetupLanguageLocale = false;
            finalLocale = Locale.getDefault();
        } else {
            finalLocale = mLocale;
            finalISavedSetupLanguageLocale = true;
        }
        if (myAssistantSpeech == null) {
            if (mIsNeedInitGoogleTalk) {
                myAssistantSpeech = new MyAssistantSpeech(getApplicationContext(), finalLocale, new AssistantGoogleCallBack() {
                    @Override
                    public void onMissDataAssistant() {
                        Log.d(TAG, "Ilsa onMissDataAssistant");
                        if (mActivityChatCallBack != null) {
                            mActivityChatCallBack.onMissDataAssistant();
                        }
                    }

                    @Override
                    public void errorInitTextToSpeak() {
                        Log.d(TAG, "Ilsa errorInitTextToSpeak");
                        if (mActivityChatCallBack != null) {
                            mActivityChatCallBack.errorInitTextToSpeak();
                        }
                    }

                    @Override
                    public void onFinishInitSuccess() {
                        Log.d(TAG, "Ilsa onFinishInitSuccess");
                        mIsInitSuccess = true;
                        if (mActivityChatCallBack != null) {
                            mActivityChatCallBack.onFinishInitSuccess();
                        }
                        if (!finalISavedSetupLanguageLocale) {
                            mPrefManager.setKeyLanguage(finalLocale);
                        }
                    }
                });
                // the engine starts at the saved speed, applied with the language once it is ready
                myAssistantSpeech.setDataSetupTextToSpeak(new DataSetupTextToSpeak(finalLocale,
                        HelperAssistant.getValueSpeed(mPrefManager.getValueSpeedSeekBarLanguage())));
            } else {
                // Without the speech engine nothing asynchronous has to finish, so playback is
                // unlocked right away.
                mIsInitSuccess = true;
                if (mActivityChatCallBack != null) {
                    mActivityChatCallBack.onFinishInitSuccess();
                }
            }
        }
        // Creating the handler here, on the calling thread, ties it to that thread's Looper; the
        // background callbacks that post without creating it first rely on this.
        initHandlerExcuteChatPosition();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Ilsa onCreate ChatService");
    }

    public boolean isRunning() {
        return isRunning;
    }

    public boolean isInitSuccess() {
        return mIsInitSuccess;
    }

    public boolean isLoopChat() {
        return mIsLoopChat;
    }

    public void setIsLoopChat(boolean isLoopChat) {
        mIsLoopChat = isLoopChat;
    }

    /**
     * Lets an attached activity switch the service to background behaviour; false makes
     * checkIsServiceRunBackGroundAndNotHaveActivity report background.
     */
    public void setActivityConnected(boolean activityConnected) {
        mActivityConnected = activityConnected;
    }

    public MyAssistantSpeech getMyAssistantSpeech() {
        return myAssistantSpeech;
    }

    /**
     * Binder returned from onBind so a client in the same process can reach this service instance
     * directly.
     */
    public class MyChatBinder extends Binder {
        public ChatService getService() {
            return ChatService.this;
        }
    }

    public Conversation getConversation() {
        return mConversation;
    }

    /**
     * Keeps the list returned by HelperAssistant.cloneListChat as the playback list; a null
     * conversation leaves the previous list and position in place.
     */
    public void setConversation(Conversation mConversation) {
        this.mConversation = mConversation;
        if (mConversation != null) {
            mListChat = HelperAssistant.cloneListChat(mConversation.getListChat());
        }
    }

    public void addActivityChatCallBack(CallBackChatService.ActivityChat chatCallBack) {
        mActivityChatCallBack = chatCallBack;
    }

    /**
     * True when the current index is the last row, e.g. size 4 and index 3; the list must already
     * be set.
     */
    public boolean checkIsPositionFinish() {
        return (mPositionChatExcute == (mListChat.size() - 1));
    }

    /**
     * Range check on the current index before a row is read; fromCall only labels the log line.
     * With 3 rows, indexes 0 to 2 pass and -1 or 3 fail.
     */
    private boolean checkConditionExcuteHandler(String fromCall) {
        if (mPositionChatExcute < 0 || mListChat == null || mPositionChatExcute >= mListChat.size()) {
            Log.e(TAG, "Ilsa not enough excute chat because mPositionChatExcute " + mPositionChatExcute + (mListChat == null ? " mListChat == null " : " size = mListChat.size" + mListChat.size()) + " from call method " + fromCall);
            return false;
        }
        return true;
    }

    /**
     * Tells a foreground activity that a row has started. With the end marker it sends a fresh end
     * row with the current index; otherwise it sends the row at the current index after the range
     * check. In background nothing is sent.
     */
    private void sendToActivityAddChat(int typeSend) {
        if (typeSend == TYPE_MESSAGE_ADD_CHAT_THE_END) {
            if (!checkIsServiceRunBackGroundAndNotHaveActivity()) {
                mActivityChatCallBack.beginExcuteChat(createChatTheEnd(), mPositionChatExcute);
            }
        } else {
            if (checkIsServiceRunBackGroundAndNotHaveActivity()) {
                return;
            } else {
                if (!checkConditionExcuteHandler("initHandler")) {
                    return;
                }
            }
            Chat chat = mListChat.get(mPositionChatExcute);
            mActivityChatCallBack.beginExcuteChat(chat, mPositionChatExcute);
        }
    }

    /**
     * Creates the handler only once. Each message's what value is the row index to run, so
     * advancing is queued and the callback that triggered it returns before the next row starts.
     */
    private void initHandlerExcuteChatPosition() {
        if (mHandlerExcuteChatPosition == null) {
            mHandlerExcuteChatPosition = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int positionChat = msg.what;
                    requestExcuteNextChatOfService(positionChat);
                }
            };
        }
    }

    private void initPrefab() {
        if (mPrefManager == null) {
            mPrefManager = new PrefManager(getBaseContext());
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        Log.d(TAG, "Ilsa unbindService");
        super.unbindService(conn);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
        stopCountDowntAutoChat();
        if (mCountDownTimerUserWaitUserSpeak != null) {
            mCountDownTimerUserWaitUserSpeak.cancel();
        }
        if (mActivityChatCallBack != null) {
            mActivityChatCallBack = null;
        }
        if (myAssistantMedia != null) {
            myAssistantMedia.onDestroy();
        }
        if (myAssistantSpeech != null) {
            myAssistantSpeech.onDestroy();
        }
        if (mListChat != null) {
            mListChat = null;
        }
        if (mPrefManager != null) {
            mPrefManager.onDestroy();
            mPrefManager = null;
        }
    }

    /**
     * Cancels only the auto-advance timer; the user-wait timer keeps running.
     */
    public void stopCountDowntAutoChat() {
        if (mCountDownTimerAutoChat != null) {
            mCountDownTimerAutoChat.cancel();
        }
    }

    /**
     * Auto-advance row: counts down the row's delay in seconds (3 gives 3000 ms) and reports
     * elapsed time to the activity about every 100 ms so it can draw progress. A new timer
     * replaces any running one.
     */
    private void excuteChatAutoNext(final Chat chatNeedExcute) {
        long timeDelay = chatNeedExcute.getTimeDelayToNextChat() * 1000;
        Log.d(TAG, "Ilsa excuteChatAutoNext timeDelay = " + timeDelay);
        // One-element array so the anonymous timer can add to the count; it grows by 100 on each
        // tick and once more on finish.
        final int[] timeExcuted = new int[]{0};
        if (mCountDownTimerAutoChat != null) {
            mCountDownTimerAutoChat.cancel();
        }
        mCountDownTimerAutoChat = new CountDownTimer(timeDelay, MILIS_UPDATE_LAYOUT_ITEM) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeExcuted[0] += MILIS_UPDATE_LAYOUT_ITEM;
                if (!checkIsServiceRunBackGroundAndNotHaveActivity()) {
                    mActivityChatCallBack.updateStateAutoChat(chatNeedExcute, timeExcuted[0]);
                }
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "Ilsa mCountDownTimerAutoChat onFinish = ");
                timeExcuted[0] += MILIS_UPDATE_LAYOUT_ITEM;
                // In foreground the activity is told the row finished and decides the next step;
                // in background the service queues the next index itself.
                if (!checkIsServiceRunBackGroundAndNotHaveActivity()) {
                    mActivityChatCallBack.updateStateAutoChat(chatNeedExcute, timeExcuted[0]);
                    mActivityChatCallBack.finishExcuteChat(chatNeedExcute, mPositionChatExcute);
                } else {
                    initHandlerExcuteChatPosition();
                    mHandlerExcuteChatPosition.sendEmptyMessage(mPositionChatExcute + 1);
                }
                timeExcuted[0] = 0;
                mCountDownTimerAutoChat.cancel();
            }
        };
        mCountDownTimerAutoChat.start();
    }

    private void excuteChatUserNeedTalk(final Chat chatNeedExcute) {
        // Only waits for the user when running in the background without an activity
        if (!checkIsServiceRunBackGroundAndNotHaveActivity()) {
            return;
        }
        // Seconds to milliseconds; a negative setting is clamped to 0 so the timer finishes at
        // once, e.g. -2 becomes -2000 and then 0.
        long timeDelayUserSpeak = timeDelayUserTalk * 1000L;
        if (timeDelayUserSpeak < 0) {
            timeDelayUserSpeak = 0;
        }
        Log.d(TAG, "Ilsa excuteChatUserNeedTalk timeDelayUserSpeak = " + timeDelayUserSpeak);
        if (mCountDownTimerUserWaitUserSpeak != null) {
            mCountDownTimerUserWaitUserSpeak.cancel();
        }
        // The interval equals the duration, so the timer acts as a single delay and onTick has
        // nothing to do.
        mCountDownTimerUserWaitUserSpeak = new CountDownTimer(timeDelayUserSpeak, timeDelayUserSpeak) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Log.d(TAG, "Ilsa mCountDownTimerUserWaitUserSpeak onFinish = ");
                // Checked again because an activity may have connected during the wait and taken
                // over the flow.
                if (checkIsServiceRunBackGroundAndNotHaveActivity()) {
                    initHandlerExcuteChatPosition();
                    mHandlerExcuteChatPosition.sendEmptyMessage(mPositionChatExcute + 1);
                }
            }
        };
        mCountDownTimerUserWaitUserSpeak.start();
    }

    /**
     * Media row: plays the row's media and, when it finishes or fails, reports to the activity in
     * foreground or queues the next index in background, so a failed media row does not halt
     * background playback. With no media player, per the bind switch, the row counts as an error.
     */
    private void excuteChatMediaPlay(final Chat chatNeedExcute) {
        if (myAssistantMedia != null) {
            myAssistantMedia.onPlayMedia(HelperEntity.getDetailMediaAssistantMedia(chatNeedExcute), new AssistantMediaCallBack.ObserverMedia() {
                @Override
                public void finishPlayMedia(MediaPlay mediaPlay) {
                    if (!checkIsServiceRunBackGroundAndNotHaveActivity()) {
                        mActivityChatCallBack.finishExcuteChat(chatNeedExcute, mPositionChatExcute);
                    } else {
                        mHandlerExcuteChatPosition.sendEmptyMessage(mPositionChatExcute + 1);
                    }
                }

                @Override
                public void errorPlayMedia(MediaPlay mediaPlay, CODE_ERROR_MEDIA code_error_media) {
                    if (!checkIsServiceRunBackGroundAndNotHaveActivity()) {
                        mActivityChatCallBack.excuteChatError(chatNeedExcute, mPositionChatExcute);
                    } else {
                        mHandlerExcuteChatPosition.sendEmptyMessage(mPositionChatExcute + 1);
                    }
                }
            });
        } else {
            if (!checkIsServiceRunBackGroundAndNotHaveActivity()) {
                mActivityChatCallBack.excuteChatError(chatNeedExcute, mPositionChatExcute);
            } else {
                mHandlerExcuteChatPosition.sendEmptyMessage(mPositionChatExcute + 1);
            }
        }
    }

    /**
     * True when no activity callback is attached or the activity was marked disconnected; this
     * decides between reporting to the activity and advancing inside the service.
     */
    private boolean checkIsServiceRunBackGroundAndNotHaveActivity() {
        if (mActivityChatCallBack == null || !mActivityConnected) {
            return true;
        }
        return false;
    }

    /**
     * Speech row: speaks the row's content and reports finish or error like the media row. In
     * background a finished utterance advances only while isRunning, so a pause from the
     * notification ends the chain there.
     */
    private void excuteChatGoogle(final Chat chatNeedExcute) {
        String contentNeedTalk = chatNeedExcute.getContent();
        if (myAssistantSpeech != null) {
            myAssistantSpeech.speak(contentNeedTalk, new AssistantGoogleCallBack.ObserverSpeaker() {
                @Override
                public void finishTalkText(String contentTalked) {
                    if (!checkIsServiceRunBackGroundAndNotHaveActivity()) {
                        mActivityChatCallBack.finishExcuteChat(chatNeedExcute, mPositionChatExcute);
                    } else {
                        if (isRunning) {
                            mHandlerExcuteChatPosition.sendEmptyMessage(mPositionChatExcute + 1);
                        }
                    }
                }

                @Override
                public void errorTalkText(String contentFailed) {
                    if (!checkIsServiceRunBackGroundAndNotHaveActivity()) {
                        mActivityChatCallBack.excuteChatError(chatNeedExcute, mPositionChatExcute);
                    } else {
                        mHandlerExcuteChatPosition.sendEmptyMessage(mPositionChatExcute + 1);
                    }
                }
            });
        } else {
            if (!checkIsServiceRunBackGroundAndNotHaveActivity()) {
                mActivityChatCallBack.excuteChatError(chatNeedExcute, mPositionChatExcute);
            } else {
                mHandlerExcuteChatPosition.sendEmptyMessage(mPositionChatExcute + 1);
            }
            Log.d(TAG, "Ilsa myAssistantSpeech == null ");
        }
    }

    /**
     * Runs one row by its type and then, except for the end row, tells the activity it started;
     * unknown types only send that start report. The end case returns so no start report for the
     * current index is sent as well.
     */
    private void excuteChat(Chat chatNeedExcute) {
        // Running any row marks playback as running, including the end row played when the list
        // runs out.
        isRunning = true;
        if (chatNeedExcute != null) {
            int type = chatNeedExcute.getTypeChat();
            switch (type) {
                case ComonUtils.GOOGLE_TALK: // system speaks with text to speech
                    excuteChatGoogle(chatNeedExcute);
                    break;
                case ComonUtils.USER_CHAT_WITH_VOICE_KEYPAD: // user answers with voice or keypad
                    excuteChatUserNeedTalk(chatNeedExcute);
                    break;
                case ComonUtils.ASSISTANT_MEDIA_VOICE: // media
                    excuteChatMediaPlay(chatNeedExcute);
                    break;
                case ComonUtils.USER_CHAT_WITH_AUTO_PLAY: // system chat advancing automatically
                    excuteChatAutoNext(chatNeedExcute);
                    break;
                case ComonUtils.USER_CHAT_SHOW_THE_END: // end of conversation
                    sendToActivityAddChat(TYPE_MESSAGE_ADD_CHAT_THE_END);
                    return;
            }
            sendToActivityAddChat(0);
        }
    }

    /**
     * Queues the row after the current one, e.g. from 2 to 3.
     */
    public void requestExcuteNextChatFromMyPosition() {
        initHandlerExcuteChatPosition();
        mHandlerExcuteChatPosition.sendEmptyMessage(mPositionChatExcute + 1);
    }


    /**
     * Once init has succeeded, runs the row at positionChat, making it the current index and
     * refreshing the notification first. A negative index wraps to the last row when looping or
     * clamps to 0 otherwise, e.g. -1 with 5 rows gives 4 or 0. An index at or past the end plays
     * the end row instead.
     */
    public void requestExcuteNextChatOfService(int positionChat) {
        Log.d(TAG, "Ilsa requestExcuteNextChatOfService positionChat = " + positionChat);
        if (mListChat != null) {
            if (positionChat < mListChat.size()) {
                if (positionChat < 0) {
                    if (mIsLoopChat) {
                        positionChat = mListChat.size() - 1;
                    } else {
                        positionChat = 0;
                    }
                }
                if (mIsInitSuccess) {
                    mPositionChatExcute = positionChat;
                    Chat nextChat = mListChat.get(mPositionChatExcute);
                    updateStatusNotification(nextChat);
                    excuteChat(nextChat);
                } else {
                    Log.e(TAG, "Ilsa requestExcuteNextChatOfService not success because mIsInitSuccess = "
                            + mIsInitSuccess + " mListChat.size = " + mListChat.size());
                }
            } else {
                // The end row leaves the current index unchanged. Looping then queues row 0;
                // otherwise, since excuteChat has just set isRunning, the play handler pauses
                // playback and redraws the notification with the play button.
                excuteChat(createChatTheEnd());
                if (mIsLoopChat) {
                    mHandlerExcuteChatPosition.sendEmptyMessage(0);
                } else {
                    if (isRunning) {
                        onClickPlayInNotificaiton();
                    }
                }
            }
        } else {
            Log.e(TAG, "Ilsa requestExcuteNextChatOfService not success because mListChat =  null");
        }
    }

    /**
     * Called when playback moves to background: a user-answer row started in foreground set no
     * wait timer, so the current index is queued again to start that timer now. Other row types
     * check the mode when they end and advance from there. The list must be set.
     */
    public void requestExcuteEcutedChatPostionNeedExcuteBackGround() {
        Log.d(TAG, "Ilsa call requestExcuteEcutedChatPostionNeedExcuteBackGround");
        Chat lastExcutedChat = null;
        if (mPositionChatExcute < mListChat.size()) {
            if (mPositionChatExcute >= 0) {
                lastExcutedChat = mListChat.get(mPositionChatExcute);
            }
        }
        if (lastExcutedChat == null) {
            return;
        }
        switch (lastExcutedChat.getTypeChat()) {
            case ComonUtils.USER_CHAT_WITH_VOICE_KEYPAD: // user answers with voice or keypad
                Log.d(TAG, "Ilsa call requestExcuteEcutedChatPostionNeedExcuteBackGround USER_CHAT_WITH_VOICE_KEYPAD");
                initHandlerExcuteChatPosition();
                mHandlerExcuteChatPosition.sendEmptyMessage(mPositionChatExcute);
                break;
        }
    }

    /**
     * Lets a client set the init flag directly; while it is false, requestExcuteNextChatOfService
     * runs no rows.
     */
    public void requestUpdateInistSuccess(boolean isInitSuccess) {
        this.mIsInitSuccess = isInitSuccess;
    }

    /**
     * Builds a row outside the list that only signals the end; running it never moves the current
     * index.
     */
    private Chat createChatTheEnd() {
        Chat chat = new Chat();
        // type 5 marks the end of the conversation
        chat.setTypeChat(ComonUtils.USER_CHAT_SHOW_THE_END);
        return chat;
    }

    /**
     * Notification text per row type: the spoken content, fixed strings for auto and user rows, or
     * the media title. Any exception, such as a null row, gives an empty string.
     */
    private String getContentChatShow(Chat currentChat) {
        try {
            int typeChat = currentChat.getTypeChat();
            switch (typeChat) {
                case ComonUtils.GOOGLE_TALK:
                    return currentChat.getContent();
                case ComonUtils.USER_CHAT_WITH_AUTO_PLAY:
                    return getResources().getString(R.string.notification_content_chat_system_auto);
                case ComonUtils.USER_CHAT_WITH_VOICE_KEYPAD:
                    return getResources().getString(R.string.notification_content_chat_user_voice);
                case ComonUtils.ASSISTANT_MEDIA_VOICE:
                    return HelperEntity.getDetailMediaAssistantMedia(currentChat).getTitle();
                default:
                    return currentChat.getContent();
            }
        } catch (Exception e) {
            return "";
        }
    }


    @Override
    protected void setUpLayoutNormal(RemoteViews status) {
        super.setUpLayoutNormal(status);
        try {
            Chat currentChat = mListChat.get(mPositionChatExcute);
            String title = mConversation != null ? mConversation.getTitle() : null;
            if (title == null) {
                title = "";
            }
            setUpNotification(status, title, getContentChatShow(currentChat));
            // While running the button shows stop with a pause label; when paused it shows play.
            if (isRunning) {
                status.setImageViewResource(R.id.view_click_notification_play, R.drawable.button_stop);
                status.setTextViewText(R.id.notification_text_play, getString(R.string.button_pause));
            } else {
                status.setImageViewResource(R.id.view_click_notification_play, R.drawable.controll_notification_play);
                status.setTextViewText(R.id.notification_text_play, getString(R.string.row_play));
            }
        } catch (Exception ex) {
            Log.e(TAG, "Ilsa Exception setUpLayoutNormal " + ex.toString());
        }

        try {
            int countUmantMax = 0;
            if (mListChat != null) {
                countUmantMax = mListChat.size();
            }
            // Shown 1-based: index 2 of 5 rows displays (3 / 5).
            String positionString = " (" + (mPositionChatExcute + 1) + " / " + countUmantMax + ") ";
            status.setTextViewText(R.id.notification_sequence_chat, positionString);
        } catch (Exception ex) {
            Log.e(TAG, "Ilsa Exception setUpLayoutNormal " + ex.toString());
        }
        try {
            // A marks looping on and 0 marks it off.
            status.setTextViewText(R.id.notification_message_loop, (mIsLoopChat) ? "A" : "0");
        } catch (Exception ex) {
            Log.e(TAG, "Ilsa Exception setUpLayoutNormal " + ex.toString());
        }
    }

    /**
     * Called before each row: the notification is shown only when no activity is in foreground,
     * and hidden otherwise.
     */
    private void updateStatusNotification(Chat currentChat) {
        Log.d(TAG, "Ilsa call updateStatusNotification" + currentChat.toString());
        if (checkIsServiceRunBackGroundAndNotHaveActivity()) {
            showNotification();
        } else {
            hideNotification();
        }
    }

    /**
     * Queues any index; negative and past-end values are handled by
     * requestExcuteNextChatOfService.
     */
    public void requestExcuteNextChat(int positionChat) {
        initHandlerExcuteChatPosition();
        mHandlerExcuteChatPosition.sendEmptyMessage(positionChat);
    }

    public void requestTurnNotification() {
        showNotification();
    }

    @Override
    protected Class<?> getClassActivityClick() {
        return HomeActivity.class;
    }

    @Override
    protected void setupClickStatusBar() {
        if (status != null) {
            Intent myIntent = new Intent(this, ConversationOnlineActivity.class);
            myIntent.setAction("assistant.plan.com.customnotification.action.main");
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                Bundle bundle = new Bundle();
                // Rows before the current index, already played, are taken from a clone as
                // history; e.g. index 3 adds rows 0, 1 and 2.
                ArrayList<Chat> listChatUpdated = new ArrayList<>();
                int positionDiff = mPositionChatExcute;
                Conversation mConversationClone = mConversation.clone();
                ArrayList<Chat> listChat = mConversationClone.getListChat();
                for (int i = 0; i < positionDiff; i++) {
                    try {
                        Chat chatExcutedBackGround = listChat.get(i);
                        int typeChat = chatExcutedBackGround.getTypeChat();
                        switch (typeChat) {
                            case ComonUtils.USER_CHAT_WITH_VOICE_KEYPAD: // user answers with voice or keypad
                                // User answers were not captured in background, so those rows
                                // carry a dotted placeholder.
                                chatExcutedBackGround.setContent("...............");
                                break;
                            case ComonUtils.USER_CHAT_WITH_AUTO_PLAY: // system chat advancing automatically
                                DataChatView dataChatView = chatExcutedBackGround.getDataChatView();
                                // Auto rows are passed with no progress drawn and without the next
                                // press enabled.
                                dataChatView.prosessDisplayDrawCirlce = 0.0f;
                                dataChatView.isAllowPressNextAutoChat = false;
                                chatExcutedBackGround.setDataChatView(dataChatView);
                                break;
                        }
                        listChatUpdated.add(chatExcutedBackGround);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mConversationClone.setListChat(listChatUpdated);
                bundle.putSerializable("conversation_param_add", mConversationClone);
                // The trimmed history and the full conversation are both passed, along with the
                // current index and the loop flag.
                bundle.putSerializable("conversation_param", mConversation);
                bundle.putInt("position_request_service_start", mPositionChatExcute);
                bundle.putBoolean("loop_request_service", mIsLoopChat);
                myIntent.putExtras(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this request so the new
            // extras are used.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            status.contentIntent = pendingIntent;
        }
    }

    /**
     * Cancels the auto timer and the wait at a user row and pauses speech and media. It also
     * ensures the handler exists for the caller's next send.
     */
    private void stopAllActionBeforeExcuteActionUser() {
        if (mCountDownTimerAutoChat != null) {
            mCountDownTimerAutoChat.cancel();
        }
        if (mCountDownTimerUserWaitUserSpeak != null) {
            mCountDownTimerUserWaitUserSpeak.cancel();
        }
        if (myAssistantSpeech != null) {
            myAssistantSpeech.pauseSpeakNow();
        }
        if (myAssistantMedia != null) {
            myAssistantMedia.pausePlayMediaNow();
        }
        initHandlerExcuteChatPosition();
    }

    @Override
    protected Class getMyClassService() {
        return ChatService.class;
    }

    @Override
    protected void onClickLoopInNotificaiton() {
        mIsLoopChat = !mIsLoopChat;
        showNotification();
    }

    @Override
    protected void onClickPreviewInNotificaiton() {
        Log.d(TAG, "Ilsa onClickPreviewInNotificaiton");
        stopAllActionBeforeExcuteActionUser();
        mHandlerExcuteChatPosition.sendEmptyMessage(mPositionChatExcute - 1);
    }

    @Override
    protected void onClickNextInNotificaiton() {
        Log.d(TAG, "Ilsa onClickNextInNotificaiton");
        stopAllActionBeforeExcuteActionUser();
        mHandlerExcuteChatPosition.sendEmptyMessage(mPositionChatExcute + 1);
    }

    @Override
    protected void onClickPlayInNotificaiton() {
        Log.d(TAG, "Ilsa onClickPlayInNotificaiton");
        if (isRunning) {
            isRunning = false;
            stopAllActionBeforeExcuteActionUser();
            showNotification();
        } else {
            isRunning = true;
            stopAllActionBeforeExcuteActionUser();
            mHandlerExcuteChatPosition.sendEmptyMessage(mPositionChatExcute);
        }
    }

    @Override
    protected void onClickStopActionInNotificaiton() {
        Log.d(TAG, "Ilsa onClickStopActionInNotificaiton");
        super.onClickStopActionInNotificaiton();
        onDestroy();
    }
}
