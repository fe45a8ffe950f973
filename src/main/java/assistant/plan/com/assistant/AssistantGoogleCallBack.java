/*
 * Callback contracts for the speech engine: the outer methods report how initialisation ended,
 * Speaker starts and stops speaking, and ObserverSpeaker hears when each spoken text ends or
 * fails.
 */
package assistant.plan.com.assistant;

public interface AssistantGoogleCallBack {
    void onMissDataAssistant();

    void onFinishInitSuccess();

    void errorInitTextToSpeak();


    interface Speaker{
        void speak(String msg, ObserverSpeaker observerSpeaker);

        void pauseSpeakNow();
    }

    interface ObserverSpeaker {
        void finishTalkText(String msg);

        void errorTalkText(String msg);
    }

    interface ObserverGoogleInitSuccess{
        void onFinishInitSuccess();
    }
}
