/*
 * Shows the user's queue tickets in a swipe-to-refresh list and lets them cancel one. refreshQueue
 * loads servers through QueueServersTask, which then asks for tickets; later refreshes go straight
 * to loadTickets while servers is non-empty. QueueTicketsTask sorts, caches and displays the
 * tickets, and on error falls back to the database copy through loadCachedTickets. That fallback
 * is also used when the network is unavailable. Cancelling asks for confirmation first, and
 * QueueTicketRemoveTask then refreshes the list once the server call succeeds.
 */
package app.queue.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import app.ui.binding.QueueListBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.queue.QueueActivity;
import ru.galmevia.android.models.queue.Server;
import ru.galmevia.android.models.queue.Ticket;
import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.orm.DbQueries;

import app.adapter.queue.TicketAdapter;
import app.base.BaseFragment;

public class QueueListFragment extends BaseFragment implements OnTicketCancelListener {

    /**
     * Queue activity holding this fragment.
     */
    QueueActivity activity;

    /**
     * Queue list layout binding.
     */
    QueueListBinding binding;

    /**
     * Ticket and server models.
     */
    ArrayList<Ticket> tickets = new ArrayList<>();
    /**
     * Filled by QueueServersTask and handed to TicketAdapter together with the tickets. While it
     * is empty, refreshQueue requests servers again.
     */
    ArrayList<Server> servers = new ArrayList<>();

    /**
     * Loading dialog.
     */
    com.afollestad.materialdialogs.MaterialDialog loadingDialog;

    /**
     * Tickets list adapter.
     */
    TicketAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts as soon as the view exists.
        setupList();
    }

    /**
     * Cancels the selected ticket.
     *
     * @param ticket Ticket picked.
     */
    private void cancelTicket(Ticket ticket) {
        // When offline, nothing is sent and only a warning is shown.
        if (!dialogHelper.isNetworkAvailable()) {
            dialogHelper.showNoInternetWarning();
            return;
        }
        final OperationCallback<Ticket> callback = new QueueTicketRemoveTask(this);
        callback.start();
        // Cancellation needs both the ticket's server uid and its own uid.
        sessionStore.cancelTicket(ticket.getServerUid(), ticket.getUid(), callback);
    }

    /**
     * Loads user tickets from the API.
     */
    final void loadTickets() {
        if (!dialogHelper.isNetworkAvailable()) {
            dialogHelper.showNoInternetWarning();
            // When offline, the database copy is shown instead and the swipe spinner is stopped
            // here, since no task will run to stop it.
            loadCachedTickets();
            binding.swipeContainer.setRefreshing(false);
            return;
        }
        final OperationCallback<ArrayList<Ticket>> callback = new QueueTicketsTask(this);
        callback.start();
        sessionStore.loadTickets(callback);
    }

    /**
     * Loads servers and tickets from the API.
     */
    final void refreshQueue() {
        if (!dialogHelper.isNetworkAvailable()) {
            dialogHelper.showNoInternetWarning();
            loadCachedTickets();
            binding.swipeContainer.setRefreshing(false);
            return;
        }
        // Servers are fetched only while the list is empty. Once it is filled, a refresh reloads
        // only the tickets.
        if (!servers.isEmpty()) {
            loadTickets();
            return;
        }
        final OperationCallback<ArrayList<Server>> callback = new QueueServersTask(this);
        callback.start();
        sessionStore.loadServers(callback);
    }

    /**
     * Sets up tickets list.
     */
    private void setupList() {
        binding.swipeContainer.setColorSchemeResources(R.color.main_blue);
        // A swipe runs the same path as the first load.
        binding.swipeContainer.setOnRefreshListener(this::refreshQueue);
        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        binding.queueList.setLayoutManager(manager);
        binding.queueList.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(activity, manager.getOrientation()));
        refreshQueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_queue_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (QueueActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title and floating button are set again on every resume.
        activity.updateTitle(this);
        activity.showFab();
    }

    /**
     * Called when a ticket is chosen to be cancelled.
     *
     * @param ticket Ticket picked.
     */
    @Override
    public void onCancelTicket(final Ticket ticket) {
        final androidx.appcompat.app.AlertDialog.Builder cancelDialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
        cancelDialog.setMessage(R.string.dialog_message_record_cancel);
        cancelDialog.setTitle(R.string.attention);
        cancelDialog.setCancelable(true);
        // Only Yes sends the cancel request. No, back or a tap outside just closes the dialog.
        cancelDialog.setPositiveButton(R.string.yes, (dialogInterface, i) -> cancelTicket(ticket));
        cancelDialog.setNegativeButton(R.string.no, null);
        cancelDialog.create().show();
    }

    /**
     * Loads cached tickets.
     */
    public void loadCachedTickets() {
        // Replaces tickets with the database list and builds a new adapter with the current
        // servers, instead of updating the existing one.
        tickets = (ArrayList<Ticket>) DbQueries.getAllTickets();
        adapter = new TicketAdapter(tickets, servers, this);
        binding.queueList.setAdapter(adapter);
    }
}
