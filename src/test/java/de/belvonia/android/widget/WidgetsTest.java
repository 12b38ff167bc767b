/*
 * Robolectric tests of ReflectingImageView, ItemAmountControl, ItemAmountControlOld and InfoBox,
 * each created with only the activity as context. The reflection test draws onto a canvas and
 * reads back the bitmap the view now shows, checking its height for several reflection factors.
 * The amount tests reach into child views to check that the seek bar and text follow the amount,
 * and that ItemAmountControlOld rounds to its step size and tells its observers. The InfoBox test
 * reads resource ids back from Robolectric's drawable shadows.
 */
package de.belvonia.android.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import de.belvonia.android.R;
import de.belvonia.android.util.Observable;
import de.belvonia.android.util.Observer;

/** ReflectingImageView, ItemAmountControl(Old), InfoBox as a caller creates them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Native graphics, since only real bitmaps refuse a height of 0. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void reflectingImageViewDrawsClampedReflection() {
		ReflectingImageView view = new ReflectingImageView(activity);
		// A factor above 1 is clamped: a 20 px image gets 20 rows of reflection, 40 in all, not
		// 50.
		view.setReflectionHeight(1.5f);
		view.setImageBitmap(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888));
		view.draw(new Canvas(Bitmap.createBitmap(10, 40, Bitmap.Config.ARGB_8888)));
		Bitmap drawn = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals("image plus a full-height reflection", 40, drawn.getHeight());
		assertEquals(10, drawn.getWidth());
		view.setReflectionHeight(0.5f);
		// Factor 0.5 on the 20 px image gives 20 + 10 = 30, so the reflection is built from the
		// plain image and not from the 40 px result.
		assertEquals("reflects the image, not the image with its reflection", 30, drawnHeight(view));
		view.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// A 10 px image with factor 0.5 gives 10 + 5 = 15.
		assertEquals("a new image gets its reflection", 15, drawnHeight(view));
		view.setReflectionHeight(0);
		assertEquals("no reflection rows: the image alone", 10, drawnHeight(view));
	}

	private static int drawnHeight(ReflectingImageView view) {
		view.draw(new Canvas(Bitmap.createBitmap(10, 40, Bitmap.Config.ARGB_8888)));
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight();
	}

	@Test
	public void itemAmountControlsSnapToStepsAndTellObserver() {
		ItemAmountControl plain = new ItemAmountControl(activity);
		plain.setMaxAmount(10);
		// The third child is the seek bar, and its max follows setMaxAmount.
		assertEquals(10, ((SeekBar) plain.getChildAt(2)).getMax());
		((SeekBar) plain.getChildAt(2)).setProgress(7);
		// The amount text is the second child of the first child group.
		assertEquals("7", ((TextView) ((ViewGroup) plain.getChildAt(0)).getChildAt(1)).getText().toString());

		ItemAmountControlOld control = new ItemAmountControlOld(activity);
		control.setMaxAmount(20);
		control.setStepSize(5);
		control.setDescription("Flaschen");
		TextView description = (TextView) control.findViewById(R.id.description);
		assertEquals("0 Flaschen", description.getText().toString());
		final List<Object> told = new ArrayList<Object>();
		control.registerObserver(new Observer() {
			public void update(Observable observable, Object data) {
				told.add(data);
			}
		});
		SeekBar bar = (SeekBar) control.findViewById(R.id.seekBar);
		control.onProgressChanged(bar, 7, true);
		// Progress 7 with step 5 snaps to 5.
		assertEquals(5, control.getAmount());
		assertEquals("5 Flaschen", description.getText().toString());
		control.onProgressChanged(bar, 8, true);
		// 8 lies closer to 10 than to 5, so it snaps up.
		assertEquals(10, control.getAmount());
		control.onProgressChanged(bar, 20, true);
		// At the maximum of 20 the description switches to the "mehr als" form with 15, one step
		// below the maximum.
		assertEquals("mehr als 15 Flaschen", description.getText().toString());
		control.onProgressChanged(bar, 3, false);
		// With fromUser false the amount stays 20 and no observer is told.
		assertEquals(20, control.getAmount());
		assertEquals(Arrays.<Object>asList(5, 10, 20), told);
		control.unregisterAll();
		assertEquals(0, control.countObservers());
		control.onProgressChanged(bar, 10, true);
		assertEquals("a drag with no observer tells nobody", 3, told.size());
	}

	private static int res(Drawable d) {
		// Robolectric's shadow records the resource id a drawable was loaded from, so the tests
		// compare ids instead of pixels.
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void infoBoxShowsRedOnlyWhenDeclarationNeeded() {
		InfoBox box = new InfoBox(activity);
		TextView text = (TextView) box.findViewById(R.id.declarationtextView);
		assertEquals(R.drawable.info_box_green, res(text.getBackground()));
		assertEquals(R.drawable.u59_original, res(text.getCompoundDrawables()[0]));

		// The icon for the declaration-needed state is set before switching to that state.
		box.setStateIcon(InfoBox.DECLARATION_NEEDED, R.drawable.threestatecheckbox_wrong);
		box.setState(InfoBox.DECLARATION_NEEDED);
		assertEquals(R.drawable.info_box_red, res(text.getBackground()));
		assertEquals(R.drawable.threestatecheckbox_wrong, res(text.getCompoundDrawables()[0]));
		assertEquals(activity.getString(R.string.infoboxtext), text.getText().toString());

		// Switching to another state brings back the green background and the default icon.
		box.setState(InfoBox.DECLARATION_INFO);
		assertEquals(R.drawable.info_box_green, res(text.getBackground()));
		assertEquals(R.drawable.u59_original, res(text.getCompoundDrawables()[0]));
	}
}
