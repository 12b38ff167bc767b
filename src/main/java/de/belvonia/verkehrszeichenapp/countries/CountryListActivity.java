/*
 * List screen that shows every country from the database, sorted by name, and opens a map for the
 * tapped one. After AndroidAnnotations injects the layout, setDefaults fills the list through
 * DBCountry and CountryListAdapter and installs a click listener. That listener copies the
 * country's coordinates, title and optional KML layer name into an Intent for NewMapActivity. The
 * up button returns to the parent activity.
 */
package de.belvonia.verkehrszeichenapp.countries;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OptionsItem;

import de.belvonia.verkehrszeichenapp.NewMapActivity;
import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.data.DBCountry;
import de.belvonia.verkehrszeichenapp.data.DatabaseOpenHelper;
import de.belvonia.verkehrszeichenapp.data.dao.CountryDao;
import de.belvonia.verkehrszeichenapp.data.dao.DaoSession;
import de.belvonia.verkehrszeichenapp.data.models.Country;
import de.belvonia.verkehrszeichenapp.helper.GreenDaoHelper;

import java.io.IOException;
import java.io.InputStream;

@EActivity(R.layout.activity_country_list)
public class CountryListActivity extends SherlockListActivity {
	
  private final static String TAG = CountryListActivity.class.getSimpleName();
  private SQLiteDatabase _db;
  private CountryDao _countryDao;
  private DBCountry   _countryDb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar ab = getSupportActionBar();
    // Shows the up arrow, whose press arrives in homeSelected.
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setTitle(R.string.title_activity_country_list);
	}
  
	/**
	 * Runs after the annotated layout has been set, so getListView() already finds the list
	 * declared in activity_country_list.
	 */
	@AfterViews
	public void setDefaults() {
    DaoSession countriesSession = GreenDaoHelper.getDaoSession(this, DatabaseOpenHelper.DB_NAME);
    _countryDao = countriesSession.getCountryDao();
    _countryDb = new DBCountry(this);
    CountryListAdapter adapter = new CountryListAdapter(this, _countryDb.loadCountries());
    setListAdapter(adapter);
    getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item back through the adapter that produced the row, so the country matches
        // exactly the position that was tapped.
        CountryListAdapter adapter = (CountryListAdapter) parent.getAdapter();
        Country c = adapter.getItem(position);
        try {
          InputStream kmlIs = getAssets().open("Europa_region_B.kml");
          int available = kmlIs.available();
          byte[] data = new byte[available];
          kmlIs.read(data);
          kmlIs.close();
          String dataString = new String(data);
        } catch (IOException e) {
          e.printStackTrace();  
        }

        Intent intent = new Intent(parent.getContext(), NewMapActivity.class);
	      intent.putExtra("lat", c.getLat());
	      intent.putExtra("lon", c.getLon());
        // The kml extra is only added for a non-null, non-empty layer name, so for countries
        // without a layer the Intent carries no kml key at all.
        if (c.getKmlLayer() != null && !c.getKmlLayer().equals("")) {
          intent.putExtra("kml", c.getKmlLayer());
        }
        intent.putExtra("title", c.getName());
        // Marks the map Intent as coming from this country list.
        intent.putExtra("sourceIsCountryActivity", true);
	      if (intent != null) {
	        startActivity(intent);
	      }
      }
   });
  }

	/**
	 * AndroidAnnotations binds this method by its name to the home (up) menu item.
	 */
	@OptionsItem
	protected void homeSelected() {
		Log.d(TAG, "onOptionsHomeSelected");
		NavUtils.navigateUpFromSameTask(this);
	}
}
