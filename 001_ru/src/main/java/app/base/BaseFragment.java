/*
 * Base fragment that receives five shared helpers by injection in onCreate and logs a message once
 * its view exists. Subclasses must call super.onCreate, or the public fields stay null when they
 * use them.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import ru.galmevia.android.application.MedicineApp;
import ru.galmevia.android.logs.LogReporter;
import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.EnterQueueClient;
import ru.galmevia.android.network.MedicineApiClient;

public class BaseFragment extends Fragment {
  public AppUtils dialogHelper;

  public LogReporter logger;

  public MedicineApiClient taskExecutor;

  public ApiClient apiService;

  public EnterQueueClient sessionStore;

  public String currentMethodName() {
    // Reads a fixed depth of the current thread's stack trace, so which frame it names depends on
    // how far the caller sits below this method.
    return Thread.currentThread().getStackTrace()[3].toString();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MedicineApp.getAppComponent().injectBaseFragment(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after onCreate, so logger has already been injected by this point.
    logger.logAction(getActivity().toString(), "Create fragment" + this.toString());
  }
}
