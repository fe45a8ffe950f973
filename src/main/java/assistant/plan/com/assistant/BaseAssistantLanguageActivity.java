/*
 * Shared language setup on top of the ad base activity. It owns the PrefManager, launches the
 * system voice data installer, shows the language chooser dialog and saves the chosen locale and
 * speech rate. The installer result comes back through onActivityResult, which hands it to one of
 * two abstract hooks a subclass fills in: one for a confirmed result, one for a cancelled one.
 */
package assistant.plan.com.assistant;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import assistant.plan.com.R;
import assistant.plan.com.admod.Activity.AdmodActivty;
import assistant.plan.com.common.Dialog.ChooseLanguageAvaiable;
import assistant.plan.com.helper.HelperAssistant;
import assistant.plan.com.helper.PrefManager;
import assistant.plan.com.util.ComonUtils;
import assistant.plan.com.util.ComunicateUltils;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseAssistantLanguageActivity extends AdmodActivty {
    private static String TAG = "BaseAssistantLanguageActivity";

    /**
     * Created lazily by initPrefab; callers run initPrefab before any use, since saveLocalToData
     * dereferences the field directly.
     */
    protected PrefManager mPrefManager;

    protected void initPrefab(){
        if(mPrefManager == null){
            mPrefManager = new PrefManager(BaseAssistantLanguageActivity.this);
        }
    }

    /**
     * The request code ties the installer's result to the branch in onActivityResult.
     */
    protected void requestDataTextToSpeech() {
        Intent installIntent = new Intent();
        installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        startActivityForResult(installIntent, ComunicateUltils.REQUEST_CODE_REQUEST_DATA);
    }

    protected abstract void userCancleOpenActivityDownloadLanguage();

    protected abstract void userClickOpenActivityDownloadLanguage();

    /**
     * The rate is the percentage from the chooser's seek bar, for example 50 when the language is
     * picked automatically.
     */
    protected void saveLocalToData(Locale locale, int speechRate){
        mPrefManager.setKeyLanguage(locale);
        mPrefManager.setValueSeekBarSpeedLanguage(speechRate);
    }

    protected void requestUserNeedLanguageSpeak(MyAssistantSpeech mAssistantSpeech){
        if(mAssistantSpeech != null){
            ArrayList<Locale> locales = mAssistantSpeech.getListLanguageAvaiable();

            // The listener captures the locale list read above, so an exit picks from the same
            // list the dialog showed.
            ChooseLanguageAvaiable.ChooseLanguageListener mChooseLanguageListener = new ChooseLanguageAvaiable.ChooseLanguageListener() {
                @Override
                public void onClickConfirmLanguage(Locale chooseLanguage, int mSpeechRatePercent) {
                    saveLocalToData(chooseLanguage, mSpeechRatePercent);
                }

                @Override
                public void onClickExit() {
                        //neu user click exit, save auto local first
                    initPrefab();

                    // An exit leaves an already saved locale untouched. With none saved, the entry
                    // at the position HelperAssistant picks from the list is stored with a rate of
                    // 50, and a toast tells the user.
                    if(mPrefManager != null){
                        Locale localeSaved = mPrefManager.getLocalLanguageSpeechSaved();
                        if(localeSaved != null){
                            //has been mPrefManager local saved. return
                            return;
                        }
                    }


                    int position = HelperAssistant.findPositionLocalSetup(null, locales);

                    // The size check skips saving when the engine lists no languages.
                    if (locales.size() > 0) {
                        saveLocalToData(locales.get(position), 50);
                        ComonUtils.toastMessage(getApplicationContext(), getResources().getString(R.string.system_choose_auto_one_language), true);
                    }
                }
            };
            ChooseLanguageAvaiable chooseLanguageAvaiable = new ChooseLanguageAvaiable();
            chooseLanguageAvaiable.updateStateScreenFollowConfig(getResources().getConfiguration());
            chooseLanguageAvaiable.setChooseLanguageListener(mChooseLanguageListener);
            chooseLanguageAvaiable.setLinkHelpDialog("http://help.example/huong-dan-lua-chon-ngon-ngu-google");
            chooseLanguageAvaiable.setMyAssistantSpeech(mAssistantSpeech);
            // The dialog cannot be dismissed by touching outside it or pressing back, so it ends
            // only through confirm or exit.
            chooseLanguageAvaiable.setCanceledOnTouchOutside(false);
            chooseLanguageAvaiable.setCancelable(false);
            chooseLanguageAvaiable.setShowsDialog(true);
            chooseLanguageAvaiable.show(getFragmentManager(), "ChooseMusicDialog");

        }else{
            Log.d(TAG,"Corin requestUserNeedLanguageSpeak but  myAssistantSpeech == null");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for the installer request are handled here; result codes other than OK and
        // cancelled are ignored.
        if (requestCode == ComunicateUltils.REQUEST_CODE_REQUEST_DATA) {
            if (resultCode == RESULT_OK) {
                // The result intent may be null, so the extra is read only when an intent is
                // present.
                String result = data != null ? data.getStringExtra("result") : null;
                Log.d(TAG, "Corin result = " + result);
                userClickOpenActivityDownloadLanguage();

            } else if (resultCode == RESULT_CANCELED) {
                userCancleOpenActivityDownloadLanguage();

            }
        }
    }

}
