/*
 * List adapter that shows one row per locale in the given list, each row a line of text built from
 * the locale's display name and country code.
 */
package assistant.plan.com.assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import assistant.plan.com.R;

import java.util.ArrayList;
import java.util.Locale;

public class DataLanguageAdapter extends ArrayAdapter<ArrayList<Locale>> {
    private LayoutInflater layoutInflater;
    private ArrayList<Locale> locales;

    public DataLanguageAdapter(Context context, int resource, ArrayList<Locale> locales) {
        // The base adapter is given no items, so getCount is overridden to take the row count from
        // the locale list.
        super(context, resource);

        this.layoutInflater = LayoutInflater.from(context);
        this.locales = locales;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        LinearLayout myInflatedView = (LinearLayout) layoutInflater.inflate(R.layout.item_data_text_to_speech, parent, false);

        //set text
        Locale locale = locales.get(position);
        // For example, the locale en_US, under an English default locale, shows as "English
        // (United States) (US) ".
        String textShow = locale.getDisplayName() + " ("+locale.getCountry()+") " ;

        TextView mTextViewCountry = (TextView) myInflatedView.findViewById(R.id.data_country_avaiable);
        mTextViewCountry.setText(textShow);

        return myInflatedView;
    }

    @Override
    public int getCount() {
        return locales.size();
    }


}
