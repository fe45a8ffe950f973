/*
 * Supplies the action-mode callbacks for editing conversations. Creating and preparing the mode do
 * nothing, menu item clicks are forwarded to the hosting activity's onOptionsItemSelected, and
 * ending the mode asks the activity to switch mode.
 */
package assistant.plan.com.home.Adapter;

import android.app.Activity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import assistant.plan.com.common.Adapter.BaseActionModeAdapter;
import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.util.ComonUtils;

public class EditConversationModeAdapter extends BaseActionModeAdapter {

    public EditConversationModeAdapter(Activity activity) {
        super(activity);
    }

    public EditConversationModeAdapter(Activity activity, int menuId) {
        super(activity, menuId);
    }

    @Override
    protected void doCreateActionMode(ActionMode mode, Menu menu, Activity activityImplement) {

    }

    @Override
    protected void doPrepareActionMode(ActionMode mode, Menu menu) {

    }

    @Override
    protected void doActionItemClicked(ActionMode mode, MenuItem item) {
        // Forwarding keeps all menu handling in the activity, so action-mode items must be handled
        // there like normal option items.
        mActivity.onOptionsItemSelected(item);
    }

    @Override
    protected void doDestroyActionMode(ActionMode mode, Activity activityImplement) {
        // When the action mode ends, only an activity implementing ActionInterface.ActionMode is
        // asked to change mode, with ACTION_MODE_CHANGE_DESTROY.
        if (mActivity instanceof ActionInterface.ActionMode) {
            ((ActionInterface.ActionMode) mActivity).requestChangeActionMode(ComonUtils.ACTION_MODE_CHANGE_DESTROY);
        }
    }
}
