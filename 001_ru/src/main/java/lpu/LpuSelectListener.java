/*
 * Implemented by LpuListFragment to receive the Lpu the user picked.
 */
package lpu;

import ru.galmevia.android.models.Lpu;

public interface LpuSelectListener { void onLpuSelected(Lpu lpu); }
