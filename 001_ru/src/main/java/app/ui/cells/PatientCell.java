/*
 * A RelativeLayout that inflates cell_patient into itself and writes the patient's name into
 * secondText. The constructor and bind share setText.
 */
package app.ui.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.TwoTextBaseBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.models.Patient;

public class PatientCell extends RelativeLayout {

    private TwoTextBaseBinding binding;

    public PatientCell(Context context, Patient model) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.cell_patient, this, true);
        setText(model);
    }

    private void setText(Patient model) {
        // Only secondText is written; any other text in the layout keeps whatever the layout
        // defines.
        binding.secondText.setText(model.getPatientName());
    }

    public void bind(Patient model) {
        setText(model);
    }
}
