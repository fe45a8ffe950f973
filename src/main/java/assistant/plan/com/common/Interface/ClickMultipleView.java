package assistant.plan.com.common.Interface;

import android.view.View;

public interface ClickMultipleView {
    void onClickView(View view, int position);
}
