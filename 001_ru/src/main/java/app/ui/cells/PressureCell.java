/*
 * A RelativeLayout that inflates cell_pressure into itself and shows one pressure reading. The
 * reading is shown as high/low, with the pulse, the time and a day-part label. The constructor and
 * bind share setText.
 */
package app.ui.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.ui.binding.FourTextBaseBinding;
import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.models.Pressure;

public class PressureCell extends RelativeLayout {

    private FourTextBaseBinding binding;

    public PressureCell(Context context, Pressure model) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.cell_pressure, this, true);
        setText(model);
    }

    private void setText(Pressure model) {
        // intValue() drops any fractional part, so readings 120.9 and 80.2 show as "120/80".
        binding.secondText.setText(String.format("%s/%s",Integer.toString(model.getHighValue().intValue()),Integer.toString(model.getLowValue().intValue())));
        binding.fourthText.setText(String.valueOf(model.getPulseValue()));
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM HH:mm", Locale.getDefault());
        binding.firstText.setText(format.format(model.getPressureDate()));
        // The day part is computed from the same "dd MMMM HH:mm" text shown in firstText, so both
        // labels come from one formatting of the date.
        binding.thirdText.setText(AppUtils.getDayPart(getContext(), format.format(model.getPressureDate())));
    }

    public void bind(Pressure model) {
        setText(model);
    }
}
