/*
 * Adapter for the home menu list. Each ItemMenuHome supplies an optional drawable, a tint, an
 * optional image size and two texts: a label and a number. One position can be marked as selected
 * and is shown highlighted. selectedItem and resetSelectItem only store that position and do not
 * notify, so the caller must refresh the rows for the change to appear. updateNumberItem edits a
 * row's number and refreshes only that row, and onDestroy drops the context and the list.
 */
package assistant.plan.com.home.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.entity.ItemMenuHome;

import java.util.ArrayList;

public class ListMenuAdapter extends RecyclerView.Adapter<ListMenuAdapter.ViewHoler> {
    private static final String TAG = "ListMenuAdapter";

    private ArrayList<ItemMenuHome> mListItemMenu = new ArrayList<>();
    private Context mContext;
    /**
     * -1 means nothing is selected, because no adapter position can equal it.
     */
    private int mPositionSelected = -1;

    public ListMenuAdapter(Context context, ArrayList<ItemMenuHome> listItemMenu) {
        mListItemMenu = listItemMenu;
        mContext = context;
    }

    /**
     * Replaces the list reference without notifying, so the caller must trigger the redraw.
     */
    public void setListItemMenu(ArrayList<ItemMenuHome> mListItemMenu) {
        this.mListItemMenu = mListItemMenu;
    }

    public ArrayList<ItemMenuHome> getmListItemMenu() {
        return mListItemMenu;
    }

    @Override
    public ListMenuAdapter.ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View view = inflater.inflate(R.layout.item_menu_main_home_activity, parent, false);
        // Return a new holder instance
        ListMenuAdapter.ViewHoler holder = new ListMenuAdapter.ViewHoler(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHoler holder, int i) {
        // Any exception while binding, for example a listTextItem with fewer than two entries, is
        // logged. The row is then left partly bound.
        try {
            ItemMenuHome itemMenuHome = mListItemMenu.get(i);
            // -1 marks "no drawable" and "no tint". In that case the recycled view keeps whatever
            // image or filter it had before.
            if (itemMenuHome.idDrawableImage != -1) {
                holder.imageMenuItem.setImageDrawable(mContext.getResources().getDrawable(itemMenuHome.idDrawableImage));
            }
            if (itemMenuHome.idColorDrawableImage != -1) {
                holder.imageMenuItem.setColorFilter(itemMenuHome.idColorDrawableImage);
            }
            // sizeImage must hold exactly [width, height]. A value of 0 or less keeps the layout's
            // own size, so {48, 0} sets only the width to 48 px.
            if (itemMenuHome.sizeImage != null && itemMenuHome.sizeImage.length == 2) {
                ViewGroup.LayoutParams params = holder.imageMenuItem.getLayoutParams();
                if (itemMenuHome.sizeImage[0] > 0) {
                    params.width = itemMenuHome.sizeImage[0];
                }
                if (itemMenuHome.sizeImage[1] > 0) {
                    params.height = itemMenuHome.sizeImage[1];
                }
                holder.imageMenuItem.setLayoutParams(params);
            }


            // Index 0 is the label and index 1 is the number text that updateNumberItem
            // overwrites.
            holder.textContentItem.setText(itemMenuHome.listTextItem[0]);
            holder.textContentNumber.setText(itemMenuHome.listTextItem[1]);
            // show the selected state of the item
            setupSelectedViewHolder(holder, i);

        } catch (Exception e) {
            Log.e(TAG, "Kim error binderViewHolder postion i = " + i + " " + e.toString());
        }

    }

    private void setupSelectedViewHolder(ViewHoler viewHolder, int postion) {
        // Both branches set visibility and typeface because holders are recycled; otherwise a bold
        // highlight would carry over to another row.
        if (postion == mPositionSelected) {
            viewHolder.viewLayoutItemSelected.setVisibility(View.VISIBLE);
            viewHolder.textContentItem.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.viewLayoutItemSelected.setVisibility(View.GONE);
            viewHolder.textContentItem.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        return mListItemMenu.size();
    }

    /**
     * Positions outside the list are ignored. The text is written into the item's own array, so it
     * survives later rebinds.
     */
    public void updateNumberItem(String textNumber, int positionItem) {
        if (positionItem >= 0 && positionItem < mListItemMenu.size()) {
            mListItemMenu.get(positionItem).listTextItem[1] = textNumber;
            notifyItemChanged(positionItem);
        }
    }

    // save the selected position in the menu list
    public void selectedItem(int positionItem) {
        mPositionSelected = positionItem;
    }

    public void resetSelectItem() {
        mPositionSelected = -1;
    }

    public void onDestroy() {
        if (mContext != null) {
            this.mContext = null;
        }
        if (mListItemMenu != null) {
            this.mListItemMenu = null;
        }
    }

    class ViewHoler extends RecyclerView.ViewHolder {
        public ImageView imageMenuItem;
        public TextView textContentItem;
        public TextView textContentNumber;
        // marks the selected item in the home menu
        public View viewLayoutItemSelected;

        public ViewHoler(View itemView) {
            super(itemView);
            imageMenuItem = itemView.findViewById(R.id.image_item_menu_main_home_activity);
            textContentItem = itemView.findViewById(R.id.content_item_menu);
            textContentNumber = itemView.findViewById(R.id.number_item_menu_home_activity);
            viewLayoutItemSelected = itemView.findViewById(R.id.view_select_item);
        }
    }
}
