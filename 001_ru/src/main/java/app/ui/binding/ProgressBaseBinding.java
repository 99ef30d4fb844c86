/*
 * Holds final references to a ConstraintLayout-based screen: three Guideline objects, a content
 * LinearLayout, a ProgressBar, a buttons LinearLayout, and title and subtitle TypefacedTextViews.
 * A subclass locates these views and passes them to the constructor. The constructor first
 * initializes ViewDataBinding with the root and observed-field count, then stores each view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class ProgressBaseBinding extends ViewDataBinding {

    /**
     * Guidelines are ConstraintLayout helpers that position other views and are never drawn.
     * Exposing them lets code move those positions, for example through
     * ConstraintLayout.LayoutParams.guidePercent.
     */
    public final Guideline topGuideline;
    public final Guideline middleGuideline;
    public final Guideline bottomGuideline;
    public final LinearLayout contentLayout;
    public final ConstraintLayout rootLayout;
    public final ProgressBar progressBar;
    public final LinearLayout buttonsLayout;
    public final TypefacedTextView titleText;
    public final TypefacedTextView subtitleText;

    /**
     * All nine view arguments are stored unchanged. The three Guideline parameters share a type,
     * as do the two LinearLayout parameters, so the compiler does not check their order.
     */
    protected ProgressBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                  Guideline topGuideline, Guideline middleGuideline,
                                  Guideline bottomGuideline,
                                  LinearLayout contentLayout,
                                  ConstraintLayout rootLayout,
                                  ProgressBar progressBar,
                                  LinearLayout buttonsLayout,
                                  TypefacedTextView titleText, TypefacedTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.topGuideline = topGuideline;
        this.middleGuideline = middleGuideline;
        this.bottomGuideline = bottomGuideline;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.buttonsLayout = buttonsLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
