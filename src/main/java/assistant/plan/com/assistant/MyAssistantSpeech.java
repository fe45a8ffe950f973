/*
 * Wraps the platform TextToSpeech engine and speaks text for the assistant using a locale and
 * speech rate held in a DataSetupTextToSpeak. The constructor builds these settings (falling back
 * to the device default locale) and starts the engine, which later reports back through onInit. On
 * success, onInit first notifies the registered init observers and then applies the rate and
 * language in updateDataTextToSpeak, which reports either missing language data or finished setup
 * to the AssistantGoogleCallBack. speak, pauseSpeakNow and updateRealTimeSpeed act on the same
 * shared engine, and onDestroy shuts it down and drops it.
 */
package assistant.plan.com.assistant;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import assistant.plan.com.common.ModelView.BaseViewModelActivity;
import assistant.plan.com.helper.HelperEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MyAssistantSpeech extends BaseViewModelActivity implements TextToSpeech.OnInitListener, AssistantGoogleCallBack.Speaker {

    private static final String TAG = "MyAssistantSpeech";
    /**
     * Created by the constructor and set to null by onDestroy, so every use outside
     * updateDataTextToSpeak checks for null or catches the failure.
     */
    protected TextToSpeech mTts;
    protected DataSetupTextToSpeak mDataSetupTextToSpeak;
    /**
     * Becomes true only after a language was set without a missing-data or not-supported result,
     * and false again if engine init fails.
     */
    protected boolean isInitTextToSpeech = false;
    /**
     * Created lazily by the first addObserverGoogleInitSuccess and never holds the same observer
     * twice.
     */
    private ArrayList<AssistantGoogleCallBack.ObserverGoogleInitSuccess> mListObserverGoogleInitSuccess;
    /**
     * Stays -1 until the engine calls onInit, and then holds the status the engine passed in.
     */
    private int statusInitTextToSpeech = -1;
    private AssistantGoogleCallBack mAssistantGoogleCallBack;

    /**
     * The settings must exist before the engine is created, because onInit reads
     * mDataSetupTextToSpeak to apply the rate and language.
     */
    public MyAssistantSpeech(Context context, Locale localeTextToSpeak, AssistantGoogleCallBack assistantGoogleCallBack) {
        super(context);
        this.mAssistantGoogleCallBack = assistantGoogleCallBack;

        if (localeTextToSpeak == null) {
            localeTextToSpeak = Locale.getDefault();
        }
        initDataLanguageDefault(localeTextToSpeak);
        onCreateTextToSpeech();
    }


    /**
     * Observers added after onInit has already run are not told about the earlier success.
     */
    public void addObserverGoogleInitSuccess(AssistantGoogleCallBack.ObserverGoogleInitSuccess mObserverGoogleInitSuccess) {
        if (mListObserverGoogleInitSuccess == null) {
            mListObserverGoogleInitSuccess = new ArrayList<>();
        }
        if (!mListObserverGoogleInitSuccess.contains(mObserverGoogleInitSuccess)) {
            mListObserverGoogleInitSuccess.add(mObserverGoogleInitSuccess);
        }
    }




    /**
     * Does nothing if settings are already present, so a value given through
     * setDataSetupTextToSpeak is not overwritten.
     */
    private void initDataLanguageDefault(Locale localeTextToSpeak) {
        if (mDataSetupTextToSpeak == null) {
            mDataSetupTextToSpeak = new DataSetupTextToSpeak(localeTextToSpeak, HelperEntity.SPEED_DEFAUL_GOOGLE_ASSISTANT);
        }
    }

    public DataSetupTextToSpeak getmDataSetupTextToSpeak() {
        return mDataSetupTextToSpeak;
    }

    public void setDataSetupTextToSpeak(DataSetupTextToSpeak mDataSetupTextToSpeak) {
        this.mDataSetupTextToSpeak = mDataSetupTextToSpeak;
    }

    /**
     * If the engine is null, for example after onDestroy, a new one is created, and its own onInit
     * will run this method again. With null settings neither callback fires and isInitTextToSpeech
     * is left unchanged.
     */
    public void updateDataTextToSpeak(DataSetupTextToSpeak dataSetupTextToSpeak, AssistantGoogleCallBack assistantGoogleCallBack) {
        boolean setupSucces = false;
        setDataSetupTextToSpeak(dataSetupTextToSpeak);
        if (mTts == null) {
            mTts = new TextToSpeech(mContext, this);
        }

        if (mTts != null && mDataSetupTextToSpeak != null) {
            float speedTalk = mDataSetupTextToSpeak.getSpeedTalk();
            mTts.setSpeechRate(speedTalk);
            Locale localeTextToSpeak = mDataSetupTextToSpeak.getLocaleTextToSpeak();
            int resultSetLanguage = mTts.setLanguage(localeTextToSpeak);
            if (resultSetLanguage == TextToSpeech.LANG_MISSING_DATA
                    || resultSetLanguage == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.d(TAG, "Tomas update miss dataSetupTextToSpeak = " + dataSetupTextToSpeak.toString());
                if (assistantGoogleCallBack != null) {
                    assistantGoogleCallBack.onMissDataAssistant();
                }
            } else {
                setupSucces = true;
            }
        }
        if (setupSucces) {
            isInitTextToSpeech = true;
            Log.d(TAG, "Tomas update dataSetupTextToSpeak setupSucces");
            if (assistantGoogleCallBack != null) {
                assistantGoogleCallBack.onFinishInitSuccess();
            }
        }

    }

    private void onCreateTextToSpeech() {
        if (mTts == null) {
            mTts = new TextToSpeech(mContext, this);
        }
    }

    /**
     * Returns null when there is no engine. Only locales for which the engine answers exactly
     * LANG_COUNTRY_AVAILABLE are kept, so the list may be empty.
     */
    public ArrayList<Locale> getListLanguageAvaiable() {
        if (mTts != null) {
            Locale[] locales = Locale.getAvailableLocales();
            ArrayList<Locale> localeList = new ArrayList<>();
            for (Locale locale : locales) {
                int res = mTts.isLanguageAvailable(locale);
                if (res == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                    localeList.add(locale);
                }
            }
            return localeList;
        }
        return null;
    }

    /**
     * Changes only the engine rate and not the speed stored in mDataSetupTextToSpeak, so a later
     * updateDataTextToSpeak puts the stored speed back.
     */
    public void updateRealTimeSpeed(float speed) {
        if (mTts != null) {
            mTts.setSpeechRate(speed);
        }
    }


    /**
     * Null entries in the list are skipped.
     */
    private void notificationIniitObserverSuccess() {
        if (mListObserverGoogleInitSuccess != null) {
            for (AssistantGoogleCallBack.ObserverGoogleInitSuccess observerGoogleInitSuccess : mListObserverGoogleInitSuccess) {
                if (observerGoogleInitSuccess != null) {
                    observerGoogleInitSuccess.onFinishInitSuccess();
                }
            }
        }
    }

    public int getStatusInitTextToSpeech() {
        return statusInitTextToSpeech;
    }


    @Override
    public void onInit(int status) {
        Log.v(TAG, "oninit");
        statusInitTextToSpeech = status;
        if (status == TextToSpeech.SUCCESS) {
            // Observers are told before the rate and language are applied, so they can run while
            // isInitTextToSpeech is still false.
            notificationIniitObserverSuccess();
            updateDataTextToSpeak(mDataSetupTextToSpeak, mAssistantGoogleCallBack);

        } else {
            isInitTextToSpeech = false;
            if (mAssistantGoogleCallBack != null) {
                mAssistantGoogleCallBack.errorInitTextToSpeak();
            }
            Log.v(TAG, "Could not initialize TextToSpeech.");
        }
    }

    @Override
    protected void initControl(Context context) {
        //default nothing
    }

    @Override
    public void speak(final String textNeedSpeak, final AssistantGoogleCallBack.ObserverSpeaker observerSpeaker) {
        try {
            // The listener is replaced on every call, so only the observer from the most recent
            // speak hears about completion.
            mTts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String utteranceId) {
                    if (observerSpeaker != null) {
                        observerSpeaker.finishTalkText(textNeedSpeak);
                    }
                }
            });
            HashMap<String, String> hashMap = new HashMap<>();
            // Without an utterance id the engine does not report completion, and the listener
            // above would never run.
            hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");

            // QUEUE_FLUSH drops whatever is still queued or playing and starts this text at once.
            mTts.speak(textNeedSpeak, TextToSpeech.QUEUE_FLUSH, hashMap);

        } catch (Exception e) {
            if (observerSpeaker != null) {
                observerSpeaker.errorTalkText(textNeedSpeak);
            }
            Log.e(TAG, "Tomas speak = " + textNeedSpeak);
            e.printStackTrace();
        }
    }

    @Override
    public void pauseSpeakNow() {
        if (mTts != null && mTts.isSpeaking()) {
            // The listener is removed before stopping, so the interrupted text does not report
            // finishTalkText through it.
            mTts.setOnUtteranceCompletedListener(null);
            mTts.stop();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
            mTts = null;
        }

        if (mListObserverGoogleInitSuccess != null) {
            for (AssistantGoogleCallBack.ObserverGoogleInitSuccess success : mListObserverGoogleInitSuccess) {
                success = null;
            }
            mListObserverGoogleInitSuccess = null;
        }

    }

    public boolean isInitTextToSpeech() {
        return isInitTextToSpeech;
    }
}
