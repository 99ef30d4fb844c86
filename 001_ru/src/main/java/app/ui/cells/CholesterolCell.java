/*
 * A RelativeLayout that inflates cell_cholest into itself and fills five text views from a
 * Cholesterol model. The constructor and bind both go through setText, so a cell can be refilled
 * with another model.
 */
package app.ui.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.ui.binding.MultiTextBindingBase;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.models.Cholesterol;

public class CholesterolCell extends RelativeLayout {

    private MultiTextBindingBase binding;

    public CholesterolCell(Context context, Cholesterol model) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.cell_cholest, this, true);
        setText(model);
    }

    /**
     * Each value goes through toString(), so a null getter result throws. The binding fields act
     * as generic slots: valueText, unitText and noteText get the three labelled fractions, and
     * titleText gets the total. The date uses "dd MMMM HH:mm" in the default locale.
     */
    private void setText(Cholesterol model) {
        binding.valueText.setText(String.format("ЛПНП %s", model.getCholesterolLPNP().toString()));
        binding.unitText.setText(String.format("ЛПВП %s", model.getCholesterolLPVP().toString()));
        binding.noteText.setText(String.format("ТГ   %s", model.getCholesterolTG().toString()));
        binding.titleText.setText(String.format("Общий - %s ммоль.л.", model.getCholesterolCommon().toString()));
        binding.subtitleText.setText(new SimpleDateFormat("dd MMMM HH:mm", Locale.getDefault()).format(model.getCholesterolDate()));
    }

    public void bind(Cholesterol model) {
        setText(model);
    }
}
