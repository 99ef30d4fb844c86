/*
 * Hides a floating action button while the content scrolls forward and shows it again on reverse
 * scroll. onStartNestedScroll accepts only purely vertical scrolls, so only those reach
 * onNestedScroll. Hiding passes a FabHideListener, which marks the button INVISIBLE once it is
 * hidden.
 */
package ru.galmevia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabBehaviorHide extends FloatingActionButton.Behavior {

    public FabBehaviorHide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // The visibility checks stop a hide from starting when the button is already hidden, and a
        // show from starting when it is already visible, during a continuous scroll.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide(new FabHideListener(this));
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            child.show();
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // This is an equality test, so a scroll that reports both axes is rejected.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
