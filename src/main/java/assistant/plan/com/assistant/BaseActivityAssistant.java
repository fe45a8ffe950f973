/*
 * Activity base that owns a MyAssistantSpeech and handles missing speech language data. onCreate
 * builds the speech object with the locale saved in PrefManager and routes its init callbacks to
 * onAssistantMissDataLanguage and onAssistantFinishInitSuccess. On the first miss the user is sent
 * to the system voice data installer. Later, or when that installer is cancelled, a language
 * chooser dialog is shown, but only if no locale is saved yet.
 */
package assistant.plan.com.assistant;

import android.os.Bundle;
import android.util.Log;

import assistant.plan.com.helper.HelperAssistant;

import java.util.ArrayList;
import java.util.Locale;

public class BaseActivityAssistant extends BaseAssistantLanguageActivity {
    private static final String TAG = "BaseActivityAssistant";
    protected MyAssistantSpeech myAssistantSpeech;

    /**
     * override this method for start one activity
     */
    protected void onAssistantMissDataLanguage() {
        initPrefab();
        // The flag is set at the end of every call, so only the first miss launches the installer.
        // Each later miss goes straight to the dialog, and does nothing when a locale is already
        // saved.
        if (mPrefManager.isRequestedUserDownloadLanguage()) {

            //check user select
            Locale currentLocalLanguage = mPrefManager.getLocalLanguageSpeechSaved();
            if (currentLocalLanguage == null) {
                //open activity show user select language and speed talking
                userCancleOpenActivityDownloadLanguage();
            }

        } else {
            //request onFinishInitText  to speech data
            requestDataTextToSpeech();
        }

        //save value requested for nex show
        mPrefManager.setRequestedUserDownloadLanguage(true);
    }

    /**
     * luu tru mac dinh gia tri dau tien de user nhin thay
     */
    protected void saveDefaultLanguageAvaiable(){
        // Stores a starting locale only when none is saved and the speech object exists. The
        // device default locale is used when the engine lists it; otherwise the first listed
        // locale is used, so a device set to a locale the engine lacks gets list entry 0. The
        // speed seek bar value is set to 50 with it. A null or empty list saves nothing.
        initPrefab();
        Locale currentLocalLanguage = mPrefManager.getLocalLanguageSpeechSaved();
        if(currentLocalLanguage != null){
            //locale saved language return
            return;
        }

        if(myAssistantSpeech == null){
            //massistantt speak not set
            return;
        }

        ArrayList<Locale> listLanguageAvaiable = myAssistantSpeech.getListLanguageAvaiable();

        if(listLanguageAvaiable != null && listLanguageAvaiable.size() > 0){
            Locale currentDefault = Locale.getDefault();
            if(HelperAssistant.checkLocaleInListLocale(currentDefault,listLanguageAvaiable)  != -1){
                //tim thay
                currentLocalLanguage = currentDefault;
            }else{
                //choose first
                currentLocalLanguage = listLanguageAvaiable.get(0);
            }

            mPrefManager.setKeyLanguage(currentLocalLanguage);
            mPrefManager.setValueSeekBarSpeedLanguage(50);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preference manager must exist before the saved locale is read; that locale is null
        // while none has been chosen.
        initPrefab();

        Locale currentLocalLanguage = mPrefManager.getLocalLanguageSpeechSaved();

        // The guard keeps a single speech object per activity instance.
        if(myAssistantSpeech == null) {
            myAssistantSpeech = new MyAssistantSpeech(BaseActivityAssistant.this, currentLocalLanguage, new AssistantGoogleCallBack() {
                @Override
                public void onMissDataAssistant() {
                    onAssistantMissDataLanguage();
                }

                @Override
                public void onFinishInitSuccess() {
                   onAssistantFinishInitSuccess();
                }

                @Override
                public void errorInitTextToSpeak() {

                }
            });
        }
    }

    protected void onAssistantFinishInitSuccess(){
    }

    /**
     * Relies on onCreate having built myAssistantSpeech.
     */
    public void speakGoogle(String text, AssistantGoogleCallBack.ObserverSpeaker observerSpeaker){
        myAssistantSpeech.speak(text, observerSpeaker);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The speech object is released on back press, and again in onDestroy.
        if(myAssistantSpeech != null){
            myAssistantSpeech.onDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(myAssistantSpeech != null){
            myAssistantSpeech.onDestroy();
        }
        if(mPrefManager != null){
            mPrefManager.onDestroy();
        }

    }

    @Override
    protected void userCancleOpenActivityDownloadLanguage() {
        if(myAssistantSpeech != null){
            requestUserNeedLanguageSpeak(myAssistantSpeech);
        }else{
            Log.d(TAG,"Corin requestUserNeedLanguageSpeak but  myAssistantSpeech == null");
        }
    }

    @Override
    protected void userClickOpenActivityDownloadLanguage() {

    }
}
