/*
 * Shows a wheel of district abbreviations from the database, with the details of the current
 * district in the text lines below it. The wheel's changed listener fills those lines and keeps
 * mCurDistrict in step with the wheel. Tapping the wheel, or a scroll that ends on the item where
 * it started, opens a letter pad. A letter button jumps to the first district with that initial
 * and closes the pad. Back closes an open pad before leaving the screen. The map button loads the
 * full record of the current district, opens the map with it and stores the wheel position in a
 * static field.
 */
package de.belvonia.verkehrszeichenapp.licenseplate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.OptionsMenu;
import com.googlecode.androidannotations.annotations.ViewById;

import de.belvonia.verkehrszeichenapp.NewMapActivity;
import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;
import de.belvonia.verkehrszeichenapp.data.DBDistrict;
import de.belvonia.verkehrszeichenapp.data.models.District;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

@EActivity(R.layout.activity_licenseplate_main)
@OptionsMenu(R.menu.activity_licenseplate_main)
public class LicenseplateMainActivity extends SherlockActivity {
    private static final String TAG = LicenseplateMainActivity.class.getSimpleName();
    /**
     * Static, so it holds across instances and is read or written only through the static
     * accessors below; showOnMap sets it to the wheel position.
     */
    private static int selectedItem = 1;
    private DistrictAdapter districtAdapter;

    /**
     * The order must run A to Z, because buildCharacterIndexMap takes button i to stand for the
     * letter 'A' + i when it enables or disables the buttons.
     */
    static final int[] charBtns = new int[] { R.id.btn_A, R.id.btn_B, R.id.btn_C, R.id.btn_D, R.id.btn_E, R.id.btn_F,
            R.id.btn_G, R.id.btn_H, R.id.btn_I, R.id.btn_J, R.id.btn_K, R.id.btn_L, R.id.btn_M, R.id.btn_N,
            R.id.btn_O, R.id.btn_P, R.id.btn_Q, R.id.btn_R, R.id.btn_S, R.id.btn_T, R.id.btn_U, R.id.btn_V,
            R.id.btn_W, R.id.btn_X, R.id.btn_Y, R.id.btn_Z };

    @ViewById(R.id.characterPad)
    protected TableLayout characterPad;

    @ViewById(R.id.button1)
    protected Button mapButton;
    private List<District> mDistricts = null;
    /**
     * Index into mDistricts of the district shown in the lines; wheelChangedListener sets it and
     * showOnMap reads it.
     */
    private int mCurDistrict = 0;

    @ViewById(R.id.districtName)
    protected TextView mDistrictName = null;

    @ViewById(R.id.districtNameBelongsTo)
    protected TextView mDistrictNameBelongsTo = null;

    @ViewById(R.id.districtNameAffix)
    protected TextView mDistrictNameAffix = null;

    @ViewById(R.id.wheel)
    protected WheelView wheel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home item acts as up; homeSelected handles it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @AfterViews
    public void setDefaults() {

        // The pad starts hidden; only a wheel tap or a scroll that returns to its start item shows
        // it.
        characterPad.setVisibility(View.GONE);

        // Must be loaded before the adapter is set, because the adapter's count and texts read
        // mDistricts directly.
        mDistricts = new DBDistrict(this).loadDistricts(false);
        districtAdapter = new DistrictAdapter(this);
        wheel = (WheelView) findViewById(R.id.wheel);
        wheel.setViewAdapter(districtAdapter);
        wheel.setClickable(true);
        wheel.addChangingListener(wheelChangedListener);
        wheel.addClickingListener(wheelClickedListener);
        wheel.addScrollingListener(wheelScrollListener);
        wheel.setCurrentItem(0);
        // The wheel is at 0 already, so setCurrentItem tells no listener: fill the lines here.
        wheelChangedListener.onChanged(wheel, 0, wheel.getCurrentItem());
        mDistrictName.setTypeface(VerkehrszeichenApp.fontSansBold);
        mDistrictNameBelongsTo.setTypeface(VerkehrszeichenApp.fontSansItalic);
        mDistrictNameAffix.setTypeface(VerkehrszeichenApp.fontSansItalic);
        mapButton.setTypeface(VerkehrszeichenApp.fontSansItalic);

        // Runs after the list is loaded and the views are injected, since it fills the letter map
        // and looks up each pad button.
        districtAdapter.buildCharacterIndexMap();
    }

    @Click({ R.id.btn_A, R.id.btn_B, R.id.btn_C, R.id.btn_D, R.id.btn_E, R.id.btn_F, R.id.btn_G, R.id.btn_H,
            R.id.btn_I, R.id.btn_J, R.id.btn_K, R.id.btn_L, R.id.btn_M, R.id.btn_N, R.id.btn_O, R.id.btn_P,
            R.id.btn_Q, R.id.btn_R, R.id.btn_S, R.id.btn_T, R.id.btn_U, R.id.btn_V, R.id.btn_W, R.id.btn_X,
            R.id.btn_Y, R.id.btn_Z })
    void onClickCharacterPadButton(View v) {
        Log.d("Blub", "onClickCharacterPadButton");

        if (districtAdapter != null && v instanceof Button) {
            // Uses the first character of the button's label; e.g. if the first district starting
            // with 'B' sits at index 12, the wheel animates to 12 and the changed listener fills
            // the lines.
            int index = districtAdapter.getIndexForChar(((Button) v).getText().charAt(0));
            characterPad.setVisibility(View.GONE);
            // A letter with no district gives -1, and the wheel stays put; the pad closes either
            // way.
            if (index > -1) {
                wheel.setCurrentItem(index, true);
            }
        }
    }

    @OptionsItem
    protected void homeSelected() {
        Log.d(TAG, "onOptionsHomeSelected");
        onBackPressed();
    }

    @OptionsItem(R.id.menu_help_screen)
    protected void switchToListMode() {
        // Opens the list screen through the generated intent builder.
        NewLicenseplateListActivity_.intent(this).start();
    }

    public void showOnMap(View sender) {

        // mCurDistrict is the last index the changed listener saw, so this is the district the
        // lines show.
        District selectedDistrict = mDistricts.get(mCurDistrict);
        // The wheel list came from loadDistricts(false); coordinates, name and KML layer are taken
        // from this second load by id.
        District district = new DBDistrict(this).loadDistrict(selectedDistrict.getId(), true);

        Intent intent = new Intent(this, NewMapActivity.class);

        // The zoom level is fixed; only position, title and layer depend on the district.
        intent.putExtra("zoom", 9);
        intent.putExtra("lat", district.getLat());
        intent.putExtra("lon", district.getLon());
        intent.putExtra("title", district.getName() + " ");
        intent.putExtra("sourceIsCountryActivity", false);
        intent.putExtra("kml", district.getKmlLayer());

        // Stores the wheel position in the static field before the map starts.
        setSelectedItem(wheel.getCurrentItem());
        if (intent != null) {
            startActivity(intent);
        }
    }

    // Wheel changed listener
    private final OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            Log.d("Wheel", "OnWheelChangedListener.onChanged");
            // newValue indexes mDistricts directly, so the wheel items and the list share one
            // order.
            District district = mDistricts.get(newValue);
            mDistrictName.setText(district.getAbbreviation() + " - " + district.getName());

            String districtNameBelongsTo = district.getDistrictbelongsto();
            // Null or empty hides the line, so no blank gap stays under the name.
            if (districtNameBelongsTo == null || districtNameBelongsTo.isEmpty()) {
                mDistrictNameBelongsTo.setVisibility(View.GONE);
            } else {
                mDistrictNameBelongsTo.setVisibility(View.VISIBLE);
                mDistrictNameBelongsTo.setText(districtNameBelongsTo);
            }

            String districtOldName = district.getNameOld();
            if (districtOldName == null || districtOldName.isEmpty()) {
                mDistrictNameAffix.setVisibility(View.GONE);
            } else {
                mDistrictNameAffix.setVisibility(View.VISIBLE);
                // e.g. an old name "X" shows as "früher: X"; without one the line is hidden.
                mDistrictNameAffix.setText("früher: " + districtOldName);
            }
            // Updated last, after the lines show the new district.
            mCurDistrict = newValue;

        }
    };

    // Wheel clicked listener
    private final OnWheelClickedListener wheelClickedListener = new OnWheelClickedListener() {
        public void onItemClicked(WheelView wheel, int itemIndex) {
            Log.d("Wheel", "OnWheelClickedListener.onItemClicked");
            // A tap on any item opens the pad; the wheel does not move.
            characterPad.setVisibility(View.VISIBLE);
        }
    };

    // Wheel scrolled listener
    private final OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        // Wheel item at the start of the current scroll, compared when it ends.
        private int currentPosOnScrollStart = 0;

        public void onScrollingStarted(WheelView wheel) {
            Log.d("Wheel", "OnWheelScrollListener.onScrollingStarted 1");
            currentPosOnScrollStart = wheel.getCurrentItem();
        }

        public void onScrollingFinished(WheelView wheel) {
            Log.d("Wheel", "OnWheelScrollListener.onScrollingFinished");

            // A scroll that lands where it began counts like a tap and opens the pad.
            if (wheel.getCurrentItem() == currentPosOnScrollStart) {
                characterPad.setVisibility(View.VISIBLE);
            }
        }
    };

    public static int getSelectedItem() {
        return selectedItem;
    }

    public static void setSelectedItem(int selectedItem) {
        LicenseplateMainActivity.selectedItem = selectedItem;
    }

    /**
     * Adapter for districts
     */
    private class DistrictAdapter extends AbstractWheelTextAdapter {
        /**
         * Maps an uppercase initial to the index of the first district in mDistricts whose
         * abbreviation starts with it.
         */
        private final Map<Character, Integer> characterIndexMap = new HashMap<Character, Integer>(26);

        protected DistrictAdapter(Context context) {
            // The item layout is set here and again below; the item text goes into the
            // country_name view of that layout.
            super(context, R.layout.wheelitem_district, NO_RESOURCE);
            setItemResource(R.layout.wheelitem_district);
            setItemTextResource(R.id.country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The base class fills the text; the sign font is set on every call, so recycled views
            // get it too.
            View view = super.getItem(index, cachedView, parent);
            TextView tv = (TextView) view.findViewById(R.id.country_name);
            tv.setTypeface(VerkehrszeichenApp.fontSign);
            return view;
        }

        @Override
        public int getItemsCount() {
            return mDistricts.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mDistricts.get(index).getAbbreviation();
        }

        public int getIndexForChar(char c) {
            // Built lazily when empty; an empty district list leaves it empty, so every lookup
            // then gives -1.
            if (characterIndexMap.isEmpty()) {
                buildCharacterIndexMap();
            }
            // Keys are uppercase, so c must be uppercase to match; a miss gives -1.
            return characterIndexMap.containsKey(c) ? characterIndexMap.get(c) : -1;
        }

        private void buildCharacterIndexMap() {
            // With no districts it returns before the button loop, so the pad buttons keep their
            // current enabled state.
            if (mDistricts == null || mDistricts.isEmpty()) {
                return;
            }

            for (int i = 0; i < mDistricts.size(); i++) {
                District district = mDistricts.get(i);
                // Only the first letter counts, uppercased; e.g. abbreviations "A", "AA", "B" at
                // indexes 0 to 2 give A→0 and B→2.
                char c = Character.toUpperCase(district.getAbbreviation().charAt(0));
                boolean exists = characterIndexMap.containsKey(c);
                // The first index wins, so a letter jumps to the earliest district with that
                // initial in list order.
                if (!exists) {
                    characterIndexMap.put(c, i);
                }
            }

            for (int i = 0; i < charBtns.length; i++) {
                int resId = charBtns[i];
                // Button i stands for letter 'A' + i.
                char c = (char) ('A' + i);
                View characterButton = findViewById(resId);
                // A button is enabled only when some district starts with its letter, so a pressed
                // button always finds an index.
                if (characterIndexMap.containsKey(c)) {
                    characterButton.setEnabled(true);
                } else {
                    characterButton.setEnabled(false);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back closes an open pad first; only with the pad closed does it leave the screen.
        if (characterPad.getVisibility() == View.VISIBLE) {
            characterPad.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

}
