/*
 * Shows a queue server's organization name, its optional phone and address, and, when statistics
 * are present, the average wait in minutes and the number of pending tickets. A tap reports the
 * last bound server to the listener, and attachListeners and detachListeners turn that on and off.
 * Any exception while filling the views is caught and ignored, and views already set stay as they
 * are.
 */
package app.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import app.ui.binding.LpuInfoBaseBinding;
import app.queue.ui.OnServerSelectedListener;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.Server;
import ru.galmevia.android.models.queue.ServerStatistics;

public class ServerHolder extends RecyclerView.ViewHolder implements Bindable {

    private Server server;
    private LpuInfoBaseBinding binding;
    private OnServerSelectedListener listener;

    public ServerHolder(LpuInfoBaseBinding binding, OnServerSelectedListener listener) {
        super(binding.getRoot());

        this.binding = binding;
        this.listener = listener;
    }

    public void attachListeners() {
        itemView.setOnClickListener(view -> {
            listener.onServerSelected(server);
        });
    }

    public void detachListeners() {
        itemView.setOnClickListener(null);
    }

    public void bindServer(Server server) {
        Context context = itemView.getContext();
        // The server is stored before the try block, so a tap still reports it even if filling the
        // views throws.
        this.server = server;

        try {
            binding.lpuName.setText(this.server.getOrganizationName());

            // A null or empty phone or address hides its line.
            if (this.server.getOrganizationPhone() != null && !TextUtils.isEmpty(this.server.getOrganizationPhone())) {
                binding.lpuPhone.setText(this.server.getOrganizationPhone());
                binding.lpuPhone.setVisibility(View.VISIBLE);
            } else {
                binding.lpuPhone.setVisibility(View.GONE);
            }

            if (this.server.getOrganizationAddress() != null && !TextUtils.isEmpty(this.server.getOrganizationAddress())) {
                binding.lpuAddress.setText(this.server.getOrganizationAddress());
                binding.lpuAddress.setVisibility(View.VISIBLE);
            } else {
                binding.lpuAddress.setVisibility(View.GONE);
            }

            ServerStatistics statistics = this.server.getServerStatistics();
            // Without statistics, the awaiting-time and queue-size views are hidden.
            if (statistics != null) {
                // The cast happens before the division, and the division is integer, so an average
                // of 150 becomes 2. That same count also picks the plural form of the minutes
                // word.
                int averageTime = (int) statistics.getAverageAwaitingTime() / 60;

                binding.awaitingTime.setText(String.format(Locale.getDefault(), "Среднее время ожидания: %d %s", averageTime, context.getResources().getQuantityString(R.plurals.minutes, averageTime)));
                binding.awaitingTime.setVisibility(View.VISIBLE);

                binding.queueSize.setText(String.format(Locale.getDefault(), "Количество пациентов в очереди: %d", statistics.getPendingTicketsCount()));
                binding.queueSize.setVisibility(View.VISIBLE);
            } else {
                binding.awaitingTime.setVisibility(View.GONE);
                binding.queueSize.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // TODO Define exception type
        }
    }

}
