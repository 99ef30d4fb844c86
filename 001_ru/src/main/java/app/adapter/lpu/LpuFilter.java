/*
 * Filters the LpuAdapter's full list by a text query and hands the matches back to it.
 * performFiltering builds the list from adapter.allItems on the Filter's worker thread.
 * publishResults then swaps that list into adapter.visibleItems on the UI thread and redraws.
 */
package app.adapter.lpu;

import android.widget.Filter;

import java.util.ArrayList;

import ru.galmevia.android.models.Lpu;

@SuppressWarnings("unused")
class LpuFilter extends Filter {
    final LpuAdapter adapter;

    LpuFilter(LpuAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    private ArrayList<Lpu> matchLpus(String query) {
        ArrayList<Lpu> lpus = new ArrayList<>();

        for (Lpu lpu : adapter.allItems) {
            if (matches(query, lpu.getName(), lpu.getDescription(), lpu.getAddress()))
                lpus.add(lpu);
        }
        return lpus;
    }

    private boolean matches(String query, String...values) {
        for (String str : values) {
            if (str == null)
                continue;

            if (str.toLowerCase().contains(query))
                return true;
        }
        return false;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // The raw, untrimmed text is saved so that setItems can run the same query again over a
        // new list.
        adapter.query = constraint.toString();
        // An empty query returns allItems itself, not a copy. A query of only spaces trims to ""
        // and then keeps every item with at least one non-null field, since any string contains
        // "".
        ArrayList<Lpu> filteredList = (constraint.length() == 0) ?
                adapter.allItems :
                matchLpus(constraint.toString().toLowerCase().trim());

        FilterResults filterResults = new FilterResults();
        filterResults.values = filteredList;
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.visibleItems = (ArrayList<Lpu>) results.values;
        adapter.notifyDataSetChanged();
    }
}
