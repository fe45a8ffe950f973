package assistant.plan.com.common.Listener;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import assistant.plan.com.common.Interface.TouchListener;

/**
 * Drag up or down moves a row, a swipe left or right removes it.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private TouchListener.ItemTouchDragListenner mListener;

    public SimpleItemTouchHelperCallback(TouchListener.ItemTouchDragListenner listener) {
        this.mListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mListener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mListener.swipe(viewHolder.getAdapterPosition(), direction);
    }
}
