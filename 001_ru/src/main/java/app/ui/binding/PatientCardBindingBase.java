/*
 * Keeps the patient card widgets as public final fields for the screen to read and wire up. Each
 * field is assigned once from the cast views the subclass passes in, right after ViewDataBinding
 * receives the root and the field count.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class PatientCardBindingBase extends ViewDataBinding {

    // views
    public final ru.galmevia.android.widget.TypefacedEditText cardNumberEdit;
    public final ru.galmevia.android.widget.TypefacedEditText patientFatherNameEdit;
    public final ru.galmevia.android.widget.TypefacedEditText patientNameEdit;
    public final ru.galmevia.android.widget.TypefacedEditText patientPhoneEdit;
    public final ru.galmevia.android.widget.TypefacedEditText patientSurnameEdit;
    public final ru.galmevia.android.widget.TypefacedButton policyDoneButton;
    /**
     * The checkbox taken from slot 7 of the mapped layout.
     */
    public final CheckBox saveCheckBox;
    public final LinearLayout topLayout;

    /**
     * Five parameters share the edit text type, so the argument order alone decides which widget
     * each field gets.
     */
    protected PatientCardBindingBase(Object bindingComponent, View root, int localFieldCount
        , ru.galmevia.android.widget.TypefacedEditText cardNumberEdit
        , ru.galmevia.android.widget.TypefacedEditText patientFatherNameEdit
        , ru.galmevia.android.widget.TypefacedEditText patientNameEdit
        , ru.galmevia.android.widget.TypefacedEditText patientPhoneEdit
        , ru.galmevia.android.widget.TypefacedEditText patientSurnameEdit
        , ru.galmevia.android.widget.TypefacedButton policyDoneButton
        , CheckBox saveCheckBox
        , LinearLayout topLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.cardNumberEdit = cardNumberEdit;
        this.patientFatherNameEdit = patientFatherNameEdit;
        this.patientNameEdit = patientNameEdit;
        this.patientPhoneEdit = patientPhoneEdit;
        this.patientSurnameEdit = patientSurnameEdit;
        this.policyDoneButton = policyDoneButton;
        this.saveCheckBox = saveCheckBox;
        this.topLayout = topLayout;
    }
}
