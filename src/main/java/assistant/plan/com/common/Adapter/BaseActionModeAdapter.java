/*
 * Wraps a support-library ActionMode callback so that subclasses only fill in the do* hooks.
 * refreshMenu starts the mode on the activity the first time it is called, and after that it
 * invalidates the mode, which makes the framework call onPrepareActionMode again. The mode is
 * stored in mBaseActionMode, which start, finish and teardown all share. On creation the menu
 * resource is inflated before the subclass hook runs, so the hook can find its items.
 */
package assistant.plan.com.common.Adapter;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import assistant.plan.com.util.ComonUtils;

public abstract class BaseActionModeAdapter<T> implements ActionMode.Callback {
	protected Activity mActivity;
	private static final String TAG = "BaseActionModeAdapter";
	protected int mMenuId;
	protected ActionMode mBaseActionMode;

	public BaseActionModeAdapter(Activity activity, int menuId) {
		mActivity = activity;
		mMenuId = menuId;
	}
	
	/**
	 * Leaves mMenuId at 0, so setActionModeMenu must be called before the mode starts, because
	 * onCreateActionMode inflates whatever id is stored.
	 */
	public BaseActionModeAdapter(Activity activity) {
		mActivity = activity;
	}

	public void setActionModeMenu(int menuId) {
		mMenuId = menuId;
	}

	/**
	 * Empty hook that runs after the mode is stored and before doCreateActionMode.
	 */
	public void configureActionMode() {
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(mMenuId, menu);
		mBaseActionMode = mode;
		configureActionMode();
		doCreateActionMode(mode, menu, mActivity);
		ComonUtils.showTitleBesideIcon(menu, mActivity);
		return true;
	}

	protected abstract void doCreateActionMode(ActionMode mode, Menu menu, Activity mActivity);

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		doPrepareActionMode(mode, menu);
		return true;
	}

	protected abstract void doPrepareActionMode(ActionMode mode, Menu menu);

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Clearing the stored mode makes the next refreshMenu start a new mode instead of
		// invalidating the closed one.
		if (mBaseActionMode != null) {
			mBaseActionMode.finish();
			mBaseActionMode = null;
		}

		doDestroyActionMode(mode, mActivity);
	}

	protected abstract void doDestroyActionMode(ActionMode mode, Activity mActivity);

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		doActionItemClicked(mode, item);
		return true;
	}

	protected abstract void doActionItemClicked(ActionMode mode, MenuItem item);

	public void refreshMenu() {
		if (mBaseActionMode == null) {
			// The cast requires the activity to be an AppCompatActivity, otherwise a
			// ClassCastException is thrown.
			mBaseActionMode = ((AppCompatActivity) mActivity).startSupportActionMode(this);
		} else {
			mBaseActionMode.invalidate();
		}
	}

	// finish
	public void finishActionMenu() {
		if (mBaseActionMode != null) {
			mBaseActionMode.finish();
		}
	}

	/**
	 * Runs the same teardown as a framework close, including the subclass hook, and then drops the
	 * activity reference.
	 */
	public void destroyAll() {
		onDestroyActionMode(mBaseActionMode);
		if (mActivity != null) {
			mActivity = null;
		}
	}
}
