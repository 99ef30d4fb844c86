package ru.galmevia.android.widget;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * After calling super.b, sets the button INVISIBLE, which FabBehaviorHide's visibility checks rely
 * on.
 */
class FabHideListener extends FloatingActionButton.OnVisibilityChangedListener {
    final FabBehaviorHide behavior;

    FabHideListener(FabBehaviorHide fabBehavior) {
        super();
        behavior = fabBehavior;
    }

    @Override
    public void a(FloatingActionButton fab) {
        super.b(fab);
        fab.setVisibility(View.INVISIBLE);
    }
}
