// Stand-in for Android-SwitchIcon's SwitchIconView (com.github.zagum:Android-SwitchIcon, not served by any registry):
// an icon with an on and an off state; off is drawn faded.
package com.github.zagum.switchicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SwitchIconView extends ImageView {
    private boolean iconEnabled = true;

    public SwitchIconView(Context context) {
        super(context);
    }

    public SwitchIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    public void setIconEnabled(boolean enabled) {
        setIconEnabled(enabled, true);
    }

    public void setIconEnabled(boolean enabled, boolean animate) {
        iconEnabled = enabled;
        setAlpha(enabled ? 1f : 0.4f);
    }

    /** Flips the state. */
    public void switchState(boolean animate) {
        setIconEnabled(!iconEnabled, animate);
    }
}
