package assistant.plan.com.common.CustomView.Colorpicker;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import assistant.plan.com.R;

import java.util.ArrayList;

/**
 * Colour swatches; a tap selects one, and only one is selected at a time (drawn with a border).
 */
public class ColorViewAdapter extends RecyclerView.Adapter<ColorViewAdapter.ViewHolder> {
    private ArrayList<ColorPal> mDataset;

    public ColorViewAdapter(ArrayList<ColorPal> dataset) {
        this.mDataset = dataset;
    }

    /**
     * -1 when no swatch is selected.
     */
    public int getColorPosition() {
        for (int i = 0; i < mDataset.size(); i++) {
            if (mDataset.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The selected colour, or 0 when none is selected.
     */
    public int getColorSelected() {
        int position = getColorPosition();
        return position < 0 ? 0 : mDataset.get(position).getColor();
    }

    public void setPositionColorChoose(int position) {
        for (int i = 0; i < mDataset.size(); i++) {
            mDataset.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_pal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ColorPal colorPal = mDataset.get(position);
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(colorPal.getColor());
        if (colorPal.isSelected()) {
            int border = (int) (4 * holder.itemView.getResources().getDisplayMetrics().density);
            swatch.setStroke(border, Color.BLACK);
        }
        holder.viewColor.setBackground(swatch);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View viewColor;

        public ViewHolder(View itemView) {
            super(itemView);
            viewColor = itemView.findViewById(R.id.view_color_pal);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        setPositionColorChoose(position);
                    }
                }
            });
        }
    }
}
