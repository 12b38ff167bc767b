/*
 * Start screen with four category buttons, each opening a list activity, plus an imprint menu
 * entry. onCreate may show the driving notice dialog with this activity as its cancel listener.
 * Once the generated MainActivity_ subclass has injected the views, setDefaults gives each button
 * a label and a count read from the database. Navigation uses the intent builders of the generated
 * underscore activities.
 */
package de.belvonia.verkehrszeichenapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.OptionsMenu;
import com.googlecode.androidannotations.annotations.ViewById;

import de.belvonia.verkehrszeichenapp.countries.CountryListActivity_;
import de.belvonia.verkehrszeichenapp.data.DBCountry;
import de.belvonia.verkehrszeichenapp.data.DBDistrict;
import de.belvonia.verkehrszeichenapp.data.DBHazmatCategory;
import de.belvonia.verkehrszeichenapp.data.DBRoadsign;
import de.belvonia.verkehrszeichenapp.hazmat.HazmatListActivity_;
import de.belvonia.verkehrszeichenapp.licenseplate.LicenseplateMainActivity_;
import de.belvonia.verkehrszeichenapp.roadsigns.RoadsignsListActivity_;
import de.belvonia.verkehrszeichenapp.widget.MainButtonWidget;

@EActivity(R.layout.activity_main)
@OptionsMenu(R.menu.activity_main)
public class MainActivity extends SherlockActivity implements DialogInterface.OnCancelListener {
	@SuppressWarnings("unused")
	private static final String TAG = MainActivity.class.getSimpleName();

	@ViewById(R.id.mainButtonVerkehrszeichen)
	protected MainButtonWidget verkehrszeichenButton;

	@ViewById(R.id.mainButtonGefahr)
	protected MainButtonWidget gefahrenzeichenButton;

	@ViewById(R.id.mainButtonKFZ)
	protected MainButtonWidget kfzZeichenButton;

	@ViewById(R.id.mainButtonLaender)
	protected MainButtonWidget laenderzeichenButton;

	@ViewById(R.id.mainButtonGame)
	protected MainButtonWidget gameButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setTitle(R.string.title_activity_main);
		}
		// The alert check is made only when the running Application is a VerkehrszeichenApp; under
		// any other Application class no dialog appears.
		if (getApplication() instanceof VerkehrszeichenApp) {
			if (VerkehrszeichenApp.showAlert()) {
				// Passing this as cancel listener routes the dialog's cancel button to onCancel,
				// which finishes the activity.
				DontPlayWhileDriveDialog dialog = new DontPlayWhileDriveDialog(this, true, this);
				dialog.show();
			}
		}
	}


	/**
	 * Runs only after view injection, since the button fields are null before that; each count
	 * comes from a fresh database helper built on this activity.
	 */
	@AfterViews
	public void setDefaults() {
		verkehrszeichenButton.setLabel(R.string.main_btn_label_roadsigns);
		verkehrszeichenButton.setAmount(new DBRoadsign(this).getRoadsignCount());

		gefahrenzeichenButton.setLabel(R.string.main_btn_label_hazmat);
		gefahrenzeichenButton.setAmount(new DBHazmatCategory(this).getHazmatTotalCount());

		kfzZeichenButton.setLabel(R.string.main_btn_label_licenseplate);
		kfzZeichenButton.setAmount(new DBDistrict(this).getDistrictSignCount());

		laenderzeichenButton.setLabel(R.string.main_btn_label_countrycodes);
		laenderzeichenButton.setAmount(new DBCountry(this).getCountrySignCount());

		// The game entry is hidden, so its empty click handler cannot be reached from the screen.
		gameButton.setVisibility(View.GONE);
	}

	@Click(R.id.mainButtonVerkehrszeichen)
	public void onClickRoadsigns() {
		RoadsignsListActivity_.intent(this).start();
	}

	@Click(R.id.mainButtonGefahr)
	public void onClickHazmat(View sender) {
		HazmatListActivity_.intent(this).start();
	}

	@Click(R.id.mainButtonKFZ)
	public void onClickLicenseplates(View sender) {
		LicenseplateMainActivity_.intent(this).start();
	}

	@Click(R.id.mainButtonLaender)
	public void onClickCountries(View sender) {
		CountryListActivity_.intent(this).start();
	}

	@Click(R.id.mainButtonGame)
	public void onClickGame(View sender) {
	}

	/**
	 * Builds an explicit Intent for the given class and starts it through the framework overload.
	 */
	private void startActivity(Class<?> cls) {
		final Intent intent = new Intent(this, cls);
		if (intent != null) {
			startActivity(intent);
		}
	}

    @OptionsItem(R.id.menu_imprint)
    public void onMenuImprint(MenuItem item) {
        ImprintActivity_.intent(this).start();
    }

    /**
     * Called when the notice dialog is cancelled; finishing here closes the start screen.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        this.finish();
    }
}
