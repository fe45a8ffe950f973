/*
 * Feeds a Spinner from a list of ItemSpinner entries. The closed spinner shows only the text of
 * the current item, while each dropdown row shows text, an icon and a check mark. The adapter
 * keeps its own marked position, which callers set through setmPositionChoosed and which is
 * separate from the Spinner's own selection. The dropdown row at that position shows the check and
 * is tinted with the selected colour. Dropdown rows are built fresh on every call, while the
 * closed view reuses convertView.
 */
package assistant.plan.com.editconversation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.entity.ItemSpinner;

import java.util.ArrayList;

public class SpinnerMyChatAdapter extends ArrayAdapter<ItemSpinner> implements SpinnerAdapter {
    private ArrayList< ItemSpinner> mListItemSpinner;
    private Context mContext;
    private int mPositionChoosed = 0;

    public SpinnerMyChatAdapter(Context context, int textViewResourceId, ArrayList<ItemSpinner> objects) {
        // ArrayAdapter holds the same list, so getItem reads it; count and rows are read from
        // mListItemSpinner.
        super(context, textViewResourceId, objects);
        mContext = context;
        mListItemSpinner = objects;

    }

    @Override
    public View getDropDownView(int position,  View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A new row is inflated each time instead of reusing convertView, so tint and check
        // visibility from a row that was marked before cannot carry over to an unmarked one.
        View rowView = inflater.inflate(R.layout.item_dropdown_spinner, parent, false);
        TextView txt = (TextView) rowView.findViewById(R.id.spinner_dropdown_text);
        txt.setText(mListItemSpinner.get(position).contentTextSpinner);
        final ImageView img = (ImageView) rowView.findViewById(R.id.spinner_dropdown_image);
        final ImageView checked = (ImageView) rowView.findViewById(R.id.spinner_dropdown_checked);
        // The check starts hidden and is shown below only for the marked position.
        checked.setVisibility(View.GONE);
        // If the drawable id is bad, the stack trace is logged and the icon is left empty; the row
        // is still returned.
        try {
            img.setImageDrawable(mContext.getResources().getDrawable(mListItemSpinner.get(position).idDrawableImage));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (position == mPositionChoosed) {
            checked.setVisibility(View.VISIBLE);
            checked.setColorFilter(mContext.getResources().getColor(R.color.image_spinner_selected));
            img.setColorFilter(mContext.getResources().getColor(R.color.image_spinner_selected));
            txt.setTextColor(mContext.getResources().getColor(R.color.image_spinner_selected));
        }

        return rowView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_spinner_selected_show, parent, false);
        }
        // A reused convertView keeps its old text until it is overwritten here.
        TextView txt = (TextView) convertView.findViewById(R.id.text_add_me_chat);
        txt.setText(mListItemSpinner.get(position).contentTextSpinner);


        return convertView;
    }

    @Override
    public int getCount() {
        return mListItemSpinner.size();
    }


    @Override
    public int getItemViewType(int position) {
        return mListItemSpinner.get(position).idDrawableImage;
    }

    public int getmPositionChoosed() {
        return mPositionChoosed;
    }

    /**
     * Not range-checked: a value outside 0..count-1 marks no row. It takes effect the next time
     * dropdown rows are built.
     */
    public void setmPositionChoosed(int mPositionChoosed) {
        this.mPositionChoosed = mPositionChoosed;
    }
}
