package assistant.plan.com.common.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import assistant.plan.com.R;
import assistant.plan.com.common.Interface.ClickMultipleView;

/**
 * Single-choice list. -1 means no row is selected. The layout from getLayoutItemId must contain
 * R.id.view_click_choose_item.
 */
public abstract class BaseMultipleClickAndSelectOnlyOneItemAdapter extends RecyclerView.Adapter<BaseMultipleClickAndSelectOnlyOneItemAdapter.ViewHolder> {

	protected ClickMultipleView mItemListener;
	protected Context mContext;
	protected int positionItemSelected= -1;

	public abstract int getLayoutItemId();

	public BaseMultipleClickAndSelectOnlyOneItemAdapter( Context context, ClickMultipleView itemListener) {

		super();
		mItemListener = itemListener;
		mContext = context;
	}

	public int getPositionItemChoose() {
		return positionItemSelected;
	}

	public void setPositionItemChoose(int positionItemChoose) {
		this.positionItemSelected = positionItemChoose;
	}

	public void onItemSelected(int itemChoosed) {
		// Negative positions are ignored and the current choice is kept. The previous row is
		// notified too, so it loses its highlight.
		if (itemChoosed >= 0) {
			try {
				if (positionItemSelected >= 0) notifyItemChanged(positionItemSelected);
				notifyItemChanged(itemChoosed);
				// Setting the position after notifying still works, because the rows rebind on the
				// next layout pass and read the new value then.
				setPositionItemChoose(itemChoosed);
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutItemId(), viewGroup, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		int colorBg = (position == positionItemSelected) ? R.color.back_ground_layout_sound_choose
				: R.color.back_ground_layout_sound_not_choose;
		holder.viewItemBackGroundItemChoose.setBackgroundColor(mContext.getResources().getColor(colorBg));
	}

	//action click on item

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public View viewItemBackGroundItemChoose;
		public View viewClickChooseItem;

		public ViewHolder(View itemView) {
			super(itemView);
			viewClickChooseItem = itemView.findViewById(R.id.view_click_choose_item);
			// The whole row takes the background, but only the inner view receives clicks.
			viewItemBackGroundItemChoose = itemView;
			viewClickChooseItem.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mItemListener != null)
				mItemListener.onClickView(v, getPosition());
		}
	}

	//end action click on item

	public void onDestroy() {
		if (mContext != null) {
			// After this call, binding a row throws, because it reads resources through mContext.
			mContext = null;
		}
	}
}
