/*
 * Base activity that turns the user's speech into chat input. A delayed call opens the system
 * speech screen, and onActivityResult passes the first recognized phrase to
 * excuteResultRequestmentUser or reports a cancel to the subclass's userCancleTalk. onCreate also
 * builds a SpeechRecognizer with its own intent and listener, and onDestroy clears queued prompts
 * and destroys that recognizer. The prompt and the result handling are linked only by the request
 * code, so a subclass that starts other activities for a result must use a different code.
 */
package assistant.plan.com.conversation.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import assistant.plan.com.R;
import assistant.plan.com.assistant.BaseAssistantLanguageActivity;
import assistant.plan.com.common.Interface.UserChatInterface;
import assistant.plan.com.common.Listener.MyRecognitionListener;

import java.util.ArrayList;
import java.util.Locale;

public abstract class UserTalkActivity extends BaseAssistantLanguageActivity implements UserChatInterface {
    private static String TAG = UserTalkActivity.class.getSimpleName();
    /**
     * Links the speech screen's result to its case in onActivityResult; other request codes fall
     * through the switch untouched.
     */
    private static final int REQ_CODE_SPEAK_INPUT = 188;

    private SpeechRecognizer speechRecognizer = null;
    private Intent intentSpeechRecognizer;
    private Handler handler;
    /**
     * Prompt used when startListen gets no title; it is loaded from a string resource only while
     * still null, so a value a subclass sets first is kept.
     */
    protected String mDescriptionTalkDefault = null;

    private void initDescriptionTalk() {
        if (mDescriptionTalkDefault == null) {
            mDescriptionTalkDefault = getApplicationContext().getResources().getString(R.string.string_content_suggest_voice);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createSpeechRecognizer();
        initDescriptionTalk();
    }

    public void startListen(int timeDelay, final String contentTitle) {
        // The handler is created on the first call and then kept, so onDestroy can remove every
        // prompt it still holds.
        if (handler == null) handler = new Handler();
        // The speech screen opens after timeDelay milliseconds; the chat bar passes 500.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                promptSpeechInput(contentTitle);
            }
        }, timeDelay);
    }

    @Override
    public void startListen(int timeDelay) {
        // Makes sure the default prompt is loaded before it is passed on as the title.
        initDescriptionTalk();
        startListen(timeDelay, mDescriptionTalkDefault);
    }

    private void promptSpeechInput(String stringPromt) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition language follows the device locale, given as a language tag such as "en-US".
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, stringPromt);
        // The extra is set by its string key and asks for at least 15000 ms of speech input.
        intent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 15000);
        try {
            startActivityForResult(intent, REQ_CODE_SPEAK_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.string_notify_device_not_support_voice),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each object is built only while null, so repeated calls keep the first intent and
     * recognizer.
     */
    protected void createSpeechRecognizer() {
        if (intentSpeechRecognizer == null) {
            intentSpeechRecognizer = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intentSpeechRecognizer.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intentSpeechRecognizer.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
            intentSpeechRecognizer.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
            // This intent asks for at least 100000 ms of input and up to 5 candidate results.
            intentSpeechRecognizer.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 100000);
        }
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            // Events from this recognizer go to MyRecognitionListener and not to onActivityResult.
            speechRecognizer.setRecognitionListener(new MyRecognitionListener());
        }
    }

    /**
     * Receiving speech input
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEAK_INPUT: {
                // Any other result code, or RESULT_OK without data, is ignored.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first candidate is used, which the speech screen returns as the
                    // most likely match.
                    String resultRecognition = result.get(0).toString();
                    if (TextUtils.isEmpty(resultRecognition)) {
                        resultRecognition = "";
                    }
                    Log.d("Result", resultRecognition);
                    excuteResultRequestmentUser(resultRecognition);
                } else if (resultCode == RESULT_CANCELED) {
                    userCancleTalk();
                }
            }
            break;
        }
    }

    /**
     * khi nguoi dung cancle voi Speaker
     */
    abstract void userCancleTalk();

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A prompt still waiting in startListen is dropped with the screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (intentSpeechRecognizer != null) {
            intentSpeechRecognizer = null;
        }
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            // Cleared after destroy so that a later createSpeechRecognizer builds a new recognizer
            // instead of reusing a released one.
            speechRecognizer = null;
        }
    }


}
