/*
 * A vertical compound control that inflates a label, an optional hint, a description line and a
 * seek bar, and lets the user pick an amount snapped to a step size. The seek bar's progress is
 * the amount, so getAmount, setAmount and the max accessors read or write the bar directly. Each
 * user drag is rounded in onProgressChanged, written back to the bar, shown in the description
 * with the stored description text, and passed to the single registered observer as an Integer.
 */
package de.belvonia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.belvonia.android.R;
import de.belvonia.android.util.Observable;
import de.belvonia.android.util.Observer;

public class ItemAmountControlOld extends LinearLayout implements SeekBar.OnSeekBarChangeListener, Observable, View.OnTouchListener {
    private static final String TAG = ItemAmountControlOld.class.getSimpleName();

    /**
     * Granularity of user picks; with the default of 1 every progress value maps to itself.
     */
    private int stepSize = 1;
    private TextView _label;
    private TextView _hint;
    private TextView _description;
    private SeekBar _seekBar;
    /**
     * Text placed after the number in the description view, kept apart because that view also
     * holds the number.
     */
    private String _descriptionText;
    /**
     * Only one observer is held; registering another replaces it.
     */
    private Observer observer = null;
    private Context _context;

    public ItemAmountControlOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.itemamountcontroller, this, true);
        this.setOrientation(VERTICAL);

        _label = (TextView) this.findViewById(R.id.label);
        _hint = (TextView) this.findViewById(R.id.hint);
        _description = (TextView) this.findViewById(R.id.description);
        _seekBar = (SeekBar) this.findViewById(R.id.seekBar);
        // The control listens to its own bar so user drags reach onProgressChanged.
        _seekBar.setOnSeekBarChangeListener(this);
    }

    public ItemAmountControlOld(Context context) {
        this(context, null);
    }

    /**
     * Get current amount
     * 
     * @return
     */
    public int getAmount() {
        return _seekBar.getProgress();
    }

    /**
     * Set current amount
     * 
     * @param value
     */
    public void setAmount(final int value) {
        // Programmatic changes reach onProgressChanged with fromUser false, so they are not
        // snapped, not shown in the description and not passed to the observer.
        _seekBar.setProgress(value);
    }

    /**
     * Get maximum amount
     * 
     * @return
     */
    public int getMaxAmount() {
        return _seekBar.getMax();
    }

    /**
     * Set maximum amount
     * 
     * @param value
     */
    public void setMaxAmount(final int value) {
        _seekBar.setMax(value);
    }

    /**
     * Get Label
     * 
     * @return
     */
    public String getLabel() {
        return String.valueOf(_label.getText());
    }

    /**
     * Set Label
     * 
     * @param value
     */
    public void setLabel(final String value) {
        _label.setText(value);
    }

    /**
     * Get hint
     * 
     * @return
     */
    public String getHint() {
        return String.valueOf(_hint.getText());
    }

    /**
     * Set Hint
     * 
     * @param value
     */
    public void setHint(final String value) {
        // A null or empty hint is hidden with GONE, so it takes no space in the vertical layout.
        if (value != null && value.length() > 0) {
            _hint.setText(value);
            _hint.setVisibility(VISIBLE);
        } else {
            _hint.setText("");
            _hint.setVisibility(GONE);
        }
    }

    /**
     * Get description
     * 
     * @return
     */
    public String getDescription() {
        return _descriptionText;
    }

    /**
     * Set description
     * 
     * @param value
     */
    public void setDescription(final String value) {
        // The description shows "0" plus the text, whatever the current amount, until the next
        // user drag rewrites it.
        _descriptionText = value;
        _description.setText("0 " + getDescription());
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Snap the progress to the nearest multiple of the step size
            int roundedProgress = Math.round((float) progress / getStepSize()) * getStepSize(); 
            // At or above the maximum the text switches to "mehr als" and one step below max: with
            // max 100 and step 5, progress 98 gives 19.6, which rounds to 20 and snaps to 100, so
            // the text reads "mehr als 95".
            if (roundedProgress < getMaxAmount()) {
                _description.setText(roundedProgress + " " + getDescription());
            } else {
                _description.setText("mehr als " + (getMaxAmount() - getStepSize()) + " " + getDescription());
            }
            
            // Example with step 5: progress 7 gives 1.4, which rounds to 5. Progress 8 gives 1.6,
            // which rounds to 10. The text above shows the snapped value too.
            seekBar.setProgress(roundedProgress);
            // The observer gets the snapped value boxed as an Integer after the bar already shows
            // it; the nested setProgress call comes back with fromUser false and does nothing
            // here.
            notifyObservers(roundedProgress);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public int getStepSize() {
        return this.stepSize;
    }

    public void setStepSize(int stepSize) {
        this.stepSize = stepSize;
    }

    @Override
    public void unregisterAll() {
        this.observer = null;
    }

    @Override
    public boolean hasChanged() {
        // No changed flag is kept, so this always reports false.
        return false;
    }

    @Override
    public void unregisterObserver(Observer observer) {
        // Empties the single slot whatever observer is passed.
        this.observer = null;
    }

    @Override
    public void notifyObservers() {
        // Observers notified this way get null as data, unlike the Integer sent after drags.
        notifyObservers(null);
    }

    @Override
    public void notifyObservers(Object data) {
        if (observer != null) {
            observer.update(this, data);
        }
    }

    @Override
    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    @Override
    public int countObservers() {
        // The result is 0 or 1, since there is one observer slot.
        int observersCount = 0;

        if (observer != null) {
            ++observersCount;
        }

        return observersCount;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            _seekBar.setProgress(_seekBar.getProgress());
            return true;
        } else {
            return false;
        }
    }
}
