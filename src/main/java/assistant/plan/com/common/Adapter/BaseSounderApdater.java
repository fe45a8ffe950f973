/*
 * Extends the single-choice list adapter with a second highlighted position, the row whose sound
 * is playing. Rows are built as this class's ViewHolder, which adds a title and a play button. The
 * play button reuses the parent holder's click listener, so its taps reach the same
 * ClickMultipleView callback as the choose area, and the clicked view tells them apart. Binding
 * applies the selection background first and then tints the play icon.
 */
package assistant.plan.com.common.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.common.Interface.ClickMultipleView;

public abstract class BaseSounderApdater extends BaseMultipleClickAndSelectOnlyOneItemAdapter {

	/**
	 * -1 means that no row is playing, so no icon gets the playing tint.
	 */
	protected  int positionSoundPlay = -1;
	public BaseSounderApdater( Context context, ClickMultipleView itemListener) {
		super( context, itemListener);
	}

	@Override
	public void onBindViewHolder(BaseMultipleClickAndSelectOnlyOneItemAdapter.ViewHolder holder, int position) {
		super.onBindViewHolder( holder, position);
		// Holders of any other type keep only the selection background.
		if (holder instanceof BaseSounderApdater.ViewHolder) {
			int colorText = (position == positionSoundPlay) ? R.color.image_sound_dialog_play
					: R.color.image_sound_dialog_not_play;
			((BaseSounderApdater.ViewHolder) holder).imageSound.setColorFilter(mContext.getResources().getColor(colorText));
		}
	}

	@Override
	public BaseMultipleClickAndSelectOnlyOneItemAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutItemId(), viewGroup, false);
		return new BaseSounderApdater.ViewHolder(v);
	}

	public class ViewHolder extends BaseMultipleClickAndSelectOnlyOneItemAdapter.ViewHolder {

		public TextView titleItem;
		public ImageView imageSound;

		public ViewHolder(View itemView) {
			super(itemView);
			titleItem = (TextView) itemView.findViewById(R.id.title_item);
			imageSound = (ImageView) itemView.findViewById(R.id.button_play_sound);
			imageSound.setOnClickListener(this);
		}
	}

	/**
	 * Only stores the value; the caller must notify the adapter so the old and new rows are
	 * redrawn.
	 */
	public void setPositionSoundPlay(int positionSoundPlay) {
		this.positionSoundPlay = positionSoundPlay;
	}

	public int getPositionSoundPlay() {
		return positionSoundPlay;
	}
}
