/*
 * Shows one page of a category's road sign thumbnails in a grid. newInstance stores the category,
 * start position and page size in the fragment arguments, and onCreate reads them back.
 * onCreateView sizes a square icon from the screen so that three columns and four rows fit, then
 * fills the grid with an ImageAdapter that loads that slice from DBRoadsign. Tapping a sign starts
 * the detail activity for a result. onActivityResult turns the returned sign position into a page
 * index and hands it to the hosting RoadsignsPagerlistActivity.
 */
package de.belvonia.verkehrszeichenapp.roadsigns;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.data.DBRoadsign;
import de.belvonia.verkehrszeichenapp.data.models.Roadsign;

import java.util.List;

public final class RoadsignsPagelistPage extends SherlockFragment {

	/**
	 * Request code for the detail activity; onActivityResult acts only on results carrying this
	 * code.
	 */
	private final int CURRENT_ROADSIGN_CHANGED = 1;
	private static final String TAG = RoadsignsPagelistPage.class
			.getSimpleName();
	/**
	 * Bundle key under which mContent is saved in onSaveInstanceState and restored in onCreate.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";
	/**
	 * The two margins are in dp and are scaled by screen density in onCreateView; ACTIONBAR_SIZE
	 * is added afterwards without scaling.
	 */
	private static final int CONTAINER_MARGIN_WIDTH = 40;
	private static final int CONTAINER_MARGIN_HEIGHT = 92;
	private static final int ACTIONBAR_SIZE = 45;
	// Abstand um jedes Bild, je Seite
	private static final int ICON_PADDING = 15;

	/**
	 * Initial layout size of a freshly made ImageView; getView then overwrites both width and
	 * height with the computed column size.
	 */
	private static final int IMAGE_WIDTH = 130;
	private static final int IMAGE_HEIGHT = 130;

	private int mPosition = 0;
	private long mCategoryId = 0;
	private int mFromPosition = 0;
	private int mPagesize = 0;
	private int mPageNumber = 0;
	private List<Roadsign> mContentList = null;
	private String mContent = "???";

	/**
	 * fromPos and pagesize choose which part of the category this page loads, and pagesize is also
	 * the divisor in onActivityResult. The arguments keep them for a page recreated through the
	 * empty constructor.
	 */
	public static RoadsignsPagelistPage newInstance(long categoryId,
			int pageNumber, int fromPos, int pagesize) {
		RoadsignsPagelistPage fragment = new RoadsignsPagelistPage();
		fragment.mFromPosition = fromPos;
		fragment.mPagesize = pagesize;
		fragment.mCategoryId = categoryId;
		fragment.mPageNumber = pageNumber;
		Bundle args = new Bundle();
		args.putLong("categoryId", categoryId);
		args.putInt("fromPos", fromPos);
		args.putInt("pagesize", pagesize);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The values are read from the arguments rather than kept from newInstance, so a page the
		// system recreates gets the same slice; a page built without those arguments would fail
		// here, because getArguments() returns null.
		mCategoryId = getArguments().getLong("categoryId");
		mFromPosition = getArguments().getInt("fromPos");
		mPagesize = getArguments().getInt("pagesize");
		setHasOptionsMenu(true);
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		GridView layout = (GridView) inflater.inflate(
				R.layout.fragment_roadsigns_pagelistpage, container, false);

		// Go get the size of the display from the window manager.
		int screenWidth = 0;
		int screenHeight = 0;
		// Display.getSize exists from API 13; older devices fall back to the deprecated getWidth
		// and getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = getScreenSizeAPI13();
			screenWidth = size.x;
			screenHeight = size.y;
		} else {
			@SuppressWarnings("deprecation")
			Display display = getActivity().getWindowManager()
					.getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}

		// Randabstand wird herausgerechnet
		int borderwidth = (int) (CONTAINER_MARGIN_WIDTH
				* getResources().getDisplayMetrics().density + .5);
		// Randabstand und ActionbarHeight wird herausgerechnet
		int borderheight = (int) (CONTAINER_MARGIN_HEIGHT
				* getResources().getDisplayMetrics().density + .5)
				+ ACTIONBAR_SIZE;

		// Each cell loses padding on both sides. For a 720 x 1280 screen at density 2: (720 - 80)
		// / 3 - 30 = 183 and (1280 - 229) / 4 - 30 = 232, so iconsize becomes 183.
		int columnWidth = (screenWidth - borderwidth) / 3 - ICON_PADDING
				- ICON_PADDING;
		int columnHeight = (screenHeight - borderheight) / 4 - ICON_PADDING
				- ICON_PADDING;
		// Es gilt das kleinere Maß
		int iconsize = (columnWidth < columnHeight) ? columnWidth
				: columnHeight;
		layout.setColumnWidth(iconsize);
		// The adapter queries the database once in its constructor, so each new view rereads the
		// page's signs.
		layout.setAdapter(new ImageAdapter(getActivity(), mCategoryId,
				mFromPosition, mPagesize, iconsize));
		layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> viewAdapter, View view,
					int position, long id) {
				Intent intent = RoadsignsDetailActivity_.intent(
						getActivity()).get();
				if (intent != null) {
					// The tag is the Long roadsign id that getView stored on the cell.
					intent.putExtra("roadsignId",
							(Long) view.getTag());
					intent.putExtra(
							"categoryId", Long.valueOf(mCategoryId));
					// Started from the fragment, so the result comes back to this fragment's
					// onActivityResult and not only to the activity.
					startActivityForResult(intent, CURRENT_ROADSIGN_CHANGED);
				}
			}
		});

		return layout;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private Point getScreenSizeAPI13() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityResult(int request_code, int result_code,
			Intent intent) {
		switch (request_code) {
		case CURRENT_ROADSIGN_CHANGED:
			// Position des aktuellen Verkehrszeichens
			Integer current_pos = intent.getIntExtra("currentRoadSignPosition",0)+1;

			// Seitennummer berechnen
			int current_page = 0;
			// This is a ceiling division of the one-based position by the page size. With
			// mPagesize 12, a returned position of 11 gives current_pos 12, so page 1 and index 0;
			// position 12 gives 13, 13 % 12 = 1 > 0, so page 2 and index 1. The zero-based index
			// goes to the host activity, which must be a RoadsignsPagerlistActivity.
			if(((current_pos * 1.0 ) % mPagesize) > 0) {
				current_page = (int)((current_pos * 1.0) / mPagesize) + 1;
			} else {
				current_page = (int)((current_pos * 1.0) / mPagesize);
			}
			((RoadsignsPagerlistActivity)getActivity()).setCurrentImagePosition(current_page-1);
			break;
		}
		super.onActivityResult(request_code, result_code, intent);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves mContent, which stays "???" unless a saved state supplied another value.
		outState.putString(KEY_CONTENT, mContent);
	}

	/**
	 * Inner, non-static class, because getView uses the fragment's getResources(); the fragment
	 * must therefore be attached while the grid draws.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private int columnsize;
		private List<Roadsign> mContentList = null;

		/**
		 * Uses a ready-made list instead of querying the database; the position argument is not
		 * used.
		 */
		public ImageAdapter(Context c, int position,
				List<Roadsign> listroadsigns, int columnsize) {
			mContext = c;
			mContentList = listroadsigns;
			this.columnsize = columnsize;
		}

		/**
		 * Loads only the signs from fromPos up to pagesize entries of the category; the list is
		 * not reloaded later.
		 */
		public ImageAdapter(Context c, long categoryId, int fromPos,
				int pagesize, int columnsize) {
			mContext = c;
			DBRoadsign db = new DBRoadsign(mContext);
			mContentList = db.loadRoadsigns(categoryId, fromPos, pagesize);
			this.columnsize = columnsize;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are the roadsign ids from getItemId, which stay the same for an item as long as
			// the list does.
			return true;
		}

		@Override
		public int getCount() {
			return mContentList.size();
		}

		@Override
		public Object getItem(int position) {
			return mContentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return mContentList.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// Only new views get the scale type and bounds setting; recycled views keep what they
			// were given when created.
			if (convertView == null) { // if it's not recycled, initialize some
										// attributes
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new AbsListView.LayoutParams(IMAGE_WIDTH,
						IMAGE_HEIGHT));
				imageView.setAdjustViewBounds(false);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(0, 2, 0, 2);
			} else {
				imageView = (ImageView) convertView;
				imageView.setPadding(0, 2, 0, 2);
			}

			// The thumbnail is found by name, e.g. id 17 looks up drawable sign_thumb_17 in the
			// app package.
			imageView.setImageResource(getResources().getIdentifier(
					"sign_thumb_" + ((Roadsign) getItem(position)).getId(),
					"drawable", "de.belvonia.verkehrszeichenapp"));
			// The click listener reads this tag as the roadsign id for the detail intent.
			imageView.setTag(((Roadsign) getItem(position)).getId());

			// The existing layout params are changed on every call, so recycled cells also become
			// columnsize-square.
			imageView.getLayoutParams().width = columnsize;
			imageView.getLayoutParams().height = columnsize;
			return imageView;
		}
	}

}
