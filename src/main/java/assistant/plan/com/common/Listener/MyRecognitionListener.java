package assistant.plan.com.common.Listener;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.util.Log;

/**
 * Only logs the recognizer's events.
 */
public class MyRecognitionListener implements RecognitionListener {
    private static final String TAG = "MyRecognitionListener";

    @Override
    public void onReadyForSpeech(Bundle params) {
        Log.d(TAG, "onReadyForSpeech");
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.d(TAG, "onBeginningOfSpeech");
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Log.d(TAG, "onBufferReceived");
    }

    @Override
    public void onEndOfSpeech() {
        Log.d(TAG, "onEndOfSpeech");
    }

    @Override
    public void onError(int error) {
        Log.d(TAG, "onError " + error);
    }

    @Override
    public void onResults(Bundle results) {
        Log.d(TAG, "onResults " + results);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        Log.d(TAG, "onPartialResults");
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        Log.d(TAG, "onEvent " + eventType);
    }
}
