/*
 * Base class for list screens that wrap a RecyclerView. The constructor routes item touches back
 * to this object as TouchListener, so subclasses handle taps in onClick and onLongClick. It also
 * adds a scroll-state listener that passes idle and dragging changes to an optional
 * OnEventStateScrollListView, and it turns off change animations. Subclasses add a divider through
 * setupDevider, which uses the Context kept by BaseViewModelActivity.
 */
package assistant.plan.com.common.ModelView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;

import assistant.plan.com.common.Interface.ListContentInterface;
import assistant.plan.com.common.Interface.TouchListener;
import assistant.plan.com.common.Listener.RecyclerTouchListener;

abstract public class BaseRecyclerView extends BaseViewModelActivity implements TouchListener{
    protected RecyclerView mRecyclerView;
    protected DividerItemDecoration mItemDecorator;
    protected ListContentInterface.OnEventStateScrollListView mOnEventStateScrollListView;
    private static final String TAG = "BaseRecyclerView";

    public BaseRecyclerView(Context context,RecyclerView recyclerView) {
        super(context);
        this.mRecyclerView = recyclerView;
        // RecyclerTouchListener gets this object as its TouchListener, so item taps and long
        // presses reach the subclass's onClick and onLongClick.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, mRecyclerView, this));
        setupEventScroll();
        turnOffUpdateAnimationRecyclerView();
    }


    /**
     * Replaces the current decoration instead of adding a second one: the old one is removed
     * first, so calling this twice still leaves one divider. A null decorator or a null
     * RecyclerView makes the call do nothing.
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
     * Builds a vertical divider from a drawable resource and passes it to the other overload. Any
     * exception thrown while building it, such as one from resolving the drawable, is swallowed.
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

    protected void setupEventScroll(){
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only IDLE and DRAGGING are passed on and SETTLING is ignored, so a listener
                // hears "not scrolling" only when the list has fully stopped after a fling.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if(mOnEventStateScrollListView != null){
                            mOnEventStateScrollListView.changeNotScroll();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if(mOnEventStateScrollListView != null){
                            mOnEventStateScrollListView.changeScrollNow();
                        }
                        break;
                }

            }
        });
    }

    /**
     * Only one listener is held. A later call replaces the earlier one, and passing null stops the
     * notifications.
     */
    public void addListenerScroll(ListContentInterface.OnEventStateScrollListView listener){
        this.mOnEventStateScrollListView = listener;
    }

    /**
     * The scroll is animated. Any exception is logged with the position instead of being thrown to
     * the caller.
     */
    public void scrollToPosition(int position) {
        try {
            mRecyclerView.smoothScrollToPosition(position);
        }catch (Exception e){
            Log.e(TAG, "Sam scrollToPosition positon = " + position + e.toString());
        }
    }

    /**
     * Needs the RecyclerView's item animator to be a SimpleItemAnimator. With change animations
     * off, notifyItemChanged redraws a row in place without the cross-fade.
     */
    protected  void turnOffUpdateAnimationRecyclerView(){
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    protected  void turnOnUpdateAnimationRecyclerView(){
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
    }

}
