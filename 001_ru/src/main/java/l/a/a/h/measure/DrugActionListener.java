/*
 * Callbacks for deleting or editing a Drug, implemented by DrugsFragment.
 */
package l.a.a.h.measure;

import ru.galmevia.android.lifehelpers.models.Drug;

/**
 * Drug action callbacks.
 */
public interface DrugActionListener {
    void onDrugDelete(Drug drug);

    void onDrugEdit(Drug drug);
}
