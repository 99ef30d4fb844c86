/*
 * RecyclerView holder for one diary day. It shows a header date and then one inflated
 * cell_diary_item row per HistoryItem, added to container below the container's first child.
 * formatDate turns the stored "dd.MM.yyyy" string into a short display form using a month-name
 * string array.
 */
package app.ui.cells;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.ui.binding.CellDiaryBinding;
import app.ui.binding.DiaryItemBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.models.HistoryItem;

public class DiaryHolder extends RecyclerView.ViewHolder {

    private CellDiaryBinding binding;

    public DiaryHolder(CellDiaryBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Calendar.MONTH is zero-based, so date_display_months must list twelve names starting with
     * January. For example, "05.03.2020" becomes "5" plus the fourth array entry, and then " 2020
     * г." when the current year differs. A null or unparsable string throws inside the try, and an
     * empty string is shown.
     */
    private String formatDate(String dateString) {
        String displayDate = "";
        try {
            String[] months = itemView.getResources().getStringArray(R.array.date_display_months);
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(dateString));
            displayDate = String.format(Locale.getDefault(), "%d %s", calendar.get(Calendar.DAY_OF_MONTH), months[calendar.get(Calendar.MONTH)]);
            if (Calendar.getInstance().get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
                displayDate += String.format(Locale.getDefault(), " %d г.", calendar.get(Calendar.YEAR));
            }
        } catch (Exception e) {
            // ignore
        }
        return displayDate;
    }

    public void bind(String date, ArrayList<HistoryItem> records) {
        binding.dateText.setText(formatDate(date));

        // the first child stays, rows added by the previous bind are removed
        int childCount = binding.container.getChildCount();
        // The loop counts down so each removal leaves the indices still to visit unchanged. Every
        // bind inflates fresh rows; the old ones are discarded, not reused.
        for (int i = childCount - 1; i > 0; i--) {
            binding.container.removeViewAt(i);
        }

        DiaryItemBinding itemBinding;
        for (HistoryItem item : records) {
            itemBinding = DataBindingUtil.inflate(LayoutInflater.from(itemView.getContext()), R.layout.cell_diary_item, null, false);
            itemBinding.titleText.setText(item.getTitle());
            itemBinding.valueText.setText(item.getValue());
            binding.container.addView(itemBinding.getRoot());
        }
    }
}
