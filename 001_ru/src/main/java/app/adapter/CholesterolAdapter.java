/*
 * Shows the records returned by Cholesterol.getAll() as CholesterolCell rows in an Android list.
 * Through PageController it reloads them, deletes one by position, and reports whether a new entry
 * is allowed. All methods share the loaded items list, which reset replaces and selectPage
 * shrinks.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Date;

import app.ui.callbacks.PageController;
import app.ui.cells.CholesterolCell;
import ru.galmevia.android.lifehelpers.models.Cholesterol;

@SuppressWarnings("ALL")
public class CholesterolAdapter extends BaseAdapter implements PageController {

    private Context context;
    private ArrayList<Cholesterol> items;


    public CholesterolAdapter(Context context) {
        this.context = context;
        items = (ArrayList<Cholesterol>) Cholesterol.getAll();
    }

    @Override
    public void reset() {
        items = (ArrayList<Cholesterol>) Cholesterol.getAll();
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public void selectPage(int i) {
        // getItem(i) must run before items.remove(i). The stored record is deleted first, then the
        // local list is trimmed so no new query is needed.
        Cholesterol.delete((Cholesterol) getItem(i));
        items.remove(i);
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    // true when there are no entries or the first one is more than a minute old
    @Override
    public boolean hasNext() {
        // The comparison is strict, so a first entry exactly 60000 ms old gives false and one
        // 60001 ms old gives true.
        return items.isEmpty() || (new Date().getTime() - items.get(0).getDateValue().getTime() > 60000);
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
        Cholesterol item = (Cholesterol) getItem(position);
        CholesterolCell cell = (CholesterolCell) view;
        // A recycled view is rebound instead of rebuilt, and it must be a CholesterolCell or the
        // cast above throws.
        if (null == cell) cell = new CholesterolCell(context, item);
        else cell.bind(item);
        return cell;
    }
}
