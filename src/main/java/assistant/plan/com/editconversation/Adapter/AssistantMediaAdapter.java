/*
 * Binds a list of MediaPlay entries into a RecyclerView whose row layout comes from
 * getLayoutItemId and whose click and selection handling comes from BaseSounderApdater. Each row
 * shows the title and a play duration turned from milliseconds into whole seconds. The constructor
 * keeps the caller's ArrayList itself, so later changes to that list show up here.
 * getMediaPosition gives index-checked access, and onDestroy drops the listener and the list, so
 * the adapter must not be bound or counted after that.
 */
package assistant.plan.com.editconversation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.common.Adapter.BaseMultipleClickAndSelectOnlyOneItemAdapter;
import assistant.plan.com.common.Adapter.BaseSounderApdater;
import assistant.plan.com.common.Interface.ClickMultipleView;
import assistant.plan.com.entity.MediaPlay;
import assistant.plan.com.util.ComonUtils;

import java.util.ArrayList;

public class AssistantMediaAdapter extends BaseSounderApdater {
    private ArrayList<MediaPlay> mediaPlays = new ArrayList<>();
    private ClickMultipleView mItemListener;

    public AssistantMediaAdapter(Context mContext, ArrayList<MediaPlay> mediaPlays, ClickMultipleView listener) {
        super(mContext, listener);
        this.mContext = mContext;
        this.mediaPlays = mediaPlays;
        this.mItemListener = listener;
    }

    @Override
    public BaseMultipleClickAndSelectOnlyOneItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutItemId(), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseMultipleClickAndSelectOnlyOneItemAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The item is read before the holder type is checked, so position must be a valid index
        // even for holders of another type.
        MediaPlay item = mediaPlays.get(position);
        if(holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder) holder;
            // getTimePlay is cast to int and then divided, so 125000 ms becomes 125 seconds before
            // convertTimeToString formats it; any part of a second is dropped.
            viewHolder.timeMedia.setText(ComonUtils.convertTimeToString(((int ) item.getTimePlay())/1000));
            // titleItem is inherited from the base ViewHolder; this subclass adds only timeMedia.
            viewHolder.titleItem.setText(item.getTitle());

        }
    }

    @Override
    public int getItemCount() {
        return mediaPlays.size();
    }

    class ViewHolder extends BaseSounderApdater.ViewHolder  {
        public TextView   timeMedia;

        public ViewHolder(View itemView) {
            super(itemView);
            this.timeMedia = (TextView) itemView.findViewById(R.id.time_media_play);
        }

    }


    @Override
    public int getLayoutItemId() {
        return R.layout.item_media_play;
    }

    public MediaPlay getMediaPosition(int position){
        // Returns null instead of throwing when the index is outside 0..size-1, for example -1 or
        // size.
        return position < mediaPlays.size() && position >= 0 ?mediaPlays.get(position) : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mItemListener != null) mItemListener = null;
        if(mediaPlays != null) mediaPlays = null;
    }
}
