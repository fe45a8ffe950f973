package assistant.plan.com.common.Interface;

import android.view.MenuItem;

import java.util.ArrayList;

public interface ActionInterface {

    interface ActionMode {
        void requestChangeActionMode(int actionModeShowData);
    }

    interface ActionModeDelete {
        void doActionItemClicked(MenuItem item);
    }

    interface ActionModeListViewAlowDelete {
        /**
         * Returns the positions really deleted.
         */
        ArrayList<Integer> deleteItemInListView(ArrayList<Integer> requestDeleteItems);
    }

    interface ActionTime {
        void pauseTime(float prosessDisplayDrawCirlce);
    }

    interface ObserverListView {
        void listViewRequestChange(int typeRequest);
    }
}
