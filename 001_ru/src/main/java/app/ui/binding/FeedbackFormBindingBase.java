/*
 * Exposes the feedback form's widgets as public final fields, so screens can read the inputs and
 * attach listeners. The subclass constructor supplies every view already cast, and this
 * constructor stores each one after handing the root and field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

public abstract class FeedbackFormBindingBase extends ViewDataBinding {

    // views
    public final ru.galmevia.android.widget.TypefacedEditText emailEdit;
    public final ru.galmevia.android.widget.TypefacedEditText messageEdit;
    public final ru.galmevia.android.widget.TypefacedEditText nameEdit;
    public final ru.galmevia.android.widget.TypefacedEditText orgEdit;
    public final LinearLayout orgLayout;
    public final ru.galmevia.android.widget.TypefacedEditText phoneEdit;
    /**
     * The root view of the layout, taken from slot 0 of the mapped array.
     */
    public final ScrollView scrollView;
    public final ru.galmevia.android.widget.TypefacedButton sendButton;
    /**
     * The frame that holds sendButton; the two are separate slots, 9 and 10.
     */
    public final FrameLayout sendFrame;
    public final ru.galmevia.android.widget.TypefacedEditText specEdit;
    public final ru.galmevia.android.widget.TypefacedEditText themeEdit;

    /**
     * The parameter order differs from the field order. Callers must follow this list, because
     * seven parameters share one type and the compiler will not catch a swap.
     */
    protected FeedbackFormBindingBase(Object bindingComponent, View root, int localFieldCount
        , ru.galmevia.android.widget.TypefacedEditText emailEdit
        , ru.galmevia.android.widget.TypefacedEditText messageEdit
        , ru.galmevia.android.widget.TypefacedEditText nameEdit
        , ru.galmevia.android.widget.TypefacedEditText orgEdit
        , ru.galmevia.android.widget.TypefacedEditText phoneEdit
        , ru.galmevia.android.widget.TypefacedEditText specEdit
        , ru.galmevia.android.widget.TypefacedEditText themeEdit
        , LinearLayout orgLayout
        , ScrollView scrollView
        , FrameLayout sendFrame
        , ru.galmevia.android.widget.TypefacedButton sendButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.emailEdit = emailEdit;
        this.messageEdit = messageEdit;
        this.nameEdit = nameEdit;
        this.orgEdit = orgEdit;
        this.phoneEdit = phoneEdit;
        this.specEdit = specEdit;
        this.themeEdit = themeEdit;
        this.orgLayout = orgLayout;
        this.scrollView = scrollView;
        this.sendFrame = sendFrame;
        this.sendButton = sendButton;
    }
}
