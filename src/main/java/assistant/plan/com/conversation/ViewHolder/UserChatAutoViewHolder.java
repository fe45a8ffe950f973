/*
 * Binds an automatic chat row with a circular timer. It draws the chat's progress, shows the time
 * left and lets the user press the timer once to pause. The pressable flag is kept on the chat's
 * DataChatView, so it survives a rebind, and a press clears it.
 */
package assistant.plan.com.conversation.ViewHolder;

import android.view.View;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.common.CustomView.TimerView;
import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.entity.DataChatView;
import assistant.plan.com.util.ComonUtils;

public class UserChatAutoViewHolder extends ItemViewChat {
    private TimerView mTimer;
    private TimerView mTimerBackGround;
    private TextView mTextViewTimeNeedRun;
    private static float TIME_MIN_MILIS = 190;
    private View imageViewButtonNext;

    public UserChatAutoViewHolder(View view) {
        super(view);
        mTimer = (TimerView) view.findViewById(R.id.timer);
        mTimerBackGround = (TimerView) view.findViewById(R.id.timer_back_ground);
        mTextViewTimeNeedRun = (TextView) view.findViewById(R.id.text_view_auto);
        imageViewButtonNext = view.findViewById(R.id.image_next_chat_item);
    }


    @Override
    public void setupLayoutView(Chat chat) {
        // With no ActionTime, a press only disables the button and clears the flag.
        setupLayoutView(chat, null);
    }

    public void setupLayoutView(final Chat chat, final ActionInterface.ActionTime actionTime) {
        // Holders are reused, so the button and timer are shown and enabled again before the
        // checks below may disable them.
        mTimerBackGround.reset();
        imageViewButtonNext.setVisibility(View.VISIBLE);
        mTimer.setEnabled(true);
        final DataChatView chatView = chat.getDataChatView();
        float progressChat = chatView.prosessDisplayDrawCirlce;
        mTimer.drawProgress(progressChat);
        // For progress 0.5 and a delay of 10 this is 5000, shown from 5; at progress 0.01 it is
        // 100, not above the 190 minimum, so the text is blanked and the timer disabled.
        float timeNeed = 1000 * progressChat * chat.getTimeDelayToNextChat();
        if (timeNeed > TIME_MIN_MILIS) {
            mTextViewTimeNeedRun.setText(ComonUtils.convertTimeToString(((int) timeNeed) / 1000));
        } else {
            mTextViewTimeNeedRun.setText("");
            disablePressButtonTimer();
        }
        if (chatView.isAllowPressNextAutoChat) {
            mTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling comes first, so the button hides even when the flag was already
                    // cleared.
                    disablePressButtonTimer();
                    if (chatView.isAllowPressNextAutoChat) {
                        if (actionTime != null)
                            actionTime.pauseTime(mTimer.getProgressDisplay());
                        chatView.isAllowPressNextAutoChat = false;
                    }

                }
            });
        } else {
            disablePressButtonTimer();

        }
    }

    public void disablePressButtonTimer() {
        imageViewButtonNext.setVisibility(View.GONE);
        mTimer.setEnabled(false);
    }
}
