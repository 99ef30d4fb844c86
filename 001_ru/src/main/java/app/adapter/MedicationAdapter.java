/*
 * Shows the medications of one Drug as MedicationCell rows. Through PageController it reloads
 * them, deletes one by position, and says whether a new entry may be logged. It keeps its own copy
 * of the drug's medications; all list methods read that copy, and reset rebuilds it from the same
 * Drug.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Date;

import app.ui.callbacks.PageController;
import app.ui.cells.MedicationCell;
import ru.galmevia.android.lifehelpers.models.Drug;
import ru.galmevia.android.lifehelpers.models.Medication;

@SuppressWarnings("ALL")
public class MedicationAdapter extends BaseAdapter implements PageController {

    private Context context;
    private ArrayList<Medication> items;
    private Drug drug;

    public MedicationAdapter(Context ctx, Drug d) {
        context = ctx;
        drug = d;
        // Copying into a new ArrayList means items.remove in selectPage never alters the
        // collection held by the drug.
        items = new ArrayList<Medication>(drug.getMedications());
    }


    @Override
    public void reset() {
        items = new ArrayList<Medication>(drug.getMedications());
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public void selectPage(int i) {
        // Medication.delete removes the stored record, and the following remove trims the local
        // copy at the same index.
        Medication.delete((Medication) getItem(i));
        items.remove(i);
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    // true when there are no entries or the first one is more than a minute old
    @Override
    public boolean hasNext() {
        // Only the first element's date is checked, so the result depends on the order
        // getMedications returns.
        return items.isEmpty() ||
               (new Date().getTime() - items.get(0).getMedicationDate().getTime() > 60000);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Medication item = (Medication) getItem(position);
        MedicationCell cell = (MedicationCell) view;
        if (null == cell) cell = new MedicationCell(context, item);
        else cell.bind(item);

        return cell;
    }
}
