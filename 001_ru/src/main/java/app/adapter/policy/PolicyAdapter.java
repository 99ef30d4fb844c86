/*
 * Lists Policy rows in cell_policy layouts, each bound through a PolicyHolder that gets the row's
 * position, the PolicyListener and a selectable flag fixed at construction. New data goes through
 * setPolicies, which diffs the old and new lists so that only changed rows are redrawn.
 */
package app.adapter.policy;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.holders.PolicyHolder;
import app.policy.fragments.PolicyListener;
import app.ui.binding.PolicyBaseBinding;
import app.ui.diff.PolicyDiffCallback;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Policy;

@SuppressWarnings("unused")
public class PolicyAdapter extends RecyclerView.Adapter<PolicyHolder> {
    private List<Policy>    policies;
    private PolicyListener  listener;
    private boolean         selectable;

    /**
     * selectable is a Boolean unboxed into the boolean field, so a null value throws
     * NullPointerException here.
     */
    public PolicyAdapter(List<Policy> policies, PolicyListener listener, Boolean selectable) {
        this.listener = listener;
        this.policies = policies;
        this.selectable = selectable;
    }

    public void setPolicies(ArrayList<Policy> policies) {
        // calculateDiff runs here, before the clear below, while this.policies still holds the old
        // rows. The list object passed to the constructor is kept and refilled in place rather
        // than replaced, so the caller's list changes too.
        PolicyDiffCallback callback = new PolicyDiffCallback(this.policies, policies);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
        this.policies.clear();
        this.policies.addAll(policies);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public void onViewAttachedToWindow(PolicyHolder holder) {
        holder.attachListeners();
    }

    @Override
    public void onBindViewHolder(PolicyHolder holder, int position) {
        holder.bindPolicy(position, policies.get(position));
    }

    @Override
    public PolicyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater          inflater = LayoutInflater.from(parent.getContext());
        PolicyBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.cell_policy, parent, false);
        return new PolicyHolder(binding, listener, selectable);
    }

    @Override
    public void onViewDetachedFromWindow(PolicyHolder holder) {
        holder.detachListeners();
    }

    @Override
    public int getItemCount() {
        return policies.size();
    }
}
