/*
 * Holds a records header binding and sets its text on each bind; it keeps no item and handles no
 * input.
 */
package app.holders;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.LayoutRecordsHeaderBinding;

public class TextHolder extends RecyclerView.ViewHolder {

    private LayoutRecordsHeaderBinding binding;

    public TextHolder(LayoutRecordsHeaderBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }

    public void bindText(String text) {
        binding.headerText.setText(text);
    }

}
