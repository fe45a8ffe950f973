/*
 * Lists locales in single-choice rows with a play button, using each locale's display name as the
 * row title. updateListLocale swaps the list reference and rebinds every row, and a null list
 * shows zero rows.
 */
package assistant.plan.com.common.Adapter;

import android.content.Context;

import assistant.plan.com.R;
import assistant.plan.com.common.Interface.ClickMultipleView;
import assistant.plan.com.helper.HelperAssistant;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageAvaiableAdapter extends BaseSounderApdater {

    private ArrayList<Locale> mListLocales;

    public LanguageAvaiableAdapter(Context context, ClickMultipleView itemListener, ArrayList<Locale> locales) {

        super( context, itemListener);
        mListLocales = locales;
    }

    public void updateListLocale(ArrayList<Locale> locales) {
        // Null is ignored, so the current list stays on screen.
        if (locales != null) {
            mListLocales = locales;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(BaseMultipleClickAndSelectOnlyOneItemAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder( holder, position);
        // Positions come from getItemCount, which is the list size, so get(position) stays in
        // range.
        if (mListLocales != null) {
            Locale locale = mListLocales.get(position);
			if (holder instanceof BaseSounderApdater.ViewHolder) {
				((BaseSounderApdater.ViewHolder) holder).titleItem.setText(HelperAssistant.displayLanguageLocale(locale));
			}
        }
    }

    @Override
    public int getItemCount() {
        return (mListLocales == null) ? 0 : mListLocales.size();
    }

    @Override
    public int getLayoutItemId() {
        // The layout must contain view_click_choose_item, title_item and button_play_sound, which
        // the holder constructors look up.
        return R.layout.item_language_avaiable;
    }
}
