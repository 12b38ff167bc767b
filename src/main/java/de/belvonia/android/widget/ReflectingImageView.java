package de.belvonia.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its bitmap with a flipped, fading copy of the lower part drawn underneath.
 */
public class ReflectingImageView extends ImageView {

    private static final String TAG = ReflectingImageView.class.getSimpleName();
    private BitmapDrawable mBitmapWithReflection = null;
    /** The image the caller set, which the reflection is built from. */
    private Bitmap mImage = null;
    private int mReflectionGap = 0;
    private float mReflectionHeight = 0.3f;

    public ReflectingImageView(Context context) {
        super(context);
    }

    public ReflectingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReflectingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setReflectionGap(int value) {
        mReflectionGap = value;
        // Showing the caller's image again makes the next onDraw build the reflection anew.
        if (mImage != null) {
            setImageBitmap(mImage);
        }
    }

    /**
     * Clamped to 0..1, e.g. 1.5 becomes 1.
     */
    public void setReflectionHeight(float value) {
        if (value > 1) {
            value = 1;
        }
        if (value < 0) {
            value = 0;
        }

        mReflectionHeight = value;
        if (mImage != null) {
            setImageBitmap(mImage);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (getDrawable() != mBitmapWithReflection) {
            // A drawable other than the combined one is the caller's image. It must be a
            // BitmapDrawable, or the cast throws.
            mImage = ((BitmapDrawable) getDrawable()).getBitmap();
            mBitmapWithReflection = new BitmapDrawable(getResources(), getRefelection(mImage));
            // The combined bitmap replaces the source, so later draws skip this block until the
            // caller or a setter sets another image.
            setImageDrawable(mBitmapWithReflection);
        }
        super.onDraw(canvas);
    }

    /**
     * Creates the given bitmap together with its reflection. The reflection height can be configured with
     * {@link ReflectingImageView#setReflectionHeight(float)}.
     * 
     * @param originalImage
     * @return
     */
    public Bitmap getRefelection(final Bitmap originalImage) {
        return getRefelection(originalImage, mReflectionGap, mReflectionHeight);
    }

    /**
     * 
     * @param originalImage
     * @param reflectionGap
     * @param reflectionHeightMod
     * @return
     */
    protected Bitmap getRefelection(final Bitmap originalImage, final int reflectionGap, final float reflectionHeightMod) {
        final int width = originalImage.getWidth();
        final int height = originalImage.getHeight();

        // Truncated, e.g. height 200 with 0.3 gives 60 rows. Bitmap.createBitmap rejects a height
        // of 0, so a reflection of no rows leaves the image as it is.
        final int reflectionHeight = (int) (height * reflectionHeightMod);
        if (reflectionHeight == 0) {
            return originalImage;
        }

        // This will not scale but will flip on the Y axis
        final Matrix matrix = new Matrix();
        matrix.preScale(1, -1);

        // Create a Bitmap with the flip matrix applied to it.
        final Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height - reflectionHeight, width, reflectionHeight, matrix, false);

        // Create a new bitmap and a new canvas to draw the reflection image on
        final Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + reflectionHeight), Bitmap.Config.ARGB_8888);

        // ARGB_8888 keeps an alpha channel, which the DST_IN fade below writes into.
        final Canvas canvas = new Canvas(bitmapWithReflection);

        // Draw in the original image
        canvas.drawBitmap(originalImage, 0, 0, null);

        // Draw in the gap
        final Paint defaultPaint = new Paint();
        // A default Paint fills opaque black.
        canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);

        // Draw in the reflection
        canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

        // Create a shader that is a linear gradient that covers the reflection
        final Paint paint = new Paint();
        // Alpha runs from 0x70 (about 44%) at the top of the reflection to 0. DST_IN scales the
        // pixels already drawn by that alpha, so the reflection fades out downwards.
        final LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff,
                        0x00ffffff, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // Set the Transfer mode to be porter duff and destination in
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Draw a rectangle using the paint with our linear gradient
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + reflectionGap, paint);

        return bitmapWithReflection;
    }
}
