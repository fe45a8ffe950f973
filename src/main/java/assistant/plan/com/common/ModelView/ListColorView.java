/*
 * Shows ColorPal swatches in a six-column grid through a ColorViewAdapter. Taps are passed to an
 * optional ClickMultipleView and long presses are ignored. The selected swatch is kept in the
 * adapter. Callers set it by index, by the middle item or by a hex string, and read back its
 * position or its int colour.
 */
package assistant.plan.com.common.ModelView;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import assistant.plan.com.R;
import assistant.plan.com.common.CustomView.Colorpicker.ColorPal;
import assistant.plan.com.common.CustomView.Colorpicker.ColorViewAdapter;
import assistant.plan.com.common.Interface.ClickMultipleView;

import java.util.ArrayList;

public class ListColorView extends BaseRecyclerView {
    private ArrayList<ColorPal> myDataset;
    private ColorViewAdapter mColorViewAdapter;
    private ClickMultipleView multipleView;
    private int numberColumn = 6;
    public ListColorView(Context context, RecyclerView recyclerView,ArrayList<ColorPal> myDataset) {
        super(context,recyclerView);
        this.myDataset= myDataset;
        initControl(context);
    }

    public void addListenerMultipleClick(ClickMultipleView listener){
        this.multipleView = listener;
    }

    @Override
    public void onLongClick(View view, int position) {

    }

    @Override
    public void onClick(View view, int position) {
        if(multipleView != null){
            multipleView.onClickView(view,position);
        }
    }

    @Override
    protected void initControl(Context context) {
        mColorViewAdapter = new ColorViewAdapter(myDataset);
        mRecyclerView.setAdapter(mColorViewAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(context,numberColumn);
        mRecyclerView.setLayoutManager(layoutManager);
        setupDevider(R.drawable.devider_item_list_conversation);
    }

    public int getPositionColorChoose(){
        return mColorViewAdapter.getColorPosition();
    }

    public int getColorIntChoose(){
        return mColorViewAdapter.getColorSelected();
    }

    public void setPositonColorChoose(int positonChoose){
        mColorViewAdapter.setPositionColorChoose(positonChoose);
    }

    /**
     * Picks the middle item by integer division, for example 30 colours select index 15 and 7
     * colours select index 3.
     */
    public void setPositonColorChooseDefault(){
        setPositonColorChoose(mColorViewAdapter.getItemCount()/2);
    }

    /**
     * A string that cannot be parsed leaves colorInt at 0. Any colour not found in the list falls
     * back to position 0, so "#123456" missing from the dataset selects the first swatch. A null
     * string changes nothing.
     */
    public void setPositonColorChoose(String colorString){
        if(colorString!= null){
            int colorInt = 0;
            try {
                colorInt = Color.parseColor(colorString);
            }catch (Exception ignored){
            }

            int position =0;
            for(int i = 0; i< myDataset.size();i++){
                if(colorInt == myDataset.get(i).getColor()){
                    position = i;
                    break;
                }
            }
            setPositonColorChoose(position);
        }
    }


    /**
     * Only drops the adapter and dataset references. The base class then clears the context.
     */
    @Override
    public void onDestroy() {
        if (mColorViewAdapter != null) {
            mColorViewAdapter = null;
        }
        if (myDataset != null) {
            myDataset = null;
        }
        super.onDestroy();
    }
}
