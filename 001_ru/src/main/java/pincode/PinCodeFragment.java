/*
 * Frameless, non-cancelable PIN pad dialog that either checks an existing four-digit PIN or
 * creates one by entering it twice. Each key gets a PinKeyTouchListener that appends to enteredPin
 * and lights pinDots; after four digits onPinComplete compares with the stored PIN or runs the
 * create flow. A correct PIN is confirmed on the server by PinCheckCallback, then onPinVerified
 * either logs in with saved credentials through EsiaLoginCallback or hands over directly to the
 * host's onPolicyReady. Tapping the title or too many wrong entries clears the session and
 * restarts ESIA login.
 */
package pincode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import javax.inject.Inject;

import app.ui.binding.KeyPadBinding;
import app.ui.binding.ProgressBaseBinding;
import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.login.EsiaAuth;
import ru.galmevia.android.application.MedicineApp;
import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.AuthenticatedApiClient;
import ru.galmevia.android.network.EsiaAuthManager;
import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.network.Session;

public class PinCodeFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Filled by the app component in onCreate; PinCodeFragmentInjector can set the same three
     * fields.
     */
    @Inject EsiaAuthManager pinStorage;
    @Inject AppUtils notifier;
    @Inject ApiClient authService;

    /**
     * TYPE_CREATE_PIN or TYPE_CHECK_PIN from the arguments; any other value makes onPinComplete do
     * nothing.
     */
    private int type;
    public static final int TYPE_CHECK_PIN = 2;
    public static final int TYPE_CREATE_PIN = 1;

    /**
     * Digits typed so far, at most four, written by PinKeyTouchListener.
     */
    String enteredPin = "";
    /**
     * Holds the first entry in create mode until the repeat is compared.
     */
    private String firstPin;
    EsiaAuth esiaAuth;
    /**
     * One dot per digit, taken from the first four children of buttonsLayout.
     */
    ImageView[] pinDots = new ImageView[4];
    private ProgressBaseBinding binding;

    /**
     * Numbers the three-column pad row by row: row 0 column 0 is 1, row 2 column 2 is 9, and row 3
     * gives 10, 11 and 12.
     */
    private int keyNumber(int r, int c) {
        return r * 3 + c + 1;
    }

    /**
     * Each ConstraintLayout child is a key in row r at its own index; a nested ViewGroup is a row
     * whose index within this layout becomes its row number.
     */
    private void bindKeyGroup(ViewGroup layout, int r) {
        for (int c = 0; c < layout.getChildCount(); c++) {
            View v = layout.getChildAt(c);
            if (v instanceof ConstraintLayout) bindKey((ConstraintLayout) v, r, c);
            else if (v instanceof ViewGroup) bindKeyGroup((ViewGroup) v, c);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindKey(ConstraintLayout entry, int r, int c) {
        KeyPadBinding binding = DataBindingUtil.bind(entry);
        int key = keyNumber(r, c);
        if (binding != null) {
            // Keys 10 and 12 get no tag here, so PinKeyTouchListener treats them as backspace; 11
            // is the zero key and 1 to 9 show their own number.
            switch (key) {
                case 10:
                    binding.keyText.setText("");
                    break;
                case 11:
                    binding.keyText.setText("0");
                    binding.keyText.setTag(0);
                    break;
                case 12:
                    binding.keyText.setText("");
                    binding.backspaceIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    binding.keyText.setText(String.valueOf(key));
                    binding.keyText.setTag(key);
                    break;
            }
            binding.keyButton.setOnTouchListener(new PinKeyTouchListener(this, binding, key));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        esiaAuth = (EsiaAuth) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before any injected field is used; the dialog cannot be dismissed
        // with back or an outside tap.
        MedicineApp.getAppComponent().injectSyncWorker(this);
        setCancelable(false);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Iris_FullScreenDialog);
        // newInstance always supplies the type; TYPE_CHECK_PIN is used when the key is missing.
        if (getArguments() != null) type = getArguments().getInt("type", TYPE_CHECK_PIN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pin_code, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        collectPinDots();
        setupViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        esiaAuth = null;
    }

    @Override
    public void onClick(View v) {
        // Only the title text registers this listener, so tapping it abandons the PIN and restarts
        // login.
        cancelAuth();
    }

    private void authorize(String login, String pass) {
        // Needs the host attached, as the client is built from esiaAuth's application context; the
        // current session token goes along with the saved login and password.
        AuthenticatedApiClient apiClient = new AuthenticatedApiClient(esiaAuth.getApplicationContext());

        String sessionToken = authService.getSessionToken();
        OperationCallback<Session> callback = new EsiaLoginCallback(this);
        // The callback is started before the request is sent.
        callback.start();

        apiClient.loginWithTmpToken(login, pass, sessionToken, callback);
    }

    final void setLoading(boolean enabled) {
        // Loading hides the whole pad and shows the progress bar; false restores the pad.
        binding.rootLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
        binding.progressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public static PinCodeFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        PinCodeFragment fragment = new PinCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean tryAutoLogin() {
        String login = notifier.getLogin();
        String pass = notifier.getPass();
        // Runs only when no session is set and both a saved login and password are non-empty;
        // otherwise the caller continues without logging in.
        if (!authService.hasSessionSet() && !TextUtils.isEmpty(login) && !TextUtils.isEmpty(pass)) {
            authorize(login, pass);
            return true;
        }
        return false;
    }

    private void clearPin() {
        enteredPin = "";
        for (ImageView imImageView : pinDots)
            imImageView.setImageResource(R.drawable.esia_keyboard_button_unpressed);
    }

    final void cancelAuth() {
        // Session cleared and dialog dismissed before the host logs out and restarts ESIA login,
        // so esiaAuth must still be attached.
        pinStorage.clearSession();
        dismiss();
        esiaAuth.logout();
        esiaAuth.startEsiaLogin();
    }

    private void handleCreatePin() {
        // First entry in create mode: remember it and ask for the repeat.
        if (firstPin == null) {
            firstPin = enteredPin;
            clearPin();
            binding.subtitleText.setText(R.string.placeholder_esia_repeat_pin);
        } else {
            if (firstPin.equals(enteredPin)) {
                if (!pinStorage.savePinCode(firstPin)) {
                    return;
                }
                // With a valid, authorized session the new PIN is accepted at once; otherwise it
                // is confirmed through the server token check.
                if (authService.isSessionValid() && authService.isAuthorized()) {
                    onPinVerified();
                } else {
                    clearPin();
                    checkPinOnServer();
                }
            } else {
                notifier.showToast(R.string.toast_different_pin_codes);
                binding.subtitleText.setText(R.string.placeholder_esia_create_pin);
                clearPin();
            }
            // Reset after both a match and a mismatch, so the next entry starts a new pair.
            firstPin = null;
        }
    }

    private void collectPinDots() {
        for (int i = 0; i < pinDots.length; i++)
            pinDots[i] = (ImageView) binding.buttonsLayout.getChildAt(i);
    }

    final void onAuthError() {
        setLoading(false);
        clearPin();
        notifier.showToast(R.string.error_authorization);
    }

    final void onPinVerified() {
        // Control reaches onPolicyReady either directly here or from EsiaLoginCallback after the
        // login.
        if (!tryAutoLogin()) esiaAuth.onPolicyReady();
    }

    private void onAuthFailedLocal() {
        setLoading(false);
        clearPin();
        notifier.showNoInternetWarning();
    }

    private void onWrongPin() {
        // Below the limit the attempt is counted and the pad cleared; when the stored count
        // already equals 2, this wrong entry ends the session instead.
        if (pinStorage.getWrongAttemptsCount() != 2) {
            notifier.showToast(R.string.toast_wrong_pin_code);
            clearPin();
            pinStorage.registerWrongAttempt();
        } else {
            notifier.showToast(R.string.toast_wrong_pin_code_limit);
            cancelAuth();
        }
    }

    private void checkPinOnServer() {
        // Offline the PIN cannot be confirmed, so the pad is reset with a no-network warning.
        if (notifier.isNetworkAvailable()) {
            OperationCallback<String> callback = new PinCheckCallback(this);
            callback.start();
            authService.fetchTokenForced(callback);
        } else onAuthFailedLocal();
    }

    private void setupViews() {
        // Starts at row 0; nested row groups get their row from their position.
        bindKeyGroup(binding.contentLayout, 0);

        binding.titleText.setOnClickListener(this);
        if (type == TYPE_CREATE_PIN) {
            // Hiding the title in create mode also removes the tap-to-cancel target.
            binding.titleText.setVisibility(View.INVISIBLE);
            binding.subtitleText.setText(R.string.placeholder_esia_create_pin);
        }
    }

    public void onPinComplete() {
        // Called after every digit; only a complete four-digit entry goes on.
        if (enteredPin.length() != 4) return;
        // The check runs 100 ms later through a Handler on the current thread, after the touch
        // handling has returned.
        new Handler().postDelayed(() -> {
            switch (type) {
                case TYPE_CHECK_PIN: {
                    if (enteredPin.equals(pinStorage.getPinCode())) {
                        // A match resets the wrong-attempt count before the server check.
                        pinStorage.resetWrongAttempts();
                        checkPinOnServer();
                    } else onWrongPin();
                    break;
                }
                case TYPE_CREATE_PIN: {
                    handleCreatePin();
                    break;
                }
            }
        }, 100);
    }
}
