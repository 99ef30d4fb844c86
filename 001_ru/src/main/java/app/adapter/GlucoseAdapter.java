/*
 * Shows the records from Glucose.getAll() as GlucoseCell rows in an Android list. Through
 * PageController it reloads them, deletes one by position, and says whether a new reading may be
 * added. All methods share the items list; reset swaps it for a fresh query and selectPage removes
 * from it.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Date;

import app.ui.callbacks.PageController;
import app.ui.cells.GlucoseCell;
import ru.galmevia.android.lifehelpers.models.Glucose;

public class GlucoseAdapter extends BaseAdapter implements PageController {

    private Context context;
    private ArrayList<Glucose> items;

    public GlucoseAdapter(Context context) {
        this.context = context;
        items = (ArrayList<Glucose>) Glucose.getAll();
    }

    @Override
    public void reset() {
        items = (ArrayList<Glucose>) Glucose.getAll();
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public void selectPage(int i) {
        // Deleting the stored record before items.remove(i) keeps storage and the shown list
        // aligned without re-querying.
        Glucose.delete((Glucose) getItem(i));
        items.remove(i);
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    // true when there are no entries or the first one is more than a minute old
    @Override
    public boolean hasNext() {
        // For example, a first entry 45000 ms old gives false and one 61000 ms old gives true.
        return items.isEmpty() ||
               (new Date().getTime() - items.get(0).getGlucoseDate().getTime() > 60000);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        Glucose item = (Glucose) getItem(i);
        GlucoseCell cell = (GlucoseCell) view;
        if (null == cell) cell = new GlucoseCell(context, item);
        else cell.bind(item);
        return cell;
    }
}
