/*
 * Settings screen that loads saved preferences from mPrefManager, inherited from the base
 * activity, into two switches, two color swatches, a delay-time label, a language label and a
 * read-only speed bar, and writes each change back as the user makes it. Switch toggles save
 * through their listeners. Row clicks in onClick flip those switches, open the color, time and
 * information dialogs, or load a web page. The language row goes through the base activity's
 * language request, and the overridden base callbacks refresh the language label and speed bar
 * afterward. initPrefab runs before each preference access, and onDestroy releases mPrefManager
 * and sets it to null.
 */
package assistant.plan.com.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import assistant.plan.com.R;
import assistant.plan.com.assistant.BaseActivityAssistant;
import assistant.plan.com.common.CustomView.TimePicker;
import assistant.plan.com.common.Dialog.MyTimePickerDialog;
import assistant.plan.com.helper.HelperAssistant;
import assistant.plan.com.helper.StringHelper;
import assistant.plan.com.setting.Dialog.ChooseColorBackGroundDialog;
import assistant.plan.com.setting.Dialog.InformationAppDialog;
import assistant.plan.com.util.ComonUtils;
import assistant.plan.com.webView.FrameLayoutWebView;

import java.util.Locale;

public class SettingActivity extends BaseActivityAssistant implements View.OnClickListener {
    private final String TAG = "SettingActivity";

    private View mViewBackIcon;
    private View mViewSettingLanguage;
    private Switch mSwitchShowLengthChat;
    private Switch mSwitchShowTheEndChat;
    private View mViewClickBackGroundAssistant;
    private View mViewClickBackGroundMyChat;
    private View mViewBackGroundAssistant;
    private View mViewBackGroundMyChat;
    private View mViewInformationApp;

    private FrameLayoutWebView mFrameLayoutWebView;
    private TextView mTextViewChooseTimeDelay;
    private View mViewClickShowLengthChat;
    private View mViewClickChangeTime;
    private View mViewClickShowTheEnd;
    private View mViewClickAboutUs;
    private AppCompatSeekBar mSeekBarSpeed;
    private TextView mTextViewLanguage;

    /**
     * Show-length value as loaded in initDataView; onBackPressed compares it with the switch to
     * decide whether to report a change.
     */
    private boolean mValueShowLengthListConversationOld = false;

    public SettingActivity() {
    }

    @Override
    protected void onAssistantMissDataLanguage() {
        // The base asks for the speech data (first time) or the language dialog; then, as on
        // success, store the default language and refresh the language label and speed bar.
        super.onAssistantMissDataLanguage();
        saveDefaultLanguageAvaiable();
        initPrefab();
        changeLanguage(mPrefManager.getLocalLanguageSpeechSaved(), mPrefManager.getValueSpeedSeekBarLanguage());
    }

    /**
     * Same refresh as the missing-data callback, without the base class prompts.
     */
    @Override
    protected void onAssistantFinishInitSuccess() {
        saveDefaultLanguageAvaiable();
        initPrefab();
        changeLanguage(mPrefManager.getLocalLanguageSpeechSaved(), mPrefManager.getValueSpeedSeekBarLanguage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Init Toolbar
        setupToolBar();

        // bindView looks up views in the layout set just above and fills them from preferences, so
        // it has to follow setContentView.
        bindView();

        callAdmod();
    }

    private void setupToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The default home and title are hidden; the custom back view calls onBackPressed through
        // onClick instead.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        mViewBackIcon = findViewById(R.id.actionbar_back);
        mViewBackIcon.setOnClickListener(this);
    }

    private void saveStateShowLengthChat(boolean state) {
        initPrefab();
        mPrefManager.setShowLengthChatConversation(state);
    }

    private void saveStateShowTheEndChat(boolean state) {
        initPrefab();
        mPrefManager.setShowTheEndChatConversation(state);
    }

    private void bindView() {
        mFrameLayoutWebView = findViewById(R.id.layout_web_view);
        mViewSettingLanguage = findViewById(R.id.view_click_setting_language);
        mSwitchShowLengthChat = findViewById(R.id.switch_choose_show_chat_length);
        mSwitchShowTheEndChat = findViewById(R.id.switch_choose_show_the_end);
        mViewClickBackGroundAssistant = findViewById(R.id.view_click_setting_color_background_assistant);
        mViewClickBackGroundMyChat = findViewById(R.id.view_click_setting_color_background_my_chat);
        mViewBackGroundAssistant = findViewById(R.id.view_back_ground_assistant_chat);
        mViewBackGroundMyChat = findViewById(R.id.view_back_ground_my_chat);
        mViewInformationApp = findViewById(R.id.view_click_information_assistant_plam);

        mTextViewChooseTimeDelay = findViewById(R.id.text_view_choose_time_delay);
        mViewClickShowLengthChat = findViewById(R.id.view_click_show_length_chat);
        mViewClickChangeTime = findViewById(R.id.view_click_choose_time_delay);
        mViewClickShowTheEnd = findViewById(R.id.view_click_show_the_end);
        mViewClickAboutUs = findViewById(R.id.view_click_about_us);

        mSeekBarSpeed = findViewById(R.id.seek_bar_language);
        mTextViewLanguage = findViewById(R.id.text_language_setting);

        // The bar only displays the stored speed; with max 100, setProgress clamps a stored value
        // outside 0 to 100, so for example 150 shows as 100.
        mSeekBarSpeed.setEnabled(false);
        mSeekBarSpeed.setMax(100);

        // The views are filled before the switch listeners are attached below, so setChecked there
        // does not write the same values back to preferences.
        initDataView();

        mViewClickBackGroundAssistant.setOnClickListener(this);
        mViewClickBackGroundMyChat.setOnClickListener(this);
        mViewSettingLanguage.setOnClickListener(this);
        mViewInformationApp.setOnClickListener(this);
        // Each toggle is saved at once, including toggles made by tapping the surrounding row in
        // onClick.
        mSwitchShowLengthChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveStateShowLengthChat(isChecked);
            }
        });
        mSwitchShowTheEndChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveStateShowTheEndChat(isChecked);
            }
        });
        mViewClickShowLengthChat.setOnClickListener(this);
        mViewClickChangeTime.setOnClickListener(this);
        mViewClickShowTheEnd.setOnClickListener(this);
        mViewClickAboutUs.setOnClickListener(this);
    }

    private void changeColorBackGroundMyChat(String colorBackGroundMyChat) {
        ComonUtils.changeColorBackGround(mViewBackGroundMyChat, colorBackGroundMyChat);
    }

    private void changeColorBackGroundAssistant(String colorBackGroundAssistant) {
        ComonUtils.changeColorBackGround(mViewBackGroundAssistant, colorBackGroundAssistant);
    }

    /**
     * The null checks let base callbacks call this before the views are bound; a null locale shows
     * "None".
     */
    private void changeLanguage(Locale localLanguage, int speedProgress) {
        if (mSeekBarSpeed != null) {
            mSeekBarSpeed.setProgress(speedProgress);
        }

        if (mTextViewLanguage != null) {
            String languageDisplay = "None";
            if (localLanguage != null) {
                languageDisplay = HelperAssistant.displayLanguageLocale(localLanguage);
            }
            mTextViewLanguage.setText(languageDisplay);
        }
    }

    /**
     * Reads every displayed preference once and pushes it into the views.
     */
    private void initDataView() {
        initPrefab();
        boolean showLengthChat = mPrefManager.isShowLengthChatConversation();
        boolean showTheEndChat = mPrefManager.isShowTheEndChatConversation();
        String colorBackGroundAssistant = mPrefManager.getBackGroundAssistantChat();
        String colorBackGroundMyChat = mPrefManager.getBackGroundMyChat();
        int valueSpeedLanguage = mPrefManager.getValueSpeedSeekBarLanguage();
        Locale languageAssistantUsingInChat = mPrefManager.getLocalLanguageSpeechSaved();
        int timeDelay = mPrefManager.getTimeDelayTimeBackGround();

        changeColorBackGroundAssistant(colorBackGroundAssistant);

        // The user chat color is applied 100 ms later through a Handler on the current thread,
        // while the assistant color above is applied at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                changeColorBackGroundMyChat(colorBackGroundMyChat);
            }
        }, 100);
        changeLanguage(languageAssistantUsingInChat, valueSpeedLanguage);
        mSwitchShowLengthChat.setChecked(showLengthChat);
        mSwitchShowTheEndChat.setChecked(showTheEndChat);
        // convertTimeToString formats the stored delay for the label, and
        // onClickTimeDelayBackGround later parses this same label back into hour, minute and
        // second.
        mTextViewChooseTimeDelay.setText(ComonUtils.convertTimeToString(timeDelay));

        // Baseline for onBackPressed, taken from the same value the switch was just set to.
        mValueShowLengthListConversationOld = showLengthChat;
    }

    /**
     * Both colors are stored, but only the background is repainted here; for the assistant the
     * value is saved before the repaint, and for the user chat after it.
     */
    private void requestChangeColorBackGroundInDialog(boolean assistantView,
                                                      String hexaColorBackGround,
                                                      String hexaColorText) {
        initPrefab();
        Log.d(TAG, "Mira requestChangeColorBackGroundInDialog isAssistant = " + assistantView +
                " hexaColorBackGround = " + hexaColorBackGround + " hexaColorText " + hexaColorText);
        if (assistantView) {
            mPrefManager.setBackGroundAssistantChat(hexaColorBackGround, hexaColorText);
            changeColorBackGroundAssistant(hexaColorBackGround);
        } else {
            changeColorBackGroundMyChat(hexaColorBackGround);
            mPrefManager.setBackGroundMyChat(hexaColorBackGround, hexaColorText);
        }
    }

    /**
     * The dialog opens with the saved background color and a sample message, left-aligned for the
     * assistant bubble and not for the user's; only completion changes anything, and exiting
     * leaves preferences and views as they were.
     */
    private void createDialogChooseColorBackGround(final boolean isAssistant) {
        initPrefab();
        String colorSaved;
        ChooseColorBackGroundDialog chooseColorDialog = new ChooseColorBackGroundDialog();
        ChooseColorBackGroundDialog.ChooseColorDialogListener listenerChooseColor = new ChooseColorBackGroundDialog.ChooseColorDialogListener() {
            @Override
            public void onClickComplete(String hexaColorBackGround, String hexaColorText) {
                requestChangeColorBackGroundInDialog(isAssistant,
                        hexaColorBackGround,
                        hexaColorText);
            }

            @Override
            public void onClickExit() {

            }
        };
        if (isAssistant) {
            colorSaved = mPrefManager.getBackGroundAssistantChat();
            chooseColorDialog.setContentChatShow(getResources().getString(R.string.content_chat_google_assistant_default));
            chooseColorDialog.setGravityContentChatLeft(true);
        } else {
            colorSaved = mPrefManager.getBackGroundMyChat();
            chooseColorDialog.setContentChatShow(getResources().getString(R.string.content_new_chat_user_edit));
            chooseColorDialog.setGravityContentChatLeft(false);
        }
        chooseColorDialog.updateStateScreenFollowConfig(getResources().getConfiguration());
        chooseColorDialog.setListenerDialog(listenerChooseColor);
        chooseColorDialog.setShowsDialog(true);
        chooseColorDialog.setHexaColorBackGroundChoose(colorSaved);

        chooseColorDialog.show(getFragmentManager(), "ChooseColorDialog");
    }

    private void onClickChangeColorBackGroundAssistant() {
        createDialogChooseColorBackGround(true);
    }

    private void onClickChangeColorBackGroundMyChat() {
        createDialogChooseColorBackGround(false);
    }

    @Override
    protected void saveLocalToData(Locale localLanguage, int valueSpeedSeekBar) {
        super.saveLocalToData(localLanguage, valueSpeedSeekBar);
        changeLanguage(localLanguage, valueSpeedSeekBar);
    }

    private void onClickChangeSettingLanguage() {
        // myAssistantSpeech is inherited from the base activity.
        requestUserNeedLanguageSpeak(myAssistantSpeech);
    }

    private void onClickInformation() {
        // Loads the page into the web view on this screen, which onBackPressed hides again.
        mFrameLayoutWebView.loadUrl("http://helper-app.example/thong-tin/");
    }

    private void onClickViewInformationApp() {
        InformationAppDialog informationAppDialog = new InformationAppDialog();
        informationAppDialog.updateStateScreenFollowConfig(getResources().getConfiguration());
        informationAppDialog.setShowsDialog(true);
        informationAppDialog.show(getFragmentManager(), "InformationAppDialog");
    }

    private void onClickTimeDelayBackGround() {
        // Defaults of 0 h 0 min 8 s are used when the label cannot be parsed.
        int contSecont = 8;
        int contHour = 0;
        int contMinute = 0;
        try {

            String contentTime = mTextViewChooseTimeDelay.getText().toString();
            // Index order is hour, minute, second, passed to the dialog in that same order.
            int[] timeList = StringHelper.changeTimeDisplayToList(contentTime);
            contHour = timeList[0];
            contMinute = timeList[1];
            contSecont = timeList[2];

        } catch (Exception e) {
            // Unparsable text: keep the default values
        }
        MyTimePickerDialog timePickerDialog = new MyTimePickerDialog(SettingActivity.this, new MyTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int second) {
                // The label and the stored value are updated together, so the next opening of the
                // picker starts from this time.
                String timeString = StringHelper.changeTimeToString(hourOfDay, minute, second);
                mTextViewChooseTimeDelay.setText(timeString);
                if(mPrefManager != null) {
                    // Stored as total seconds, e.g. 1 h 2 min 5 s gives 3600 + 120 + 5 = 3725;
                    // mPrefManager is checked because onDestroy sets it to null.
                    mPrefManager.setTimeDelayTalkBackGround(hourOfDay * 3600 + minute * 60 + second);
                }
            }
        }, contHour, contMinute, contSecont, true);

        timePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first hides a visible web view and stays on this screen; a further back press
        // leaves.
        if (mFrameLayoutWebView != null && mFrameLayoutWebView.getVisibility() != View.GONE) {
            mFrameLayoutWebView.setVisibility(View.GONE);
        } else {
            // RESULT_OK is set only when the show-length switch differs from its loaded value,
            // e.g. loaded true and now off; otherwise the result stays at the platform default,
            // RESULT_CANCELED.
            if (mValueShowLengthListConversationOld != mSwitchShowLengthChat.isChecked()) {
                setResult(RESULT_OK, new Intent());
                Log.d(TAG, "Mira onBackPressed with " + "mValueShowLengthListConversationOld = " + mValueShowLengthListConversationOld + " and new = " + mSwitchShowLengthChat.isChecked());
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                onBackPressed();
                break;
            case R.id.view_click_setting_color_background_assistant:
                onClickChangeColorBackGroundAssistant();
                break;
            case R.id.view_click_setting_color_background_my_chat:
                onClickChangeColorBackGroundMyChat();
                break;
            case R.id.view_click_information_assistant_plam:
                onClickViewInformationApp();
                break;
            case R.id.view_click_setting_language:
                onClickChangeSettingLanguage();
                break;
            case R.id.view_click_show_length_chat:
                // Flipping the switch fires its listener, so a row tap is saved just like a direct
                // toggle.
                mSwitchShowLengthChat.setChecked(!mSwitchShowLengthChat.isChecked());
                break;
            case R.id.view_click_choose_time_delay:
                onClickTimeDelayBackGround();
                break;
            case R.id.view_click_show_the_end:
                mSwitchShowTheEndChat.setChecked(!mSwitchShowTheEndChat.isChecked());
                break;
            case R.id.view_click_about_us:
                onClickInformation();
            default:
                break;
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The preference manager is released after the base teardown and set to null, which the
        // time dialog callback checks before writing.
        super.onDestroy();
        if (mPrefManager != null) {
            mPrefManager.onDestroy();
            mPrefManager = null;
        }
    }
}
