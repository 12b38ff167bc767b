/*
 * Stand-in for the kankan wheel library: listener told when the current item of a wheel changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
