/*
 * A RelativeLayout that inflates cell_glucose into itself and fills three text views from a
 * Glucose model. These are the value with its unit, the state text and the formatted time. The
 * constructor and bind share setText, so the cell can be refilled.
 */
package app.ui.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.ui.binding.GlucoseBaseBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.models.Glucose;

public class GlucoseCell extends RelativeLayout {

    private GlucoseBaseBinding binding;

    public GlucoseCell(Context context, Glucose model) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated layout becomes a child of this cell and the cell
        // is the view callers add.
        binding = DataBindingUtil.inflate(inflater, R.layout.cell_glucose, this, true);
        setText(model);
    }

    /**
     * glucoseValue receives the value with its unit, and glucoseDate the formatted date. A null
     * value throws from toString().
     */
    private void setText(Glucose model) {
        binding.glucoseValue.setText(String.format("%s ммоль/л.", model.getGlucoseValue().toString()));
        binding.glucoseType.setText(model.getGlucoseState());
        binding.glucoseDate.setText(new SimpleDateFormat("dd MMMM HH:mm", Locale.getDefault()).format(model.getGlucoseDate()));
    }

    public void bind(Glucose model) {
        setText(model);
    }
}
