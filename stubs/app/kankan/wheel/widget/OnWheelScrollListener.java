/*
 * Stand-in for the kankan wheel widget (no registry serves it), written from SoffActivity's calls.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
