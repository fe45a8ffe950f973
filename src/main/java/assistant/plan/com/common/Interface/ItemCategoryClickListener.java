package assistant.plan.com.common.Interface;

import assistant.plan.com.entity.Category;
import assistant.plan.com.util.ComunicateUltils;

public interface ItemCategoryClickListener {
    void onItemClick(Category category);

    void onFinishCompleteChooseColor(ComunicateUltils.STATE_REQUEST_CATEGORY stateRequestCategory, String tittle, String colorHax);
}
