/*
 * Lists every Drug from Drug.getAll() in a RecyclerView, creating DrugHolder rows from the
 * cell_drug layout and handing each one the same DrugActionListener. As a PageController it only
 * supports reloading: selectPage does nothing and hasNext always returns true.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.binding.CellDrugBinding;
import app.ui.callbacks.PageController;
import app.ui.cells.DrugHolder;
import l.a.a.h.measure.DrugActionListener;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.models.Drug;

public class DrugAdapter extends RecyclerView.Adapter<DrugHolder> implements PageController {

    private ArrayList<Drug> drugs;
    private DrugActionListener listener;

    public DrugAdapter(DrugActionListener l) {
        listener = l;
        drugs = (ArrayList<Drug>) Drug.getAll();
    }

    @Override
    public void reset() {
        // Replaces the list with a fresh query and redraws every row, since no per-item change is
        // computed.
        drugs = (ArrayList<Drug>) Drug.getAll();
        notifyDataSetChanged();
    }

    @Override
    public void selectPage(int i) { }

    @Override
    public void onBindViewHolder(@NonNull DrugHolder drugHolder, int i) {
        drugHolder.bind(drugs.get(i));
    }

    @NonNull
    @Override
    public DrugHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToParent is false because RecyclerView adds the returned holder's view to the
        // parent itself.
        CellDrugBinding cellBinding = DataBindingUtil.inflate(
                LayoutInflater.from(viewGroup.getContext()), R.layout.cell_drug, viewGroup, false);
        return new DrugHolder(cellBinding, listener);
    }

    @Override
    public boolean hasNext() { return true; }

    @Override
    public int getItemCount() { return drugs.size(); }
}
