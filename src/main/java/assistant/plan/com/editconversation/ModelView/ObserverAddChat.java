/*
 * Binds the two spinners of the add-chat panel to their icons, the delay label and stored
 * preferences, and forwards taps on the two add areas to a ClickMultipleView callback with the
 * spinner position chosen at that moment. The constructor runs initControl, which looks up the
 * views, wires the listeners, builds both spinners, restores each last selection from PrefManager
 * and then loads the saved delay. Option 1 of the user spinner is the timed mode: it shows the
 * delay text, and a long press on the user area opens a time picker that rewrites the delay.
 * timeDelayDisplay is the one string shared by the spinner listener, the picker and the getters.
 */
package assistant.plan.com.editconversation.ModelView;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.common.CustomView.TimePicker;
import assistant.plan.com.common.Dialog.MyTimePickerDialog;
import assistant.plan.com.common.Interface.ClickMultipleView;
import assistant.plan.com.common.ModelView.BaseViewModelActivity;
import assistant.plan.com.editconversation.Adapter.SpinnerMyChatAdapter;
import assistant.plan.com.entity.ItemSpinner;
import assistant.plan.com.helper.PrefManager;
import assistant.plan.com.helper.StringHelper;
import assistant.plan.com.util.ComonUtils;

import java.util.ArrayList;

public class ObserverAddChat extends BaseViewModelActivity implements
        View.OnClickListener ,View.OnLongClickListener{

    private AppCompatSpinner spinnerUser , spinnerGoogle ;
    private SpinnerMyChatAdapter myAssistantAdapter , myChatAdapter;

    private  ImageView imageViewAddChatUser ;
    private TextView textViewTimeDelay  ;

    private ImageView imageViewAddChatAssistant ;

    private  View  viewClickAddChatUser , viewClickAddChatGoogle ;
    private PrefManager mPrefManager;
    /**
     * Hours:minutes:seconds text, the form showPicker parses into three numbers; initControl
     * replaces this default with the stored value.
     */
    private String timeDelayDisplay = "00:00:08";
    private ClickMultipleView mClickMultipleView;

    /**
     * initControl runs before mClickMultipleView is assigned, so the callback is only read later
     * when a click arrives, and onClick checks it for null.
     */
    public ObserverAddChat(Context context , ClickMultipleView clickMultipleView) {
        super(context);
        initControl(context);
        mClickMultipleView = clickMultipleView ;
    }

    /**
     * Creates PrefManager on first use; every preference read or write calls this first, so
     * mPrefManager is set there whichever init step runs first.
     */
    private void initPrefabManager() {
        if (mPrefManager == null){
            mPrefManager = new PrefManager(mContext);
        }
    }

    /**
     * Position 0 waits for the user, position 1 adds the chat after a delay; the adapter is built
     * only once, so on a repeat call the new list is dropped and the old adapter is reused.
     */
    private void initSpinnerUser() {
        ArrayList<ItemSpinner> data = new ArrayList<>() ;
        data.add(new ItemSpinner(mContext.getResources().getString(R.string.text_add_chat_me_wait), R.drawable.user)) ;
        data.add(new ItemSpinner(mContext.getResources().getString(R.string.text_add_chat_me_auto), R.drawable.time_plan));
        if (myChatAdapter == null){
            myChatAdapter = new SpinnerMyChatAdapter(mContext, R.layout.item_spinner_selected_show , data );
        }
        spinnerUser.setAdapter(myChatAdapter);

        spinnerUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter records the choice, and onClick and onLongClick read it back from
                // there.
                myChatAdapter.setmPositionChoosed(position);
                int idImage = position == 0 ? R.drawable.user : R.drawable.time_plan_not_calender ;
                // Only position 1 shows the delay text; position 0 clears the label.
                String timeAutoDisplay = position == 0?"":timeDelayDisplay;
                imageViewAddChatUser.setImageDrawable(mContext.getResources().getDrawable(idImage));
                textViewTimeDelay.setText(timeAutoDisplay);
                initPrefabManager();
                mPrefManager.setStateSpinnerMyChat(position);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        initPrefabManager();
        // Restores the stored position, clamped to the list: with two items a stored 5 or -1 falls
        // back to 0.
        int beforeOption = mPrefManager.getStateSpinnerMyChat();
        if (beforeOption >= spinnerUser.getCount() || beforeOption < 0 ){
            beforeOption = 0 ;
        }
        spinnerUser.setSelection(beforeOption);
    }

    /**
     * Position 0 is the Google voice option and position 1 the own-voice option; each sets its own
     * icon and tint and is stored under its own preference.
     */
    private void initSpinnerAssistant() {
        ArrayList<ItemSpinner> data = new ArrayList<>() ;
        data  = new ArrayList<>() ;
        data.add(new ItemSpinner(mContext.getResources().getString(R.string.text_add_chat_goolge), R.drawable.google_voice)) ;
        data.add(new ItemSpinner(mContext.getResources().getString(R.string.text_add_chat_my_voice), R.drawable.talk));
        if (myAssistantAdapter == null){
            myAssistantAdapter = new SpinnerMyChatAdapter(mContext, R.layout.item_spinner_selected_show , data );
        }
        spinnerGoogle.setAdapter(myAssistantAdapter);

        spinnerGoogle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                myAssistantAdapter.setmPositionChoosed(position);
                int idImage =  position == 0 ? R.drawable.google_voice : R.drawable.talk;
                imageViewAddChatAssistant.setImageDrawable(mContext.getResources().getDrawable(idImage));
                // The tint colour is chosen per position and applied over the icon with
                // setColorFilter.
                int idColor = position == 0 ? R.color.image_tint_add_google_color : R.color.image_tint_add_my_voice_color;
                int colorTint = mContext.getResources().getColor(idColor) ;
                imageViewAddChatAssistant.setColorFilter(colorTint);
                initPrefabManager();
                mPrefManager.setStateSpinnerAssisstantGoogle(position);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        initPrefabManager();
        int beforeOption = mPrefManager.getStateSpinnerAsssistantGoogle();
        if (beforeOption >= spinnerGoogle.getCount() || beforeOption < 0 ){
            beforeOption = 0 ;
        }
        spinnerGoogle.setSelection(beforeOption);
    }

    /**
     * Views are looked up before the spinners are built, because the selection listeners write to
     * the image views and the delay label; the stored delay is read last.
     */
    @Override
    protected void initControl(Context context) {
        spinnerUser = (AppCompatSpinner) findViewById(R.id.spinner_change_option_add_chat_me);
        spinnerGoogle = (AppCompatSpinner) findViewById(R.id.spinner_change_option_add_chat_assistant);

        imageViewAddChatUser = (ImageView) findViewById(R.id.image_add_me_chat);
        imageViewAddChatAssistant = (ImageView) findViewById(R.id.image_add_google_chat);
        textViewTimeDelay = (TextView) findViewById(R.id.text_time_delay)   ;

        viewClickAddChatUser = findViewById(R.id.view_click_user_add_chat);
        viewClickAddChatGoogle = findViewById(R.id.view_click_google_add_chat)  ;

        viewClickAddChatGoogle.setOnClickListener(this);
        viewClickAddChatUser.setOnClickListener(this);
        // Only the user area takes a long press; that is the way into the delay picker.
        viewClickAddChatUser.setOnLongClickListener(this);

        initSpinnerAssistant();
        initSpinnerUser();
        initPrefabManager();
        timeDelayDisplay =  ComonUtils.convertTimeToString(mPrefManager.getValueTimeAddChat());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Passes the tapped view and the current position of the matching spinner, so the
            // callback knows which mode to add the chat in.
            case R.id.view_click_user_add_chat : {
                if (mClickMultipleView != null){
                    mClickMultipleView.onClickView(v,myChatAdapter.getmPositionChoosed());
                }
                break;
            }
            case R.id.view_click_google_add_chat : {
                if (mClickMultipleView != null){
                    mClickMultipleView.onClickView(v,myAssistantAdapter.getmPositionChoosed());
                }
                break;
            }
        }
    }

    /**
     * Opens the picker only while the user spinner is in timed mode, at position 1; in position 0
     * the long press does nothing more.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()){
            case R.id.view_click_user_add_chat:{
                if (myChatAdapter.getmPositionChoosed() == 1){
                    showPicker();
                }
                break;
            }
        }
        // The long press is consumed, so no chat is added when the finger lifts.
        return true;
    }

    public String getTimeDelayDisplay() {
        return timeDelayDisplay;
    }
    /**
     * The current delay string turned into a number by ComonUtils, for callers that need the delay
     * as a count of seconds.
     */
    public int getTimeScondDelay(){
        return ComonUtils.convertTimeToSecond(timeDelayDisplay);
    }
    public void showPicker() {
        // The picker starts at the parsed hours, minutes and seconds; if parsing throws, it starts
        // at 0:00:08, the same as the field default.
        int initHour = 0, initMinues = 0, initSeconds = 0;
        try {
            int[] time = StringHelper.changeTimeDisplayToList(timeDelayDisplay) ;
            initHour = time[0];
            initMinues = time[1];
            initSeconds = time[2] ;

        }catch (Exception e){
            initSeconds = 8 ;
        }
        MyTimePickerDialog dialog = new MyTimePickerDialog(mContext,  new MyTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour, int inSecond) {
                timeDelayDisplay  = StringHelper.changeTimeToString(hourOfDay , minuteOfHour , inSecond) ;
                textViewTimeDelay.setText(timeDelayDisplay);
                if (mPrefManager != null){
                    // Stores the total in seconds, for example 1 h 2 min 5 s gives 3600 + 120 + 5
                    // = 3725.
                    mPrefManager.setValueTimeAddChat(hourOfDay * 60 * 60 + minuteOfHour * 60 + inSecond);
                }
            }
        }, initHour,initMinues,initSeconds, true);
        dialog.show();
    }

    /**
     * After the base teardown, drops the spinner and adapter references held by this object.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (spinnerGoogle != null){
            spinnerGoogle = null ;
        }
        if (spinnerUser != null){
            spinnerUser = null ;
        }
        if (myChatAdapter != null){
            myChatAdapter = null ;
        }
        if (myAssistantAdapter != null){
            myAssistantAdapter = null;
        }
    }

}
