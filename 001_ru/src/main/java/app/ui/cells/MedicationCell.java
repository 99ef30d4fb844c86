/*
 * A RelativeLayout that inflates cell_medication into itself and shows an intake's time and its
 * relation to food. The constructor and bind share setText, so a reused cell is fully overwritten,
 * including the state field.
 */
package app.ui.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.ui.binding.MedicationBaseBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.models.Medication;

public class MedicationCell extends RelativeLayout {

    private MedicationBaseBinding binding;

    public MedicationCell(Context context, Medication model) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.cell_medication, this, true);
        setText(model);
    }

    private void setText(Medication model) {
        // The time uses "dd MMMM HH:mm" with the device's default locale, so month names follow
        // the system language.
        binding.medicationDate.setText(new SimpleDateFormat("dd MMMM HH:mm", Locale.getDefault()).format(model.getMedicationDate()));
        // The state is written only for meal-dependent intakes. Otherwise the field is cleared.
        if (model.isMeasureFood()) {
            binding.medicationState.setText(model.isAfterFood() ? "После еды" : "До еды");
        } else {
            binding.medicationState.setText("");
        }
    }

    public void bind(Medication model) {
        setText(model);
    }
}
