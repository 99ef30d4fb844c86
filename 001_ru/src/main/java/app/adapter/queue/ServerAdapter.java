/*
 * Lists Server entries using the same cell_lpulist layout and LpuInfoBaseBinding as the LPU list,
 * each bound by a ServerHolder wired to the OnServerSelectedListener. The list is taken by
 * reference at construction and never replaced. The count and rows therefore follow whatever that
 * list holds when RecyclerView asks.
 */
package app.adapter.queue;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.holders.ServerHolder;
import app.queue.ui.OnServerSelectedListener;
import app.ui.binding.LpuInfoBaseBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.Server;

@SuppressWarnings("unused")
public class ServerAdapter extends RecyclerView.Adapter<ServerHolder> {
    private ArrayList<Server> servers;
    private OnServerSelectedListener listener;

    public ServerAdapter(ArrayList<Server> servers, OnServerSelectedListener listener) {
        this.servers = servers;
        this.listener = listener;
    }

    @Override
    public void onViewAttachedToWindow(ServerHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Listeners are added only while the row is on the window and removed in
        // onViewDetachedFromWindow, keeping the pair balanced across recycling.
        holder.attachListeners();
    }

    @Override
    public void onBindViewHolder(ServerHolder holder, int position) {
        holder.bindServer(servers.get(position));
    }

    @Override
    public ServerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater          inflater = LayoutInflater.from(parent.getContext());
        LpuInfoBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.cell_lpulist, parent, false);
        return new ServerHolder(binding, listener);
    }

    @Override
    public void onViewDetachedFromWindow(ServerHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.detachListeners();
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }
}
