/*
 * ArrayAdapter that renders each Country as a row with its name and an image looked up by the
 * country abbreviation. Rows are recycled through the ViewHolder kept in each view's tag, so
 * findViewById runs only when a new row is inflated.
 */
package de.belvonia.verkehrszeichenapp.countries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;
import de.belvonia.verkehrszeichenapp.data.models.Country;

import java.util.List;

public class CountryListAdapter extends ArrayAdapter<Country>{
    private List<Country> _countries;
    private Context context;

    public CountryListAdapter(Context context, List<Country> objects) {
        super(context, R.id.country_name, objects);
        this.context = context;
        _countries = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled view without a holder tag is handled like no view at all, and a fresh row is
        // inflated.
        if (convertView != null && convertView.getTag() != null)
            holder = (ViewHolder)convertView.getTag();
        else {
            // Neue View erzeugen
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitem_country_list, null, true);

            // Holder erzeugen
            holder = new ViewHolder();
            holder.text = (TextView)convertView.findViewById(R.id.country_name);
            holder.countrySign = (ImageView)convertView.findViewById(R.id.countrySign);
            convertView.setTag(holder);
            
            //Schrift aufpumpen
            holder.text.setTypeface(VerkehrszeichenApp.fontSans);    
        }

        // Objekt holen und setzen
        Country curItem = _countries.get(position);
        holder.text.setText(curItem.getName());
        // This is set on every bind, so the italic face replaces the regular one chosen at
        // creation and rows always show italic.
        holder.text.setTypeface(VerkehrszeichenApp.fontSansItalic);
        // The resource name is built from the lower-cased abbreviation, e.g. "AT" gives the
        // drawable country_at. If no such drawable exists getIdentifier returns 0, and a null
        // abbreviation throws NullPointerException.
        holder.countrySign.setBackgroundResource(context.getResources().getIdentifier("country_"+curItem.getAbbreviation().toLowerCase(), "drawable", "de.belvonia.verkehrszeichenapp"));

        return convertView;
    }

    static class ViewHolder {
        public TextView text;
        public ImageView countrySign;
    }
}
