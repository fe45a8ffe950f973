/*
 * Shows categories in a RecyclerView, each row with its title, its count in parentheses and a
 * colour swatch, and supports removing rows in delete mode. The adapter holds the same list object
 * it was given, so the caller and the adapter share one list. Deletion first asks the listener
 * which positions were really deleted and removes only those.
 */
package assistant.plan.com.category.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.common.Adapter.BaseDeleteRecyclerViewAdapter;
import assistant.plan.com.common.Interface.ActionInterface;
import assistant.plan.com.common.ViewHolder.BaseViewHolderDelete;
import assistant.plan.com.entity.Category;
import assistant.plan.com.util.ComonUtils;

import java.util.ArrayList;

public class CategoryAdapter extends BaseDeleteRecyclerViewAdapter {

    private ArrayList<Category> listCategory = new ArrayList<>();
    private ActionInterface.ActionModeListViewAlowDelete mActionModeListViewAlowDelete;

    public CategoryAdapter(ArrayList<Category> listCategory, ActionInterface.ActionModeListViewAlowDelete actionModeListViewAlowDelete) {
        // The caller's list reference is stored, not copied, so changes the caller makes to it
        // appear after a notify call.
        this.listCategory = listCategory;
        mActionModeListViewAlowDelete = actionModeListViewAlowDelete;
    }

    @Override
    public ViewHolderCategory onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ViewHolderCategory(parentView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolderDelete holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolderCategory){
            ViewHolderCategory viewHolder = (ViewHolderCategory) holder;
            Category category =  listCategory.get(position);
            // For a category titled Work with a count of 4 this gives "Work (4) ", trailing space
            // included.
            String title = (category.getTitleCategory() + " (" + category.getNumberCountCategory() + ") ");
            viewHolder.textTitleCategory.setText(title);
            ComonUtils.changeColorBackGround(viewHolder.viewColorCategory, category.getHexaColor());
        }
    }

    @Override
    public int getItemCount() {
        return listCategory.size();
    }

    @Override
    public ArrayList<Integer> deleteItemInListView(ArrayList<Integer> requestDeleteItems) {
        // The listener's answer replaces the requested positions, so rows it could not delete
        // stay; without a listener every requested position is removed.
        if (mActionModeListViewAlowDelete != null){
            requestDeleteItems = mActionModeListViewAlowDelete.deleteItemInListView(requestDeleteItems);
        }
        if (requestDeleteItems != null && requestDeleteItems.size() > 0){
            for (int i = 0; i < requestDeleteItems.size(); i++) {
                int position = requestDeleteItems.get(i);
                // Each removal shifts later rows up by one, so positions must arrive in ascending
                // order: for [1, 3], index 1 goes first, then 3 - 1 = 2, the row first at 3.
                listCategory.remove(position - i);
            }
            notifyDataSetChanged();
        }
        return requestDeleteItems;
    }

    class ViewHolderCategory extends BaseViewHolderDelete{
        public View viewColorCategory;
        public TextView textTitleCategory;

        public ViewHolderCategory(View itemView) {
            super(itemView);
            viewColorCategory = itemView.findViewById(R.id.view_color_category);
            textTitleCategory = (TextView) itemView.findViewById(R.id.title_category);
        }
    }
}
