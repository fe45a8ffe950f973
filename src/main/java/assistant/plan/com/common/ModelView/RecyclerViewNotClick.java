/*
 * Holds a RecyclerView without touch or scroll wiring and offers the same divider setup as
 * BaseRecyclerView. initControl does nothing, so the adapter and layout manager must be set
 * elsewhere.
 */
package assistant.plan.com.common.ModelView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewNotClick extends BaseViewModelActivity {
    protected RecyclerView mRecyclerView;
    protected DividerItemDecoration mItemDecorator;

    public RecyclerViewNotClick(Context context, RecyclerView recyclerView) {
        super(context);
        this.mRecyclerView = recyclerView;
    }


    /**
     * Removes the previous decoration before adding the new one, so only one divider is attached.
     * A null decorator or a null RecyclerView leaves everything unchanged.
     */
    protected void setupDevider(DividerItemDecoration itemDecorator){
        if (itemDecorator != null && mRecyclerView != null) {
            if (mItemDecorator != null) {
                mRecyclerView.removeItemDecoration(mItemDecorator);
            }
            mItemDecorator = itemDecorator;
            mRecyclerView.addItemDecoration(mItemDecorator);
        }
    }

    /**
     * Builds a vertical divider from the drawable resource and passes it to the other overload.
     * Any exception thrown while building it is swallowed.
     */
    protected void setupDevider(int resourceDrawable){
        try {
            if (mItemDecorator != null) {
                mRecyclerView.removeItemDecoration(mItemDecorator);
            }
            mItemDecorator = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            mItemDecorator.setDrawable(ContextCompat.getDrawable(mContext, resourceDrawable));
            setupDevider(mItemDecorator);
        }catch (Exception ignored){}
    }

    @Override
    protected void initControl(Context context) {

    }
}
