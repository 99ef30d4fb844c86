/*
 * Shows the records from Pressure.getAll() as PressureCell rows in an Android list. Through
 * PageController it reloads them, deletes one by position, and says whether a new measurement may
 * be added. The shared items list is replaced by reset and shortened by selectPage.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Date;

import app.ui.callbacks.PageController;
import app.ui.cells.PressureCell;
import ru.galmevia.android.lifehelpers.models.Pressure;

public class PressureAdapter extends BaseAdapter implements PageController {

    private Context context;
    private ArrayList<Pressure> items;

    public PressureAdapter(Context context) {
        this.context = context;
        items = (ArrayList<Pressure>) Pressure.getAll();
    }

    @Override
    public void reset() {
        items = (ArrayList<Pressure>) Pressure.getAll();
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public void selectPage(int i) {
        // The record is fetched by index and deleted from storage before items.remove(i) shifts
        // later positions down by one.
        Pressure.delete((Pressure) getItem(i));
        items.remove(i);
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    // true when there are no entries or the first one is more than a minute old
    @Override
    public boolean hasNext() {
        return items.isEmpty() ||
               (new Date().getTime() - items.get(0).getPressureDate().getTime() > 60000);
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
        // Ids are positions, so they are not stable: after deleting position 0, the next item
        // reports id 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Pressure item = (Pressure) getItem(position);
        PressureCell cell = (PressureCell) convertView;
        if (null == cell) cell = new PressureCell(context, item);
        else cell.bind(item);

        return cell;
    }

}
