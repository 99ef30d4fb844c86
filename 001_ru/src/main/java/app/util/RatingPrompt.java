/*
 * Runs a three-stage rating dialog flow: the first stage asks whether the user likes the app,
 * "yes" goes on to a store-rating request, and "no" goes to an offer of in-app feedback. The stage
 * field holds the stage on screen, and the shared click handlers branch on it, so showStage must
 * set it before any button can be pressed. Postponing writes the current time under
 * "askLaterDate", and isAskLaterDue checks it against a five-day gap. The appointment counter, the
 * postpone time and the static session flag are the conditions a caller can read before calling
 * showRatingPrompt.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.feedback.FeedbackActivity;
import ru.galmevia.android.application.MedicineApp;
import ru.galmevia.android.network.ApiClient;

public class RatingPrompt {

    /**
     * Filled by the app component in the constructor. finishRating calls it, so it must be set
     * before any dialog button is pressed.
     */
    @Inject
    ApiClient apiClient;

    private Context context;
    private SharedPreferences prefs;
    /**
     * Static, so it stays true across all instances for as long as the process lives once any
     * prompt has been shown.
     */
    private static boolean shownThisSession = false;
    private final static int STAGE_POSITIVE_FEELING = 0;
    private final static int STAGE_ASK_FOR_RATING = 1;
    private final static int STAGE_ASK_FOR_FEEDBACK = 2;
    private int stage;

    public RatingPrompt(Context ctx) {
        context = ctx;
        MedicineApp.getAppComponent().injectViewPresenter(this);
        prefs = context.getSharedPreferences("RatingPrefs", Context.MODE_PRIVATE);
    }

    private void showStage(int s) {
        stage = s;
        switch(stage) {
            case STAGE_POSITIVE_FEELING:
                showDialog("Нравится ли Вам наше приложение?", "Да", "Нет", null);
                break;
            case STAGE_ASK_FOR_RATING:
                showDialog("Пожалуйста, оцените наше приложение в маркете", "Оценить приложение", "Больше не спрашивать", "Напомнить позже");
                break;
            case STAGE_ASK_FOR_FEEDBACK:
                showDialog("Вы можете связаться с нами с помощью функции \"Обратная связь\"", "Написать в обратную связь", "Больше не спрашивать", null);
                break;
        }
    }

    /**
     * Null button titles leave those buttons out. The rating stage is the only one that passes a
     * neutral title.
     */
    private void showDialog(String message, String positiveBtnTitle, String negativeBtnTitle, String neutralBtnTitle) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(positiveBtnTitle, (dialog, which) -> onPositiveClick());
        if (negativeBtnTitle != null)
            builder.setNegativeButton(negativeBtnTitle, (dialog, which) -> onNegativeClick());
        if (neutralBtnTitle != null)
            builder.setNeutralButton(neutralBtnTitle, (dialog, which) -> onNeutralClick());
        builder.create().show();
    }

    private void saveAskLaterDate() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("askLaterDate", new Date().getTime());
        editor.apply();
    }

    private void finishRating() {
        apiClient.subscribeRatingNotifications();
    }

    /**
     * A positive answer on the feedback stage opens feedback and also postpones the prompt, while
     * the rating stage ends the flow through openPlayStore.
     */
    private void onPositiveClick() {
        switch(stage) {
            case STAGE_POSITIVE_FEELING:
                showStage(STAGE_ASK_FOR_RATING);
                break;
            case STAGE_ASK_FOR_RATING:
                openPlayStore();
                break;
            case STAGE_ASK_FOR_FEEDBACK:
                context.startActivity(new Intent(context, FeedbackActivity.class));
                saveAskLaterDate();
                break;
        }
    }

    /**
     * Declining on the first stage moves to the feedback offer. On the rating or feedback stage,
     * "do not ask again" ends the flow through finishRating.
     */
    private void onNegativeClick() {
        switch(stage) {
            case STAGE_POSITIVE_FEELING:
                showStage(STAGE_ASK_FOR_FEEDBACK);
                break;
            case STAGE_ASK_FOR_RATING:
            case STAGE_ASK_FOR_FEEDBACK:
                finishRating();
                break;
        }
    }

    /**
     * Only the rating stage has a neutral button, so the other stages need no branch here.
     */
    private void onNeutralClick() {
        switch(stage) {
            case STAGE_ASK_FOR_RATING:
                saveAskLaterDate();
                break;
        }
    }

    /**
     * Opens the store page in a Custom Tab and then ends the flow through finishRating, without
     * waiting for the user to rate.
     */
    private void openPlayStore() {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(context.getResources().getColor(R.color.white));
        builder.addDefaultShareMenuItem();
        builder.setShowTitle(true);
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(context, Uri.parse("https://play.google.com/store/apps/details?id=ru.galmevia.android"));
        finishRating();
    }

    public boolean isAppointThresholdReached() {
        // Becomes true on the third incrementAppointCount call, because the counter starts at 0.
        return prefs.getInt("appointCount", 0)>=3;
    }

    public void incrementAppointCount() {
        // Read, add one, write back: two callers running at the same moment could both write the
        // same value.
        int c = prefs.getInt("appointCount", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("appointCount", ++c);
        editor.apply();
    }

    public boolean isRatingShown() {
        return shownThisSession;
    }

    // 5 дней
    public boolean isAskLaterDue() {
        long askLaterDate = prefs.getLong("askLaterDate", 0);
        // 0 means the prompt was never postponed, so it may be asked at once.
        if (askLaterDate == 0) return true;
        final long DAYS_DELAY = 5;
        // toDays truncates, so 4 days 23 hours since postponing gives 4 and returns false, and 5
        // full days gives true.
        long delay = new Date().getTime() - askLaterDate;
        return DAYS_DELAY <= TimeUnit.MILLISECONDS.toDays(delay);
    }

    /**
     * The session flag is set right after the first dialog is shown, whatever the user answers
     * later.
     */
    public void showRatingPrompt() {
        showStage(STAGE_POSITIVE_FEELING);
        shownThisSession = true;
    }
}
