/*
 * Holds the records from Weight.findAll() for an Android list. Through PageController it reloads
 * them, deletes one by position, and says whether a new weight entry may be added. The items list
 * is shared state: reset replaces it with a new query and selectPage removes from it.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Date;

import app.ui.callbacks.PageController;
import ru.galmevia.android.lifehelpers.models.Weight;

@SuppressWarnings("ALL")
public class WeightAdapter extends BaseAdapter implements PageController {

    private Context context;
    private ArrayList<Weight> items;

    public WeightAdapter(Context context) {
        this.context = context;
        // Loads through findAll rather than getAll, and the cast requires the result to be an
        // ArrayList.
        items = (ArrayList<Weight>) Weight.findAll();
    }

    @Override
    public void reset() {
        items = (ArrayList<Weight>) Weight.findAll();
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public void selectPage(int i) {
        // The storage delete happens before the local remove, so getItem(i) still points at the
        // chosen record.
        Weight.delete((Weight) getItem(i));
        items.remove(i);
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    // true when there are no entries or the first one is more than a minute old
    @Override
    public boolean hasNext() {
        return items.isEmpty() || (new Date().getTime() - items.get(0).getWeightDate().getTime() > 60000);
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
        Weight item = (Weight) getItem(i);
        return null;
    }
}
