package assistant.plan.com.common.Dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import assistant.plan.com.R;
import assistant.plan.com.assistant.MyAssistantSpeech;
import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.common.ModelView.ListCountryAvaiable;
import assistant.plan.com.helper.HelperAssistant;
import assistant.plan.com.helper.PrefManager;

import java.util.Locale;

/**
 * Lets the user pick the speech language and speed. Each row can speak a test phrase at the speed
 * of the bar; confirm is enabled while a row is chosen.
 */
public class ChooseLanguageAvaiable extends BaseDialogFragment implements ActionInterface.ActionMode {
    private ChooseLanguageListener mChooseLanguageListener;
    private String mLinkHelpDialog;
    private MyAssistantSpeech mMyAssistantSpeech;
    private ListCountryAvaiable mListCountryAvaiable;
    private Button btnComplete;
    private int mSpeedPercent;

    public ChooseLanguageAvaiable() {
        setScreenDialog(1f, 0.8f);
    }

    public void setChooseLanguageListener(ChooseLanguageListener chooseLanguageListener) {
        this.mChooseLanguageListener = chooseLanguageListener;
    }

    public void setLinkHelpDialog(String linkHelpDialog) {
        this.mLinkHelpDialog = linkHelpDialog;
    }

    public void setMyAssistantSpeech(MyAssistantSpeech myAssistantSpeech) {
        this.mMyAssistantSpeech = myAssistantSpeech;
    }

    @Override
    public int getIdLayoutFragment() {
        return R.layout.dialog_choose_language;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView listLanguage = (RecyclerView) view.findViewById(R.id.list_language_avaiable);
        mListCountryAvaiable = new ListCountryAvaiable(getActivity(), listLanguage, this, mMyAssistantSpeech);
        mSpeedPercent = new PrefManager(getActivity()).getValueSpeedSeekBarLanguage();
        mListCountryAvaiable.setSpeedTextTalk(HelperAssistant.getValueSpeed(mSpeedPercent));

        SeekBar seekBarSpeed = (SeekBar) view.findViewById(R.id.seek_bar_speed_language);
        seekBarSpeed.setProgress(mSpeedPercent);
        seekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSpeedPercent = progress;
                float speed = HelperAssistant.getValueSpeed(progress);
                mListCountryAvaiable.setSpeedTextTalk(speed);
                mListCountryAvaiable.updateRealTimeSpeed(speed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        view.findViewById(R.id.dialog_choose_language_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mChooseLanguageListener != null) {
                    mChooseLanguageListener.onClickExit();
                }
            }
        });
        btnComplete = (Button) view.findViewById(R.id.dialog_choose_language_confirm);
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Locale localeChoose = mListCountryAvaiable.getLocaleChoose();
                dismiss();
                if (mChooseLanguageListener != null) {
                    mChooseLanguageListener.onClickConfirmLanguage(localeChoose, mSpeedPercent);
                }
            }
        });
        // The saved language, when there is one, starts chosen.
        requestChangeActionMode(mListCountryAvaiable.getLocaleChoose() != null ? 1 : 0);

        View textHelp = view.findViewById(R.id.text_help_choose_language);
        if (mLinkHelpDialog == null) {
            textHelp.setVisibility(View.GONE);
        } else {
            textHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mLinkHelpDialog)));
                }
            });
        }
    }

    /**
     * 0 disables confirm, 1 enables it.
     */
    @Override
    public void requestChangeActionMode(int actionModeShowData) {
        if (actionModeShowData == 0 || actionModeShowData == 1) {
            boolean enabled = actionModeShowData == 1;
            btnComplete.setEnabled(enabled);
            btnComplete.setAlpha(enabled ? 1f : 0.46f);
        }
    }

    @Override
    public void onDestroy() {
        if (mMyAssistantSpeech != null) {
            mMyAssistantSpeech.pauseSpeakNow();
        }
        if (mListCountryAvaiable != null) {
            mListCountryAvaiable.onDestroy();
            mListCountryAvaiable = null;
        }
        super.onDestroy();
    }

    public interface ChooseLanguageListener extends DialogInteface {
        void onClickConfirmLanguage(Locale chooseLanguage, int speedPercent);
    }
}
