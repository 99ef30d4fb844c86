/*
 * Holds the views of a specialist form as public final fields. These are a section title, a
 * choose-policy text, a selected-specialist text and its section, an email input and a
 * LinearLayout for it, an external search checkbox, a next button and a banner image. A subclass
 * constructor sets each field once, and nothing here reads or writes their content.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.widget.TypefacedButton;
import ru.galmevia.android.widget.TypefacedEditText;
import ru.galmevia.android.widget.TypefacedTextView;

public abstract class SpecialistFormBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.ImageView bannerImage;
    public final TypefacedTextView choosePolicyText;
    public final TypefacedEditText emailInput;
    public final android.widget.LinearLayout emailInputLayout;
    public final TypefacedButton nextButton;
    /**
     * A plain CheckBox; any checked state has to be read from this field, since the binding holds
     * no variables.
     */
    public final android.widget.CheckBox searchExternalCheckBox;
    public final TypefacedTextView sectionTitle;
    public final TypefacedTextView selectedSpecialist;
    public final android.widget.LinearLayout specialistSection;

    /**
     * Parameters are in alphabetical field order, from bannerImage to specialistSection, and
     * subclasses must pass the views in that order.
     */
    protected SpecialistFormBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView bannerImage
        , TypefacedTextView choosePolicyText
        , TypefacedEditText emailInput
        , android.widget.LinearLayout emailInputLayout
        , TypefacedButton nextButton
        , android.widget.CheckBox searchExternalCheckBox
        , TypefacedTextView sectionTitle
        , TypefacedTextView selectedSpecialist
        , android.widget.LinearLayout specialistSection
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerImage = bannerImage;
        this.choosePolicyText = choosePolicyText;
        this.emailInput = emailInput;
        this.emailInputLayout = emailInputLayout;
        this.nextButton = nextButton;
        this.searchExternalCheckBox = searchExternalCheckBox;
        this.sectionTitle = sectionTitle;
        this.selectedSpecialist = selectedSpecialist;
        this.specialistSection = specialistSection;
    }
}
