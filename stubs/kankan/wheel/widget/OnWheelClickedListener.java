/*
 * Stand-in for the kankan wheel library: listener told when a wheel is tapped.
 */
package kankan.wheel.widget;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
