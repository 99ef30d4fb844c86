/*
 * Shows a queue ticket's name, its optional pin code and number, its status, the server's
 * organization, and the ticket's date and time, and offers cancellation on long press. The server
 * is passed to bindTicket separately, and a null server hides the organization line. Only a ticket
 * in state 1 can be cancelled; for any other state the long press is not consumed.
 */
package app.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ui.binding.ReceiptItemBindingBase;
import app.queue.ui.OnTicketCancelListener;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.Server;
import ru.galmevia.android.models.queue.Ticket;

public class TicketHolder extends RecyclerView.ViewHolder
        implements View.OnLongClickListener, Bindable {

    private Ticket ticket;
    private ReceiptItemBindingBase binding;
    private OnTicketCancelListener listener;

    public TicketHolder(ReceiptItemBindingBase binding, OnTicketCancelListener listener) {
        super(binding.getRoot());

        this.binding = binding;
        this.listener = listener;
    }

    public void attachListeners() {
        itemView.setOnLongClickListener(this);
    }

    public void detachListeners() {
        itemView.setOnLongClickListener(null);
    }

    public void bindTicket(Ticket ticket, Server server) {
        Context context = itemView.getContext();

        this.ticket = ticket;

        binding.recSpecText.setText(this.ticket.getName());

        // The pin code and number lines appear only when their values are non-empty.
        if (!TextUtils.isEmpty(this.ticket.getPinCode())) {
            binding.recPinCodeText.setVisibility(View.VISIBLE);
            binding.recPinCodeText.setText(context.getString(R.string.placeholder_ticket_pin_code, this.ticket.getPinCode()));
        } else {
            binding.recPinCodeText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.ticket.getNumber())) {
            binding.recNumberText.setVisibility(View.VISIBLE);
            binding.recNumberText.setText(context.getString(R.string.placeholder_ticket_number, this.ticket.getNumber()));
        } else {
            binding.recNumberText.setVisibility(View.GONE);
        }

        binding.recStatusText.setText(context.getString(R.string.placeholder_ticket_status, this.ticket.getStateText()));

        if (server != null) {
            binding.recOrgText.setVisibility(View.VISIBLE);
            // Organization name and address are joined with a comma and a space.
            binding.recOrgText.setText(String.format("%s, %s", server.getOrganizationName(), server.getOrganizationAddress()));
        } else {
            binding.recOrgText.setVisibility(View.GONE);
        }

        // The ticket time is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and split into a
        // dd.MM.yyyy date line and an HH:mm time line. If parsing fails, the stack trace is
        // printed and both lines keep their previous text.
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date date = format1.parse(this.ticket.getTime());

            binding.recDateText.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(date));
            binding.recTimeText.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // For any other state it returns false, so the long press is left unhandled.
        if (this.ticket.getState() == 1) {
            listener.onCancelTicket(this.ticket);
            return true;
        }

        return false;
    }

}
