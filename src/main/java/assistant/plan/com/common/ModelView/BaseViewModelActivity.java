/*
 * Base class for view-model helpers that hold a Context. findViewById resolves a view only when
 * that Context is an Activity and returns null otherwise. After onDestroy clears the Context,
 * every lookup returns null.
 */
package assistant.plan.com.common.ModelView;

import android.app.Activity;
import android.content.Context;
import android.view.View;

abstract public class BaseViewModelActivity {
    protected Context mContext;

    public BaseViewModelActivity(Context context) {
        this.mContext = context;
    }

    protected abstract void initControl(Context context);

    protected View findViewById(int id){
        View view = null;
        if(mContext instanceof Activity){
            view = ((Activity) mContext).findViewById(id);
        }
        return view;
    }
    public void onDestroy(){
        if(mContext!= null){
            mContext = null;
        }
    }
}
