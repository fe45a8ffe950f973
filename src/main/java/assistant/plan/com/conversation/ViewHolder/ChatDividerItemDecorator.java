/*
 * Spaces chat rows apart and draws a divider under each visible row. It uses the different-type
 * drawable when a row's chat type differs from the entry before it, and the same-type drawable
 * otherwise. Both methods read the list given to the constructor, which is kept by reference and
 * not copied, so its positions must match the adapter's. getItemOffsets sets the space by walking
 * the list from the start, while onDraw compares each child's entry directly with the entry before
 * it.
 */
package assistant.plan.com.conversation.ViewHolder;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import assistant.plan.com.entity.Chat;

import java.util.ArrayList;

public class ChatDividerItemDecorator extends   RecyclerView.ItemDecoration {

    private Drawable mDividerBothChatSample;
    private Drawable mDividerBothChatDifferent;
    private ArrayList<Chat> mListChat;

    public ChatDividerItemDecorator(ArrayList<Chat> listchat, Drawable dividerSample,
                                    Drawable dividerDiff) {
        this.mDividerBothChatSample = dividerSample;
        this.mDividerBothChatDifferent = dividerDiff;
        mListChat = listchat;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first row gets no offset.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        // The entries are walked up to this view's own position.
        int entryCount = parent.getChildAdapterPosition(view) + 1;
        // -1 stands for no previous entry, so the first entry counts as a type change unless its
        // own type is -1.
        int mTypeOldChat = -1;
        Drawable mDivider = mDividerBothChatSample;
        for (int i = 0; i <= entryCount - 1; i++) {
            mDivider = mDividerBothChatSample;
            // Positions past the end of the list keep the same-type divider.
            if (i < mListChat.size()) {
                int mTypeChat = mListChat.get(i).getTypeChat();
                // For types [1, 1, 2], position 1 gets the same-type height and position 2 the
                // different-type height.
                if (mTypeOldChat != mTypeChat) {
                    mDivider = mDividerBothChatDifferent;
                }
                try {
                    mTypeOldChat = mListChat.get(i).getTypeChat();
                } catch (Exception e) {
                }
            }
            // Each pass overwrites outRect.top, so the divider chosen for this view's entry sets the
            // offset.
            outRect.top =mDivider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The canvas state is saved here and restored after the loop.
        canvas.save();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        int mTypeOldChat = -1;
        Drawable mDivider = mDividerBothChatSample;
        for (int i = 0; i <= childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            mDivider = mDividerBothChatSample;
            // the child's own entry, compared with the entry before it
            int position = parent.getChildAdapterPosition(child);
            // A child with no adapter position (-1), or one past the end of the list, draws the
            // same-type divider.
            if (position >= 0 && position < mListChat.size()) {
                int mTypeChat = mListChat.get(position).getTypeChat();
                // Position 0 is compared with -1, as in getItemOffsets.
                mTypeOldChat = position > 0 ? mListChat.get(position - 1).getTypeChat() : -1;
                if (mTypeOldChat != mTypeChat) {
                    mDivider = mDividerBothChatDifferent;
                }
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin and spans the width inside
            // the padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
        canvas.restore();

    }


}
