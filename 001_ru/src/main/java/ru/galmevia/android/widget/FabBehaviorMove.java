/*
 * Slides a floating action button below its resting place while the content scrolls forward and
 * slides it back on reverse scroll. FabMoveAnimatorListener sets and clears the shared animating
 * flag during the slide-out. While the flag is set, onNestedScroll ignores scroll events. The
 * slide-back has no listener, so it never sets the flag.
 */
package ru.galmevia.android.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabBehaviorMove extends FloatingActionButton.Behavior {
    /**
     * This field is package-private so that FabMoveAnimatorListener can write it.
     */
    boolean animating = false;

    private Animator.AnimatorListener animatorListener = new FabMoveAnimatorListener(this);

    public FabBehaviorMove(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        if (animating) {
            return;
        }

        if (dyConsumed > 0) {
            // The cast requires the button to be a direct child of a CoordinatorLayout; any other
            // layout params throw ClassCastException.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int fabBottomMargin = params.bottomMargin;
            // Moving by height plus bottom margin clears the margin too. For example, a 56 px
            // button with a 16 px margin moves down 72 px.
            child.animate().translationY(child.getHeight() + fabBottomMargin).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(animatorListener).start();
        } else if (dyConsumed < 0) {
            child.animate().translationY(0).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
