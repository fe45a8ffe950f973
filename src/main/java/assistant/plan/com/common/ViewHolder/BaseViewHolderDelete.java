package assistant.plan.com.common.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import assistant.plan.com.R;
import assistant.plan.com.common.CustomView.MyAnimation;

/**
 * View holder for rows that can be picked for deletion. Both check views are looked up once here,
 * so the row layout must contain both ids.
 */
public class BaseViewHolderDelete extends RecyclerView.ViewHolder {

    /**
     * {@link android.view.View} check state large view
     */
    private View layoutCheckBox;
    /**
     * Item checkbox
     */
    private View checkBoxItem;

    /**
     * Constructor setting view
     *
     * @param itemView view
     */
    public BaseViewHolderDelete(View itemView) {
        super(itemView);
        layoutCheckBox = itemView.findViewById(R.id.layout_check_box);
        checkBoxItem = itemView
                .findViewById(R.id.checkbox_item_conversation);
    }


    /**
     * update have animation when update select to show checkbox
     *
     * @param isSelected boolean
     */
    public void updateItemSelectedWithAnimation(boolean isSelected) {
        if (isSelected) {
           // Showing fades in over 800 ms and hiding fades out over 600 ms. Use updateItemSelected
           // when no animation is wanted.
           MyAnimation.showViewFollowAlpha(checkBoxItem, 800L);
        } else {
            MyAnimation.hideViewAlpha(checkBoxItem, 600L);
        }
    }

    /**
     * update state checkbox item
     *
     * @param isSelected boolean
     */
    public void updateItemSelected(boolean isSelected) {
        checkBoxItem.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * The flag is applied as named: true makes the whole check area visible and false removes it
     * from layout.
     */
    public void hideStateCheckBox(boolean isShow) {
        layoutCheckBox.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


}
