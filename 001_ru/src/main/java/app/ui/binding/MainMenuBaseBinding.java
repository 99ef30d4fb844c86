/*
 * Exposes thirteen views of a menu screen as final fields. These are seven LinearLayout entries
 * (newRecord, records, queue, pol, lpu, lifehelper and the bottom button row), two RelativeLayout
 * entries (documents, feedback), two TypefacedTextView texts and two plain View dividers. A
 * subclass supplies them all once, at construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class MainMenuBaseBinding extends ViewDataBinding {

    public final LinearLayout bottomButtonsLayout;
    public final RelativeLayout documentsLayout;
    public final RelativeLayout feedbackLayout;
    public final TypefacedTextView itemText;
    public final LinearLayout lifehelperLayout;
    public final LinearLayout lpuLayout;
    public final LinearLayout newRecordLayout;
    public final TypefacedTextView phoneText;
    public final LinearLayout polLayout;
    /**
     * Typed only as View, so callers can change visibility or layout params but can use nothing
     * specific to a widget class.
     */
    public final View policyDivider;
    public final LinearLayout queueLayout;
    public final LinearLayout recordsLayout;
    public final View recordsDivider;

    /**
     * Stores each argument in the like-named field. The seven LinearLayout arguments can be
     * swapped without a compile error, so subclasses must follow this parameter order exactly.
     */
    protected MainMenuBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                  LinearLayout bottomButtonsLayout,
                                  RelativeLayout documentsLayout, RelativeLayout feedbackLayout,
                                  TypefacedTextView itemText,
                                  LinearLayout lifehelperLayout, LinearLayout lpuLayout,
                                  LinearLayout newRecordLayout, TypefacedTextView phoneText,
                                  LinearLayout polLayout, View policyDivider, LinearLayout queueLayout,
                                  LinearLayout recordsLayout, View recordsDivider) {
        super(bindingComponent, root, localFieldCount);
        this.bottomButtonsLayout = bottomButtonsLayout;
        this.documentsLayout = documentsLayout;
        this.feedbackLayout = feedbackLayout;
        this.itemText = itemText;
        this.lifehelperLayout = lifehelperLayout;
        this.lpuLayout = lpuLayout;
        this.newRecordLayout = newRecordLayout;
        this.phoneText = phoneText;
        this.polLayout = polLayout;
        this.policyDivider = policyDivider;
        this.queueLayout = queueLayout;
        this.recordsLayout = recordsLayout;
        this.recordsDivider = recordsDivider;
    }

}
