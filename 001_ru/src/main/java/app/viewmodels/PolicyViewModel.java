/*
 * A ViewModel holding one Policy that starts as a new, empty instance rather than null.
 */
package app.viewmodels;

import androidx.lifecycle.ViewModel;

import ru.galmevia.android.models.Policy;

public class PolicyViewModel extends ViewModel {

    public Policy policy = new Policy();
}
