/*
 * Plays a stored conversation on screen by driving a bound ChatService: the service walks through
 * the conversation's chats and calls back into this activity, which turns each callback into a row
 * of the ListChatViewOnline list. onCreate stops any earlier service, reads the conversation from
 * the intent, a notification bundle or saved state, then binds and starts a fresh service. Once
 * the service reports init success in onFinishInitSuccess, playback starts at
 * positionRequestServiceStartWhenSuccess. Callbacks reach the views through Handlers, with
 * msg.what holding a list index, a negative special code or elapsed milliseconds. When the screen
 * is left, callNotificationWhenDismiss either stops the service or leaves it running in the
 * background.
 */
package assistant.plan.com.conversation.Activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import assistant.plan.com.R;
import assistant.plan.com.assistant.DataSetupTextToSpeak;
import assistant.plan.com.assistant.MyAssistantSpeech;
import assistant.plan.com.conversation.ModelView.ConversationLayoutView;
import assistant.plan.com.conversation.ModelView.ListChatViewOnline;
import assistant.plan.com.conversation.assistantservice.CallBackChatService;
import assistant.plan.com.conversation.assistantservice.ChatService;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.entity.Conversation;
import assistant.plan.com.entity.DataChatView;
import assistant.plan.com.helper.ActivityHelper;
import assistant.plan.com.helper.HelperAssistant;
import assistant.plan.com.util.ComonUtils;

import com.mohammedalaa.gifloading.LoadingView;

import java.util.ArrayList;
import java.util.Locale;

public class ConversationOnlineActivity extends UserTalkActivity implements CallBackChatService.ActivityChat, CallBackChatService.UserInteractionChatConversation {
    private static final String TAG = "ConverOnlineActivity";
    /**
     * Chats of the conversation, indexed by the positions the service reports; assigned by
     * initListChat.
     */
    private ArrayList<Chat> mListChats;
    private Conversation mConversation;
    private RecyclerView mRecyclerView;
    private ListChatViewOnline mListChatConversations;

    private ServiceConnection mChatConnection;
    private Intent mChatIntent;
    private ChatService mChatService;
    /**
     * Set true once the binder has been handed over in initBinderService and false again on
     * disconnect.
     */
    private boolean mIsConnectedService = false;

    private LoadingView mLoadingView;

    private ConversationLayoutView mConversationLayoutView;

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread calling
     * initHandleExcuteChat, which is the main thread when called from onCreate; rows are then
     * added on that thread whichever thread the service callback came from.
     */
    private Handler mHandlerExcuteAddChat;
    /**
     * Created lazily by the first updateStateAutoChat callback; it carries elapsed milliseconds
     * for the row of the auto-play chat now running.
     */
    private Handler mHandlerExcuteUpdateStateAutoChat;

    /***
     * take value current chat conversation in conversation if != null
     */
    private Chat mChatRecentlyNeedExcute = null;

    /**
     * Copy of the current chat holding the user's spoken text; read by the add-chat handler for
     * POSITION_SPECICAL_CHAT_USER_TALK_IN_HANDLE.
     */
    private Chat mChatRecentlyUserTalkAddChat = null;

    /**
     * These three codes are negative so the add-chat handler can tell them apart from real list
     * indexes, which start at 0.
     */
    private final int POSITION_SPECICAL_CHAT_USER_TALK_IN_HANDLE = -9696;

    private final int POSITION_SPECICAL_CHAT_USER_AUTO_NEXT_IN_HANDLE = -6969;

    private final int POSITION_SPECICAL_CHAT_THE_END = -6868;


    /**
     * Taken lazily from the bound service by initMyTextToSpeechOfService; stays null while no
     * service is connected.
     */
    private MyAssistantSpeech myAssistantSpeechService = null;

    /**
     * Index in the displayed list where the row of the chat now running goes, that is the list
     * size when beginExcuteChat fired; onSaveInstanceState keeps only the rows before it, and the
     * auto-chat handler updates this row.
     */
    private int mPositionServiceRequireInListChat = 0;
    /**
     * Chat position the service is asked to start at once init succeeds: 0 on a fresh start, or
     * the saved position read from a bundle, with a negative value turned into 0.
     */
    private int positionRequestServiceStartWhenSuccess = 0;
    // the position of the chat the service began last
    private int mPositionChatBegun = 0;

    private View viewClickBack, viewClickQuit;

    private TextView mTitleConversation;

    public ConversationOnlineActivity() {
    }

    /**
     * Stops a ChatService left from earlier use, but only when one is running; it uses mChatIntent
     * or, if that is null, a new explicit intent for the same service class. Exceptions are
     * printed and swallowed, so callers always continue.
     */
    private void stopServiceOld() {
        try {
            if (ActivityHelper.isMyServiceRunning(ChatService.class, this)) {
                if (mChatIntent != null) {
                    stopService(mChatIntent);
                } else {
                    Intent servicesIntent = new Intent(ConversationOnlineActivity.this, ChatService.class);
                    stopService(servicesIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a bundle written by onSaveInstanceState or passed with the notification: hides the
     * loading view, takes the saved start position and shows the saved rows. A null bundle changes
     * nothing, and the conversation read here replaces only the displayed rows, not mConversation.
     */
    private void reloadDataInitFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Log.d(TAG, "Kai reloadDataInitFromBundle");
            mLoadingView.hideLoading();
            Conversation conversationGet = (Conversation) savedInstanceState.getSerializable("conversation_param_add");
            positionRequestServiceStartWhenSuccess = savedInstanceState.getInt("position_request_service_start", 0);
            positionRequestServiceStartWhenSuccess = positionRequestServiceStartWhenSuccess < 0 ? 0 : positionRequestServiceStartWhenSuccess;
            if (conversationGet != null) {
                ArrayList<Chat> listChatGet = conversationGet.getListChat();
                if (listChatGet != null) {
                    mListChatConversations.updateListChat(listChatGet);
                }
            }

        }
    }

    /**
     * Order matters: the old service is stopped before a new one is bound, and the list wrapper
     * and add-chat handler exist before any service callback can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        stopServiceOld();
        setContentView(R.layout.activity_chat);
        positionRequestServiceStartWhenSuccess = 0;
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        Intent intent = getIntent();
        mLoadingView.showLoading();
        try {
            // A failed cast of the extra leaves mConversation null instead of ending onCreate with
            // an exception.
            mConversation = (Conversation) intent.getSerializableExtra("conversation_param");
        } catch (Exception e) {
            mConversation = null;
        }
        resetListChatOnline();
        Log.d(TAG, "Kai init data");
        if (mConversationLayoutView == null) {
            mConversationLayoutView = new ConversationLayoutView(this, this);
        }

        initHandleExcuteChat();

        initListChat();

        initChatConnection();


        String actionOnCreate = intent.getAction();
        if (actionOnCreate != null) {
            // When launched with the custom notification action, the extras carry the conversation
            // and its loop flag, plus the rows and start position read by
            // reloadDataInitFromBundle.
            if (actionOnCreate.equals("assistant.plan.com.customnotification.action.main")) {
                Log.d(TAG, "Kai onCreate actionOnCreate = " + actionOnCreate);
                Bundle bundle = intent.getExtras();
                try {
                    mConversation = (Conversation) bundle.getSerializable("conversation_param");
                    mConversation.setLoop(bundle.getBoolean("loop_request_service"));
                } catch (Exception e) {
                    mConversation = null;
                }
                reloadDataInitFromBundle(bundle);
            }
        }
        // Applied after the notification bundle, so a saved-state start position and row list take
        // precedence over those from the extras.
        reloadDataInitFromBundle(savedInstanceState);

        // mChatIntent is null on each new instance, so every onCreate binds and starts its own
        // service; the two flags go into the bundle only when HelperAssistant reports the
        // conversation's chats as cancelling Google or media init.
        if (mChatIntent == null) {
            mChatIntent = new Intent(ConversationOnlineActivity.this, ChatService.class);
            Bundle bundle = new Bundle();

            boolean isCancleGoogleInConversation = false;
            boolean isCalcleMediaInConversation = false;

            if (mConversation != null) {
                ArrayList<Chat> listChatsCancleService = mConversation.getListChat();
                isCalcleMediaInConversation = HelperAssistant.isCancleInitMedia(listChatsCancleService);
                isCancleGoogleInConversation = HelperAssistant.isCancleInitGoogle(listChatsCancleService);
            }
            // turn off google in conversation
            if (isCancleGoogleInConversation) {
                bundle.putBoolean("turn_off_google_in_service", false);
            }

            // check turn off media conversation
            if (isCalcleMediaInConversation) {
                bundle.putBoolean("turn_off_media_in_service", false);
            }
            mChatIntent.putExtras(bundle);
            // The service is both bound, to receive callbacks, and started, so it can go on
            // running after onDestroy unbinds it when callNotificationWhenDismiss keeps it in the
            // background.
            bindService(mChatIntent, mChatConnection, Context.BIND_AUTO_CREATE);
            startService(mChatIntent);
        }

        if (mConversation != null) {
            // Binding completes asynchronously, so mChatService is still null here and only the
            // layout's loop toggle changes; onFinishInitSuccess passes the loop flag to the
            // service later.
            userPressUpdateLoopChat(mConversation.isLoop());
            if (mConversationLayoutView != null) {
                mConversationLayoutView.changeStateLoopChat(mConversation.isLoop());
            }
        }

        initLayoutTitle();

        callAdmod();
    }


    /**
     * A null title shows as an empty string. Back goes through onBackPressed, so the service is
     * kept or stopped by the same rule as the system back key, while Quit stops the service
     * outright before finishing.
     */
    private void initLayoutTitle() {
        mTitleConversation = (TextView) findViewById(R.id.title_chat_online);
        if (mConversation != null) {
            String titleConversation = mConversation.getTitle();
            titleConversation = titleConversation == null ? "" : titleConversation;
            mTitleConversation.setText(titleConversation);

        }
        viewClickBack = findViewById(R.id.back_chat);
        viewClickQuit = findViewById(R.id.quit_chat_online);
        viewClickBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        viewClickQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopServiceOld();
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "Kai onConfigurationChanged");

        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "Kai onSaveInstanceState");
        super.onSaveInstanceState(outState);

        // Example: with five rows shown and the current chat's row at index 4, rows 0 to 3 are
        // stored together with mPositionChatBegun, so a recreated activity shows those rows and
        // asks the service for that position.
        if (outState != null) {
            // The saved copy holds the rows displayed before the current chat's row rather than the
            // conversation's original list; playback starts again at the current chat.
            ArrayList<Chat> listChatDisplay = new ArrayList<>(mListChatConversations.getRecentlyListChatDisplayNow().subList(0, mPositionServiceRequireInListChat));
            Conversation currentConversationNow = mConversation.clone();
            currentConversationNow.setListChat(listChatDisplay);
            outState.putSerializable("conversation_param_add", currentConversationNow);
            outState.putInt("position_request_service_start", mPositionChatBegun);
        }


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "Kai onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds a new list wrapper on each call, while the RecyclerView is looked up only once.
     */
    private void resetListChatOnline() {
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.list_chat);
        }
        mListChatConversations = new ListChatViewOnline(this, mRecyclerView, mListChats, this);
    }

    /**
     * Created once; the handler turns msg.what into the chat to show, where the special codes pick
     * the stored current or user-talk chat and any other value indexes mListChats.
     */
    private void initHandleExcuteChat() {
        if (mHandlerExcuteAddChat == null) {
            mHandlerExcuteAddChat = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int positionRequire = msg.what;
                    Chat chatNeedAdd = null;
                    switch (positionRequire) {
                        case POSITION_SPECICAL_CHAT_USER_TALK_IN_HANDLE:
                            // tell helper add for user sent talk to conversation
                            chatNeedAdd = mChatRecentlyUserTalkAddChat;
                            break;
                        case POSITION_SPECICAL_CHAT_USER_AUTO_NEXT_IN_HANDLE:
                            chatNeedAdd = mChatRecentlyNeedExcute;
                            break;

                        // The end row is shown only when the preference asks for it; otherwise
                        // chatNeedAdd stays null and is still passed on below.
                        case POSITION_SPECICAL_CHAT_THE_END:
                            initPrefab();
                            boolean isShowChatTheEnd = mPrefManager.isShowTheEndChatConversation();
                            if (isShowChatTheEnd) {
                                chatNeedAdd = mChatRecentlyNeedExcute;
                            }
                            break;
                        // A service position outside mListChats is logged and leaves chatNeedAdd
                        // null.
                        default:
                            try {
                                chatNeedAdd = mListChats.get(positionRequire);
                            } catch (Exception e) {
                                Log.e(TAG, "Kai error get chat position = " + positionRequire + e.toString());
                            }
                            break;

                    }

                    // Any exception from addChatContent is logged here, so it does not propagate
                    // out of handleMessage.
                    try {
                        mListChatConversations.addChatContent(chatNeedAdd);
                    } catch (Exception e) {
                        Log.e(TAG, "Kai error addChatContent chatNeedAdd = " + (chatNeedAdd == null ? "null" : chatNeedAdd.toString()));

                    }
                }
            };
        }
    }

    /**
     * Created once on first use from updateStateAutoChat; its Looper is the one of the thread
     * making that call.
     */
    private void initHandleExcuteUpdateStateAutoChat() {
        if (mHandlerExcuteUpdateStateAutoChat == null) {
            mHandlerExcuteUpdateStateAutoChat = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int elapsedMillis = msg.what;
                    try {
                        if (mListChatConversations != null) {
                            // The row comes from the position recorded in beginExcuteChat, and
                            // msg.what carries only the elapsed milliseconds.
                            mListChatConversations.updateStateAutoChat(mPositionServiceRequireInListChat, elapsedMillis);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Kai error update state autoChat = " + (mChatRecentlyNeedExcute == null ? "null" : mChatRecentlyNeedExcute.toString()));
                    }
                }
            };
        }
    }

    /**
     * Uses the conversation's own list when a conversation exists; otherwise the field holds an
     * empty list.
     */
    private void initListChat() {
        mListChats = new ArrayList<>();
        if (mConversation != null) {
            mListChats = mConversation.getListChat();
        }
    }

    /**
     * Required this function to init binder object service
     */
    private void initBinderService(ChatService service) {
        Log.d(TAG, "Kai initBinderService");
        mChatService = service;
        // The activity is registered for callbacks before init is requested, so callbacks raised
        // by that init can reach it; the service receives a clone of mConversation, not the
        // activity's object.
        mChatService.addActivityChatCallBack(ConversationOnlineActivity.this);
        mChatService.requestInitService();
        mChatService.setConversation(mConversation.clone());
        mIsConnectedService = true; // update is connected service is true
    }


    /**
     * Created once; onServiceConnected unwraps the ChatService binder and passes the service to
     * initBinderService, while a disconnect only clears mIsConnectedService and keeps
     * mChatService.
     */
    private void initChatConnection() {
        if (mChatConnection == null) {
            mChatConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    ChatService.MyChatBinder binder = (ChatService.MyChatBinder) iBinder;
                    initBinderService(binder.getService());
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    Log.d(TAG, "Kai onServiceDisconnected");
                    mIsConnectedService = false;
                }
            };
        }
    }


    /**
     * Fetched only once, and only while the service is bound; until then it stays null and
     * saveLocalToData skips the update.
     */
    private void initMyTextToSpeechOfService() {
        if (myAssistantSpeechService == null) {
            if (mChatService != null) {
                myAssistantSpeechService = mChatService.getMyAssistantSpeech();
            }
        }
    }

    /**
     * request notification of chat service and update activity connected state
     */
    private void showNotificationService(boolean isShow) {
        if (mChatService != null) {
            mChatService.requestTurnNotification();
            mChatService.setActivityConnected(isShow);
        }
    }


    /**
     * Tells the service whether the activity is in the foreground; both this and onResume do
     * nothing before binding.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mChatService != null) {
            mChatService.setActivityConnected(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mChatService != null) {
            mChatService.setActivityConnected(true);
        }
    }

    /**
     * Decides what happens to the service when the screen goes. Since && binds tighter than ||, it
     * is stopped when playback is non-looping and at its last position, when init never succeeded,
     * or when no service was bound. Example: a looping conversation that has finished keeps
     * running in the background and is told the activity is gone.
     */
    private void callNotificationWhenDismiss() {
        if (mChatService != null) {
            boolean isFinishPositionExcute = mChatService.checkIsPositionFinish();
            if (!mChatService.isLoopChat() && isFinishPositionExcute || !mChatService.isInitSuccess()) {
                // nonloop finished or service not initialized: stop service
                stopServiceOld();
            } else {
                // keep service running in background to excute again
                mChatService.requestExcuteEcutedChatPostionNeedExcuteBackGround();
                showNotificationService(false);
            }
        } else {
            stopServiceOld();
        }
    }

    /**
     * The parent's onBackPressed finishes the activity, so onDestroy runs
     * callNotificationWhenDismiss again afterwards.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "Kai onBackPressed");
        callNotificationWhenDismiss();
        super.onBackPressed();
    }

    /**
     * Unbinding does not stop a service that was also started; whether it keeps running was
     * decided by callNotificationWhenDismiss just before.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "Kai onDestroy");
        // callback here to show notification if needed
        callNotificationWhenDismiss();
        if (myAssistantSpeechService != null) {
            myAssistantSpeechService = null;
        }
        if (mChatIntent != null) {
            mChatIntent = null;
        }
        if (mChatConnection != null) {
            unbindService(mChatConnection);
            mChatConnection = null;
        }
        super.onDestroy();
    }

    /**
     * Interface view
     *
     * @param isLoopChat
     */

    @Override
    public void userPressUpdateLoopChat(boolean isLoopChat) {
        // Has no effect until the service is bound.
        if (mChatService != null) {
            mChatService.setIsLoopChat(isLoopChat);
        }
    }



    /**
     * service next chat
     *
     * @param chat
     */
    @Override
    public void finishExcuteChat(Chat chat, int position) {
        Log.d(TAG, "Kai finishExcuteChat chat = " + chat.toString() + " position = " + position);
        // Advances playback: after the chat at position 2 finishes, the service is asked for
        // position 3.
        mChatService.requestExcuteNextChat(position + 1);
    }

    @Override
    public void excuteChatError(Chat chat, int position) {
        Log.d(TAG, "Kai excuteChatError chat = " + chat.toString() + " position = " + position);
    }

    /**
     * Runs for each chat the service starts. It keeps a clone of the chat and records the row it
     * will take, then by type posts the chat's list position, calls startListen(500) so the user
     * can speak, marks an auto-play row as fully drawn and ready to skip, or posts the end row.
     */
    @Override
    public void beginExcuteChat(Chat chatExcute, int position) {
        mChatRecentlyNeedExcute = chatExcute.cloneChat();
        // the end chat (type 5) comes with the last chat's position and starts again past it
        mPositionChatBegun = chatExcute.getTypeChat() == ComonUtils.USER_CHAT_SHOW_THE_END ? position + 1 : position;

        // Read before the posted row is added, so it equals the new row's index; with 3 rows
        // shown, the chat's row becomes index 3.
        mPositionServiceRequireInListChat = mListChatConversations.getSizeRecentlyListChat();

        switch (chatExcute.getTypeChat()) {
            case ComonUtils.GOOGLE_TALK:
            case ComonUtils.ASSISTANT_MEDIA_VOICE:
                // These types show the chat from mListChats at the service's own position, so that
                // position must index mListChats.
                mHandlerExcuteAddChat.sendEmptyMessage(position);
                break;
            case ComonUtils.USER_CHAT_WITH_VOICE_KEYPAD:// excute listen talk
                startListen(500);
                break;
            case ComonUtils.USER_CHAT_WITH_AUTO_PLAY: // case open an chat when excute
                // Only the clone is changed: its circle is set full and the next button is allowed
                // before the row is shown.
                DataChatView dataChatViewCurrentChatNow = mChatRecentlyNeedExcute.getDataChatView();
                dataChatViewCurrentChatNow.prosessDisplayDrawCirlce = 1.0F;
                dataChatViewCurrentChatNow.isAllowPressNextAutoChat = true;
                mChatRecentlyNeedExcute.setDataChatView(dataChatViewCurrentChatNow);
                mHandlerExcuteAddChat.sendEmptyMessage(POSITION_SPECICAL_CHAT_USER_AUTO_NEXT_IN_HANDLE);
                break;
            case ComonUtils.USER_CHAT_SHOW_THE_END:
                mHandlerExcuteAddChat.sendEmptyMessage(POSITION_SPECICAL_CHAT_THE_END);
                break;
            default:
                break;
        }
    }

    @Override
    public void userPressNextInAutoNextChat() {
        // Stops the auto-play countdown, then asks the service to go on from its current position.
        mChatService.stopCountDowntAutoChat();
        mChatService.requestExcuteNextChatFromMyPosition();
    }

    @Override
    public void updateStateAutoChat(Chat chat, int elapsedMillis) {
        // Can arrive many times for one auto-play chat; the handler is created on the first call
        // and the elapsed time travels as msg.what.
        initHandleExcuteUpdateStateAutoChat();
        mHandlerExcuteUpdateStateAutoChat.sendEmptyMessage(elapsedMillis);
    }

    /**
     * handle text result the user talked to assistant
     *
     * @param message
     */
    @Override
    public void excuteResultRequestmentUser(String message) {
        // Blank or null text is only logged. Otherwise the text goes into a copy of the current
        // chat, or of a placeholder chat with id -1 when none has begun, and is shown as a
        // voice-keypad row. Only when the current chat is itself a voice-keypad chat is the
        // service also told to move on; the finish-talk animation plays in every case.
        Log.d(TAG, "Kai recevier excuteResultRequestmentUser message = " + message);
        if (message == null || message.trim().equals("")) {
            Log.d(TAG, "Kai not excuteResultRequestmentUser because message = " + message);
        } else {
            if (mChatRecentlyNeedExcute == null) {
                mChatRecentlyNeedExcute = new Chat(-1L, mConversation.getId(),
                        ComonUtils.USER_CHAT_SHOW_NOT_USER_OR_GOOGLE, "", 0, "", new DataChatView());
            }
            mChatRecentlyUserTalkAddChat = mChatRecentlyNeedExcute.cloneChat();
            mChatRecentlyUserTalkAddChat.setContent(message);
            initHandleExcuteChat();

            if (mChatRecentlyNeedExcute.getTypeChat() != ComonUtils.USER_CHAT_WITH_VOICE_KEYPAD) {
                // when user send message like talk -> request show message to chat online
                mChatRecentlyUserTalkAddChat.setTypeChat(ComonUtils.USER_CHAT_WITH_VOICE_KEYPAD);
                mHandlerExcuteAddChat.sendEmptyMessage(POSITION_SPECICAL_CHAT_USER_TALK_IN_HANDLE);

            } else {
                mHandlerExcuteAddChat.sendEmptyMessage(POSITION_SPECICAL_CHAT_USER_TALK_IN_HANDLE);
                mChatService.requestExcuteNextChatFromMyPosition();
            }
        }
        if (mConversationLayoutView != null) {
            mConversationLayoutView.showAnimationUserFinishTalk();
        }
    }

    @Override
    void userCancleTalk() {

    }

    @Override
    protected void userCancleOpenActivityDownloadLanguage() {

    }

    @Override
    protected void userClickOpenActivityDownloadLanguage() {

    }

    /**
     * After the parent saves the choice, the new locale and a speed derived from volumeChange by
     * HelperAssistant.getValueSpeed go to the service's speech object; nothing is applied while
     * the service is unbound.
     */
    @Override
    protected void saveLocalToData(Locale localDataLanguageChange, int volumeChange) {
        super.saveLocalToData(localDataLanguageChange, volumeChange);
        Log.d(TAG, "Kai saveLocalToData");
        initMyTextToSpeechOfService();
        if (myAssistantSpeechService != null) {
            DataSetupTextToSpeak dataSetupTextToSpeak = new DataSetupTextToSpeak(localDataLanguageChange, HelperAssistant.getValueSpeed(volumeChange));
            myAssistantSpeechService.updateDataTextToSpeak(dataSetupTextToSpeak, this);
        }
    }


    /**
     * Interface work with text to speech
     */
    @Override
    public void onMissDataAssistant() {
        // The language prompt appears only when it was never requested before or no speech locale
        // is saved; the flag is then set, so a later miss with a saved locale shows no prompt.
        Log.d(TAG, "Kai onMissDataAssistant");
        mLoadingView.hideLoading();
        boolean isRequestedUserDownloadLanguage = false;
        initPrefab();
        // check first user boot application
        isRequestedUserDownloadLanguage = mPrefManager.isRequestedUserDownloadLanguage() && mPrefManager.getLocalLanguageSpeechSaved() != null; // false is first boot app
        if (!isRequestedUserDownloadLanguage) { // first boot application
            initMyTextToSpeechOfService();
            requestUserNeedLanguageSpeak(myAssistantSpeechService);
        }
        mPrefManager.setRequestedUserDownloadLanguage(true);
    }

    @Override
    public void errorInitTextToSpeak() {
        // Only hides the loading view and shows the server error toast; no chat is requested.
        mLoadingView.hideLoading();
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.message_error_server), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinishInitSuccess() {
        // Starts playback: marks the service initialised, requests the chat at
        // positionRequestServiceStartWhenSuccess, applies the loop flag now that the service
        // exists, and passes the background delay from preferences, where a failure is printed and
        // skipped.
        Log.d(TAG, "Kai onFinishInitSuccess");
        mLoadingView.hideLoading();
        if (mChatService != null) {
            mChatService.requestUpdateInistSuccess(true);
            mChatService.requestExcuteNextChat(positionRequestServiceStartWhenSuccess);
            userPressUpdateLoopChat(mConversation.isLoop());
            try {
                initPrefab();
                mChatService.setTimeDelayUserTalk(mPrefManager.getTimeDelayTimeBackGround());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
