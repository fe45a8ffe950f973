package assistant.plan.com.common.Interface;

import android.view.View;

public interface TouchListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);

    interface ItemTouchDragListenner {
        void onMove(int fromPosition, int toPosition);

        void swipe(int position, int direction);
    }
}
