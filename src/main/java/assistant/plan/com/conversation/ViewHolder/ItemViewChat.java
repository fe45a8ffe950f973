/*
 * Base holder for chat rows; each subclass must bind its views from a Chat through
 * setupLayoutView.
 */
package assistant.plan.com.conversation.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import assistant.plan.com.entity.Chat;

public abstract class ItemViewChat extends RecyclerView.ViewHolder {
    public ItemViewChat(View itemView) {
        super(itemView);
    }
    public abstract void  setupLayoutView(Chat chat);
}
