/*
 * Builds the page for one roadsign: its number and name, an optional notice, a composed sign image
 * with a faded reflection, the description and a position-of-total line. newInstance fills the
 * fields directly and also stores the id, position and total as arguments. When the system
 * recreates the fragment, the fields are empty and onCreate reloads the sign from the database.
 * The image is made by drawing the icon over the base-type background and then mirroring the lower
 * part of the result.
 */
package de.belvonia.verkehrszeichenapp.roadsigns;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import de.belvonia.verkehrszeichenapp.R;
import de.belvonia.verkehrszeichenapp.VerkehrszeichenApp;
import de.belvonia.verkehrszeichenapp.data.DBRoadsign;
import de.belvonia.verkehrszeichenapp.data.models.Roadsign;

/**
 * A fragment showing a single roadsign with its image, description and its
 * position within the category.
 */
public class RoadsignsDetailFragment extends SherlockFragment {
	/**
	 * Null after recreation until onCreate loads it; onCreateView and the identifier helpers
	 * dereference it.
	 */
	private Roadsign mRoadsign = null;

	/**
	 * Zero-based index within the category, shown to the user as position + 1.
	 */
	private int mPosition = 0;
	private int mTotalamount = 0;

	public RoadsignsDetailFragment() {

	}

	/**
	 * onCreateView dereferences mRoadsign. Create the fragment through this method; the arguments
	 * let a fragment recreated through the empty constructor load its sign again.
	 */
	public static RoadsignsDetailFragment newInstance(Roadsign roadsign, int position, int totalamount) {
		RoadsignsDetailFragment fragment = new RoadsignsDetailFragment();

		fragment.mRoadsign = roadsign;
		fragment.mPosition = position;
		fragment.mTotalamount = totalamount;
		Bundle args = new Bundle();
		// Only the id is stored, not the Roadsign, so a recreated fragment must query the database
		// again.
		args.putLong("roadsignId", roadsign.getId());
		args.putInt("position", position);
		args.putInt("totalamount", totalamount);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null sign means the fragment was recreated through the empty constructor and only its
		// arguments survived.
		if (mRoadsign == null) {
			mRoadsign = new DBRoadsign(getActivity()).loadRoadsign(getArguments().getLong("roadsignId"));
			mPosition = getArguments().getInt("position");
			mTotalamount = getArguments().getInt("totalamount");
		}
	}

	private int getIconIdentifier() {
		long signId = mRoadsign.getId();
		// A sign id of 0 yields 0. Otherwise the drawable is looked up by name, e.g. id 205 gives
		// icon_205, and getIdentifier also returns 0 when no such drawable exists.
		return (signId == 0) ? 0 : getResources().getIdentifier("icon_" + signId, "drawable", "de.belvonia.verkehrszeichenapp");
	}

	private int getBaseIdentifier() {
		// Uses the same scheme for the background, e.g. basetype 3 gives sign_bg_3; a basetype of
		// 0 means no base image.
		return (mRoadsign.getBasetypeId() == 0) ? 0
		: getResources().getIdentifier("sign_bg_" + mRoadsign.getBasetypeId(), "drawable", "de.belvonia.verkehrszeichenapp");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.fragment_roadsigns_detail, container, false);

		// set the title
		TextView tv = (TextView) contentView.findViewById(R.id.title);
		tv.setText(mRoadsign.getRealId() + " " + mRoadsign.getName());
		// load the sans italic font
		tv.setTypeface(VerkehrszeichenApp.fontSansItalic);
		// Add a notice if we have one...
		TextView tvNotice = (TextView) contentView.findViewById(R.id.notice);
		tvNotice.setTypeface(VerkehrszeichenApp.fontSansItalic);
		// Load & Set the image...
		ImageView imageView = (ImageView) contentView.findViewById(R.id.signImage);
		// Adds a reflection of 20% of the sign height, with no gap.
		imageView.setImageBitmap(createSign(getBaseIdentifier(), getIconIdentifier(), 0, 0.2f));
		// Load the description
		TextView tvdescription = (TextView) contentView.findViewById(R.id.description);
		tvdescription.setText(mRoadsign.getSign_description());
		tvdescription.setTypeface(VerkehrszeichenApp.fontSansItalic);

		// Flags 1 and 2 each set their own notice text; any nonzero flag leaves the notice
		// visible, and 0 hides it.
		if (mRoadsign.getFlags() != 0) {
			// Describe the flag
			switch (mRoadsign.getFlags()) {
				case 1:
					tvNotice.setText(getResources().getString(R.string.sign_disestablished_text));
					tvNotice.setVisibility(View.VISIBLE);
					break;
				case 2:
					tvNotice.setText(getResources().getString(R.string.sign_deprecated_text));
					tvNotice.setVisibility(View.VISIBLE);
					break;
			}

			tvNotice.setVisibility(View.VISIBLE);
		} else {
			tvNotice.setVisibility(View.GONE);
		}

		// show the position within the category
		TextView tvposition = (TextView) contentView.findViewById(R.id.position);
		// Fills the placeholders in the string resource; e.g. mPosition 4 with mTotalamount 12
		// fills in 5 and 12.
		String positionText = getString(R.string.sign_position_text).replace("$currentposition", "" + (mPosition + 1))
		        .replace("$total", "" + mTotalamount);
		tvposition.setText(positionText);
		tvposition.setTypeface(VerkehrszeichenApp.fontSans);

		return contentView;
	}

	public Bitmap createSign(int baseResId, int pictoResId) {
		// A reflection height of 0 returns the plain composed sign.
		return createSign(baseResId, pictoResId, 0, 0);
	}

	public Bitmap createSign(int baseResId, int pictoResId, int reflectionGap, float reflectionHeight) {
		Bitmap signImg = null;
		Bitmap baseImg = null;

		if (baseResId != 0) {
			baseImg = BitmapFactory.decodeResource(getResources(), baseResId);
		}
		// The icon is decoded even when there is no base, and a present base with a missing icon
		// still yields the base alone.
		Bitmap iconImg = BitmapFactory.decodeResource(getResources(), pictoResId);

		if (baseImg == null && iconImg == null) {
			return null;
		}

		// create a new Bitmap...
		if (baseImg != null) {
			// The canvas takes the base's size and config when there is a base, else the icon's;
			// the icon is then drawn unscaled at the top-left.
			signImg = Bitmap.createBitmap(baseImg.getWidth(), baseImg.getHeight(), baseImg.getConfig());
		} else {
			signImg = Bitmap.createBitmap(iconImg.getWidth(), iconImg.getHeight(), iconImg.getConfig());
		}

		if (signImg == null) {
			return null;
		}

		Canvas cs = new Canvas(signImg);

		if (baseImg != null) {
			cs.drawBitmap(baseImg, new Matrix(), null);
			// The decoded sources are recycled right after drawing, since only signImg is used
			// from here on.
			baseImg.recycle();
		}
		if (iconImg != null) {
			cs.drawBitmap(iconImg, new Matrix(), null);
			iconImg.recycle();
		}

		if (reflectionHeight > 0) {
			return getReflection(signImg, reflectionGap, reflectionHeight);
		}

		return signImg;
	}

	protected Bitmap getReflection(final Bitmap originalImage, int reflectionGap, float reflectionHeightMod) {
		final int width = originalImage.getWidth();
		final int height = originalImage.getHeight();
		// The reflection covers the bottom part of the image; e.g. height 200 with 0.2 gives 40
		// rows, and the result is 240 rows tall.
		final int reflectionHeight = (int) (height * reflectionHeightMod);

		final Matrix matrix = new Matrix();
		// Scaling y by -1 flips the copied strip upside down so it mirrors the sign's lower edge.
		matrix.preScale(1, -1);

		final Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height - reflectionHeight, width, reflectionHeight,
		        matrix, false);

		final Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + reflectionHeight, Bitmap.Config.ARGB_8888);

		final Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);

		final Paint defaultPaint = new Paint();
		// Fills the gap between sign and reflection with a default paint; with the gap of 0 that
		// onCreateView passes, this draws nothing.
		canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);

		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

		final Paint paint = new Paint();
		// The gradient runs from alpha 0x70 at the sign's bottom edge down to 0. DST_IN multiplies
		// the pixels already drawn by that alpha, so the mirror fades from partly visible to
		// transparent.
		final LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, bitmapWithReflection.getHeight()
		        + reflectionGap, 0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		// Set the Transfer mode to be porter duff and destination in
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + reflectionGap, paint);

		return bitmapWithReflection;
	}

}
