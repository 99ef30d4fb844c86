package ru.galmevia.android.widget;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * After calling super.onHidden, sets the button INVISIBLE, which FabBehaviorHide's visibility checks rely
 * on.
 */
class FabHideListener extends FloatingActionButton.OnVisibilityChangedListener {
    final FabBehaviorHide behavior;

    FabHideListener(FabBehaviorHide fabBehavior) {
        super();
        behavior = fabBehavior;
    }

    @Override
    public void onHidden(FloatingActionButton fab) {
        super.onHidden(fab);
        fab.setVisibility(View.INVISIBLE);
    }
}
