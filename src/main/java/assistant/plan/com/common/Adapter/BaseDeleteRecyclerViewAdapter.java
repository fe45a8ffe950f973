/*
 * Base RecyclerView adapter for lists that switch into a multi-select delete mode. Selected
 * positions are kept in a SparseBooleanArray that holds only true entries, so its size is the
 * selection count. Each bind shows or hides the row checkbox from the action-mode flag and ticks
 * it from that array. Subclasses supply the rows and the holders.
 */
package assistant.plan.com.common.Adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.common.ViewHolder.BaseViewHolderDelete;

public abstract class BaseDeleteRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolderDelete>
		implements ActionInterface.ActionModeListViewAlowDelete {

	private boolean isShowActionMode = false;
	private SparseBooleanArray mSelectedItemsIds;

	public BaseDeleteRecyclerViewAdapter() {
		mSelectedItemsIds = new SparseBooleanArray();
	}

	@Override
	public int getItemViewType(int position) {
		// Every row reports the same view type, 1.
		return 1;
	}

	@Override
	public void onBindViewHolder(BaseViewHolderDelete viewHolder, int position) {
		viewHolder.hideStateCheckBox(isShowActionMode);
		getSelectedCount();

		viewHolder.updateItemSelected(mSelectedItemsIds.get(position));
	}

	public void toggleSelection(int position) {
		// A missing position reads as false, so toggling an unselected row selects it.
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public void removeSelection() {
		resetChooseSelection();
		notifyDataSetChanged();
	}

	private void resetChooseSelection() {
		mSelectedItemsIds = new SparseBooleanArray();
	}

	public void selectView(int position, boolean value) {
		// Checked before the change: when nothing was selected yet, the whole list is rebound,
		// otherwise only the row at position is redrawn.
		boolean isSelectAll = (getSelectedCount() <= 0);
		if (position >= 0) {
			// Unselecting deletes the key rather than storing false, which keeps size() equal to
			// the number of selected rows.
			if (value)
				mSelectedItemsIds.put(position, value);
			else
				mSelectedItemsIds.delete(position);
		}
		if (isSelectAll)
			notifyDataSetChanged();
		else
			notifyItemChanged(position);
	}

	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	public SparseBooleanArray getSelectedIds() {
		// Returns the live array, not a copy, so changes made by the caller reach this adapter.
		return mSelectedItemsIds;
	}

	public boolean isShowActionMode() {
		return isShowActionMode;
	}

	public void setShowActionMode(boolean showActionMode) {
		isShowActionMode = showActionMode;
	}

	public void onDestroy() {
		if (mSelectedItemsIds != null) {
			mSelectedItemsIds = null;
		}
	}
}
