/*
 * Shows a caller-supplied list of Patient objects as PatientCell rows, with in-place renaming and
 * removal by position. Unlike the record adapters it does no storage access: reset is empty and
 * hasNext always returns true.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import app.ui.callbacks.PageController;
import app.ui.cells.PatientCell;
import ru.galmevia.android.lifehelpers.models.Patient;

public class PatientAdapter extends BaseAdapter implements PageController {

    private Context context;
    private ArrayList<Patient> patients;

    public PatientAdapter(Context context, ArrayList<Patient> patients) {
        this.context = context;
        // The list is kept by reference, so removals made here are visible to the caller that
        // passed it in.
        this.patients = patients;
    }

    @Override
    public void reset() { }

    @Override
    public void selectPage(int i) {
        patients.remove(i);
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    public void setItemText(int index,String text) {
        ((Patient) getItem(index)).setPatientName(text);
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    public void setPatients(ArrayList<Patient> items) {
        // Swaps in a new list reference, so later removals act on this list instead.
        patients = items;
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public boolean hasNext() {
        return true;
    }

    @Override
    public int getCount() {
        return patients.size();
    }

    @Override
    public Object getItem(int position) {
        return patients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Patient patient = (Patient) getItem(i);
        PatientCell cell = (PatientCell) view;
        if (null == cell) cell = new PatientCell(context, patient);
        else cell.bind(patient);
        return cell;
    }
}
