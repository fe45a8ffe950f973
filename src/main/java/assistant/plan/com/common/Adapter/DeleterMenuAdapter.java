/*
 * Action-mode menu with a delete item that reports mode changes to the hosting screen. Opening the
 * mode sends ACTION_MODE_CHANGE and closing it sends ACTION_MODE_CHANGE_DESTROY through
 * ActionInterface.ActionMode. A tap on the delete item goes to the listener set by
 * addListenerActionModeDelete. Any other item, or the delete item when no listener is set, is
 * passed to the activity's onOptionsItemSelected, so the regular options handling still applies.
 */
package assistant.plan.com.common.Adapter;

import android.app.Activity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import assistant.plan.com.R;
import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.util.ComonUtils;

public class DeleterMenuAdapter extends BaseActionModeAdapter {
	private ActionInterface.ActionMode mActionModeInteface;

	private ActionInterface.ActionModeDelete mActionModeDelete;

	public DeleterMenuAdapter(Activity activity, int menuId, ActionInterface.ActionMode actionModeInteface) {
		super(activity, menuId);
		mActionModeInteface = actionModeInteface;
	}

	public void addListenerActionModeDelete(ActionInterface.ActionModeDelete actionModeDelete) {
		mActionModeDelete = actionModeDelete;
	}

	@Override
	protected void doCreateActionMode(ActionMode mode, Menu menu, Activity mActivity) {
		// 2: action mode opened
		if (mActionModeInteface != null)
			mActionModeInteface.requestChangeActionMode(ComonUtils.ACTION_MODE_CHANGE);
		// The base class inflates the menu before this hook, so the delete item exists when its
		// icon is tinted.
		ComonUtils.drawColorIcon(mActivity, menu, R.id.option_item_delete_item, R.color.image_back_icon);
	}

	@Override
	protected void doActionItemClicked(ActionMode mode, MenuItem item) {
		// Stays false unless a delete listener handled the click, which decides the fallback
		// below.
		boolean isTakeClick = false;
		switch (item.getItemId()) {
		case R.id.option_item_delete_item:
			if (mActionModeDelete != null) {
				isTakeClick = true;
				mActionModeDelete.doActionItemClicked(item);
			}

			break;
		}
		if (!isTakeClick) {
			mActivity.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void doDestroyActionMode(ActionMode mode, Activity mActivity) {
		// 4: action mode closed
		if (mActionModeInteface != null)
			mActionModeInteface.requestChangeActionMode(ComonUtils.ACTION_MODE_CHANGE_DESTROY);
	}

	@Override
	protected void doPrepareActionMode(ActionMode mode, Menu menu) {
	}
}
