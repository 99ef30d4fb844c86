/*
 * Static setters that assign PinCodeFragment's three injected fields directly, which works because
 * those fields are package-private and this class shares the package; each call overwrites the
 * field.
 */
package pincode;

import app.util.AppUtils;

import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.EsiaAuthManager;

public final class PinCodeFragmentInjector {

	public static void injectNotifier(PinCodeFragment pinCodeFragment, AppUtils notifier) {
		pinCodeFragment.notifier = notifier;
	}

	public static void injectAuthService(PinCodeFragment pinCodeFragment, ApiClient authService) {
		pinCodeFragment.authService = authService;
	}

	public static void injectPinStorage(PinCodeFragment pinCodeFragment, EsiaAuthManager pinStorage) {
		pinCodeFragment.pinStorage = pinStorage;
	}
}
