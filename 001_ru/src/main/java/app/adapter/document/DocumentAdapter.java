/*
 * Shows a list of Document objects in a RecyclerView, one row per document. Each row is built from
 * the cell_onlytext layout through data binding into a DocumentHolder that also gets the
 * DocumentViewer. The holder's listeners are attached when its view enters the window and detached
 * when it leaves, so listener setup follows the row's time on screen rather than its binding.
 */
package app.adapter.document;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.documents.DocumentViewer;
import app.holders.DocumentHolder;
import app.ui.binding.LabelBaseBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Document;

@SuppressWarnings("unused")
public class DocumentAdapter extends RecyclerView.Adapter<DocumentHolder> {
    private ArrayList<Document>     documents;
    private DocumentViewer          listener;

    public DocumentAdapter(ArrayList<Document> documents, DocumentViewer listener) {
        this.documents = documents;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list by reference, not a copy, and redraws every row with no diff. Later
     * changes to that list show only after the next notify.
     */
    public void setDocuments(ArrayList<Document> documents) {
        this.documents = documents;
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(DocumentHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.attachListeners();
    }

    @Override
    public void onBindViewHolder(DocumentHolder holder, int position) {
        // position comes from RecyclerView and lies in 0..getItemCount()-1 of the current list.
        holder.bindDocument(documents.get(position));
    }

    @Override
    public DocumentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater        inflater = LayoutInflater.from(parent.getContext());
        LabelBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.cell_onlytext, parent, false);
        return new DocumentHolder(binding, listener);
    }

    @Override
    public void onViewDetachedFromWindow(DocumentHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.detachListeners();
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }
}
