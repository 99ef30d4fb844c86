/*
 * Actions a policy row reports to its host, each for one policy.
 */
package app.policy.fragments;

import ru.galmevia.android.models.Policy;

public interface PolicyListener {

    void select(Policy p);
    void disable(Policy p);
    void view(Policy p);
    void confirmRemove(Policy p);
    void edit(Policy p);
}
