/*
 * Lists text-to-speech locales with play controls, putting a LanguageAvaiableAdapter in
 * ListMediaPlay's adapter slot. Construction reads the available locales from MyAssistantSpeech,
 * marks the locale saved in PrefManager as chosen and scrolls to it. Playing an item writes that
 * item's locale and speedTextTalk into the DataSetupTextToSpeak held by the speech object,
 * reinitialises speech, then speaks mTextRequestText. When speaking ends for the item still marked
 * as playing, a Handler message clears the play marker. getLocaleChoose returns the chosen locale.
 */
package assistant.plan.com.common.ModelView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import assistant.plan.com.R;
import assistant.plan.com.assistant.AssistantGoogleCallBack;
import assistant.plan.com.assistant.DataSetupTextToSpeak;
import assistant.plan.com.assistant.MyAssistantSpeech;
import assistant.plan.com.common.Adapter.LanguageAvaiableAdapter;
import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.editconversation.ModelView.ListMediaPlay;
import assistant.plan.com.helper.HelperAssistant;
import assistant.plan.com.helper.PrefManager;

import java.util.ArrayList;
import java.util.Locale;

public class ListCountryAvaiable extends ListMediaPlay {
    private ArrayList<Locale> mListLocales;
    private MyAssistantSpeech myAssistantSpeech;
    /**
     * Sample text spoken for a preview. If it is null or blank when speech is ready, it is
     * replaced by the content_text_test_language string, and that value is kept for later
     * previews.
     */
    public String mTextRequestText;
    public float speedTextTalk = 1f;
    /**
     * Created lazily with the no-argument Handler constructor, which binds it to the Looper of the
     * thread that first calls requestTurnOnSound. The marker reset therefore runs on that thread,
     * not on the thread that reports the end of speech.
     */
    private Handler mHandlerRequestUpdateClearPositionSound;
    private static final String TAG = "ListCountryAvaiable";


    public ListCountryAvaiable(Context context, RecyclerView recyclerView, ActionInterface.ActionMode actionModeListener, MyAssistantSpeech myAssistantSpeech) {
        super(context, recyclerView, actionModeListener);
        this.myAssistantSpeech = myAssistantSpeech;
        initCountryAvaiable(context);
    }

    /**
     * Replaces the list and pushes it to the adapter when the adapter is a
     * LanguageAvaiableAdapter. The chosen position is not recomputed.
     */
    public void resetListLocale(ArrayList<Locale> locales){
        this.mListLocales = locales;
        if(assistantMediaAdapter!= null && assistantMediaAdapter instanceof LanguageAvaiableAdapter){
            ((LanguageAvaiableAdapter)assistantMediaAdapter).updateListLocale(mListLocales);
        }
    }

    private void initHandlerReset(){
        if(mHandlerRequestUpdateClearPositionSound == null) {
            mHandlerRequestUpdateClearPositionSound = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The message's what field carries the adapter position that finished, so a
                    // value of 4 clears the marker and redraws row 4.
                    int position = msg.what;
                    // -1: no sound is playing
                    assistantMediaAdapter.setPositionSoundPlay(-1);
                    assistantMediaAdapter.notifyItemChanged(position);
                }
            };
        }
    }


    public void setSpeedTextTalk(float speedTextTalk) {
        this.speedTextTalk = speedTextTalk;
    }

    /**
     * If myAssistantSpeech is null, mListLocales stays null and is passed to the adapter as null.
     * A new adapter is made only when none exists yet.
     */
    private void initCountryAvaiable(Context context) {
        if (myAssistantSpeech != null) {
            mListLocales = myAssistantSpeech.getListLanguageAvaiable();
        }
        if (assistantMediaAdapter == null) {
            assistantMediaAdapter = new LanguageAvaiableAdapter(context, this,mListLocales);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setAdapter(assistantMediaAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        setupDevider(R.drawable.devider_item_list_conversation);


        PrefManager mPrefManager = new PrefManager(context);
        Locale localSetup = mPrefManager.getLocalLanguageSpeechSaved();
        // The position returned by findPositionLocalSetup is used directly, both to mark the
        // selection and to scroll.
        int posision = HelperAssistant.findPositionLocalSetup(localSetup,mListLocales);
        assistantMediaAdapter.onItemSelected(posision);
        mRecyclerView.smoothScrollToPosition(posision);
    }


    /**
     * Left empty because the adapter and layout are set up in initCountryAvaiable, called from the
     * constructor.
     */
    @Override
    protected void initControl(Context context) {

    }

    @Override
    protected void requestTurnOffSound() {
        if(myAssistantSpeech!= null){
            myAssistantSpeech.pauseSpeakNow();
        }
    }

    /**
     * Returns null when the list is absent or the chosen index is outside 0 to size-1, for example
     * -1.
     */
    public Locale getLocaleChoose(){
        Locale localChoose = null;
       if(mListLocales != null) {
           int positionChoose = assistantMediaAdapter.getPositionItemChoose();
           if (positionChoose >= 0 && positionChoose < mListLocales.size()) {
               localChoose = mListLocales.get(positionChoose);
           }
       }
        return localChoose;
    }

    public void updateRealTimeSpeed(float speed) {
        if(myAssistantSpeech!= null){
            myAssistantSpeech.updateRealTimeSpeed(speed);
        }
    }

    /**
     * Clears the marker only if the finished item is still the one marked as playing. If item 5
     * started after item 2, the end of item 2 leaves the marker on item 5.
     */
    private void requestFinishTalk(int itemTalk, int itemRequest){
        if(itemTalk == itemRequest){
            mHandlerRequestUpdateClearPositionSound.sendEmptyMessage(itemTalk);
        }
    }

    @Override
    protected void requestTurnOnSound(int positionVoice) {
        if (myAssistantSpeech != null) {
            DataSetupTextToSpeak mDataSetupTextToSpeak = myAssistantSpeech.getmDataSetupTextToSpeak();
            // positionVoice must be a valid index into mListLocales. The settings object is
            // changed in place before it is handed back through updateDataTextToSpeak.
            mDataSetupTextToSpeak.setLocaleTextToSpeak(mListLocales.get(positionVoice));
            mDataSetupTextToSpeak.setSpeedTalk(speedTextTalk);

            // The Handler must exist before speech can finish, because requestFinishTalk sends to
            // it.
            initHandlerReset();

            myAssistantSpeech.updateDataTextToSpeak(mDataSetupTextToSpeak, new AssistantGoogleCallBack() {
                @Override
                public void onFinishInitSuccess() {

                    if (mTextRequestText == null  ||  mTextRequestText.trim().equals("")) {
                        mTextRequestText = mContext.getResources().getString(R.string.content_text_test_language);
                    }


                    AssistantGoogleCallBack.ObserverSpeaker observerSpeaker = new AssistantGoogleCallBack.ObserverSpeaker() {
                        @Override
                        public void finishTalkText( String textRequestTalk) {
                            int itemTalk =  assistantMediaAdapter.getPositionSoundPlay();
                            requestFinishTalk(itemTalk,positionVoice);
                        }

                        @Override
                        public void errorTalkText(String textRequestTalk) {
                        }
                    };
                    // Speech starts only after the new locale and speed have been applied
                    // successfully.
                    myAssistantSpeech.speak(mTextRequestText,observerSpeaker);
                }


                // When initialisation fails or data is missing, nothing here resets the play
                // marker.
                @Override
                public void errorInitTextToSpeak() {

                }

                @Override
                public void onMissDataAssistant() {

                }
            });
        }
    }


}
