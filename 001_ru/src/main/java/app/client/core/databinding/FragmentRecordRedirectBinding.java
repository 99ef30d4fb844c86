/*
 * Abstract holder for the no-free-slot screen's views: one message text and five buttons. They
 * come from a subclass constructor and stay in final fields, so callers can set listeners on them
 * directly.
 */
package app.client.core.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.widget.TypefacedButton;
import ru.galmevia.android.widget.TypefacedTextView;

/**
 * Views of what to do when no slot is free: a message and the ways out.
 */
public abstract class FragmentRecordRedirectBinding extends ViewDataBinding {
    public final TypefacedTextView messageText;
    public final TypefacedButton therapistButton;
    public final TypefacedButton waitlistButton;
    public final TypefacedButton queueButton;
    public final TypefacedButton policyButton;
    public final TypefacedButton backButton;

    protected FragmentRecordRedirectBinding(Object bindingComponent, View root, int localFieldCount,
            TypefacedTextView messageText,
            TypefacedButton therapistButton,
            TypefacedButton waitlistButton,
            TypefacedButton queueButton,
            TypefacedButton policyButton,
            TypefacedButton backButton) {
        // The base constructor must run first, then the fields are assigned in parameter order; a
        // subclass that passes views in a different order would wire the wrong buttons.
        super(bindingComponent, root, localFieldCount);
        this.messageText = messageText;
        this.therapistButton = therapistButton;
        this.waitlistButton = waitlistButton;
        this.queueButton = queueButton;
        this.policyButton = policyButton;
        this.backButton = backButton;
    }
}
