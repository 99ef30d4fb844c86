/*
 * Shows one insurance policy as a card with a patient number, an upper-cased full name, a
 * two-column block of field labels and values, and a primary-policy marker. The readOnly flag
 * changes how the card behaves. A read-only card selects the policy on tap, has no long press, and
 * hides its header and wait-list views. An editable card opens the policy for editing on tap and
 * asks to remove it on long press. Taps on the marker and on the wait-list view go to disable and
 * view instead.
 */
package app.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.PolicyBaseBinding;
import app.policy.fragments.PolicyListener;
import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Policy;

public class PolicyHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnLongClickListener, Bindable {

    private boolean readOnly;
    private Policy policy;

    private PolicyListener listener;
    private PolicyBaseBinding binding;

    public PolicyHolder(PolicyBaseBinding binding, PolicyListener listener, boolean readOnly) {
        super(binding.getRoot());

        this.binding = binding;
        this.readOnly = readOnly;
        this.listener = listener;
    }

    private void bindPolicyDetails(int position, Boolean readOnly) {
        Context context = itemView.getContext();

        // The patient number is the adapter position plus one, so the first row shows 1.
        binding.polDataText.setText(context.getString(R.string.placeholder_patient_number, position + 1));

        if (!TextUtils.isEmpty(policy.getFullName())) {

            binding.polDataTitlesText.setText(policy.getFullName().toUpperCase());
            binding.polDataTitlesText.setVisibility(View.VISIBLE);
        } else {
            binding.polDataTitlesText.setVisibility(View.GONE);
        }

        // Series and number are joined with a space, or the number stands alone when the series is
        // empty: series AB with number 123 gives "AB 123", and no series gives "123".
        String fullPolicyNumber = TextUtils.isEmpty(policy.seria) ? policy.number : policy.seria + " " + policy.number;

        // Labels and values are built as two parallel blocks, one line per non-empty field in the
        // same order, so each label lines up with its value. trim drops the final newline.
        String policyInfoTitles = "";
        String policyInfo = "";

        if (!TextUtils.isEmpty(fullPolicyNumber)) {
            policyInfo =  policyInfo + fullPolicyNumber + "\n";
            policyInfoTitles = policyInfoTitles + "Серия, номер\n";
        }

        if (!TextUtils.isEmpty(policy.date)) {
            policyInfo = policyInfo + AppUtils.toRussianDate(policy.date) + "\n";
            policyInfoTitles = policyInfoTitles + "Дата рождения\n";
        }

        if (!TextUtils.isEmpty(policy.cardNumber)) {
            policyInfo = policyInfo + policy.cardNumber + "\n";
            policyInfoTitles = policyInfoTitles + "Номер карты\n";
        }

        if (!TextUtils.isEmpty(policy.phone)) {
            policyInfo = policyInfo + policy.phone + "\n";
            policyInfoTitles = policyInfoTitles + "Номер телефона\n";
        }

        binding.polNameText.setText(policyInfoTitles.trim());
        binding.isMainText.setText(policyInfo.trim());

        // The main policy shows the primary label in green, and any other policy shows the
        // set-primary prompt in grey.
        binding.polNumText.setText(policy.isMain ? R.string.placeholder_is_primary : R.string.placeholder_set_primary);
        binding.polNumText.setTextColor(policy.isMain ? context.getResources().getColor(R.color.text_green) :
                context.getResources().getColor(R.color.text_grey));

        if (readOnly) {
            binding.headerLayout.setVisibility(View.GONE);
            binding.waitListText.setVisibility(View.GONE);
        }
    }

    public void attachListeners() {
        itemView.setOnClickListener(this);
        // The long press, which leads to removal, is wired only on editable cards.
        if (!readOnly) {
            itemView.setOnLongClickListener(this);
        }
        binding.polNumText.setOnClickListener(this);
        binding.waitListText.setOnClickListener(this);
    }

    /**
     * Clears every listener that attachListeners may set, including the long-press one even where
     * it was never added.
     */
    public void detachListeners() {
        binding.polNumText.setOnClickListener(null);
        binding.waitListText.setOnClickListener(null);
        itemView.setOnClickListener(null);
        itemView.setOnLongClickListener(null);
    }

    public void bindPolicy(int position, Policy policy) {
        this.policy = policy;
        this.bindPolicyDetails(position, this.readOnly);
    }

    @Override
    public void onClick(View view) {
        // What a tap on the whole card does depends on the mode. Other taps are routed by the
        // clicked view's id, and any other id does nothing.
        if (view == itemView) {
            if (readOnly) {
                listener.select(policy);
            } else {
                listener.edit(policy);
            }
        } else {
            switch (view.getId()) {
                case R.id.polNumTV:
                    listener.disable(policy);
                    break;
                case R.id.waitListTV:
                    listener.view(policy);
                    break;
                default:
                    // Do nothing
                    break;
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        listener.confirmRemove(policy);
        return true;
    }

}
