/*
 * Static and instance helpers for dialogs, menus, toasts, notifications, date and number parsing,
 * hashing and stored app settings. Instance methods need the Context given to the constructor.
 * Every settings getter and setter goes through getPrefs, which opens the "irisPref" file once and
 * caches it in a static field, so all instances share one handle. Static methods take their
 * Context or activity as an argument and keep no state between calls.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.internal.view.SupportMenuItem;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import app.ui.binding.ResultTextBindingBase;

import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONObject;

import ru.galmevia.android.R;

public class AppUtils {
  /**
   * Shared by all instances and filled on the first getPrefs call, using whichever instance's
   * context gets there first.
   */
  private static SharedPreferences preferences;
  private Context context;
  private static final Pattern EMAIL_PATTERN = Pattern.compile(
        "[a-zA-ZА-Яа-яЁё0-9+._%\\-]{1,256}" +
        "@" +
        "[a-zA-ZА-Яа-яЁё0-9][a-zA-ZА-Яа-яЁё0-9\\-]{0,64}" +
        "(" +
        "\\." +
        "[a-zA-ZА-Яа-яЁё0-9][a-zA-ZА-Яа-яЁё0-9\\-]{0,25}" +
        ")+"
  );
    public static Boolean enabled = false;

    public AppUtils(Context ctx) {
    context = ctx;
  }

  /**
   * Dismisses only a dialog that exists and is showing, so a null or already closed dialog is
   * ignored without error.
   */
  public static void dismissSafely(MaterialDialog dialog) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  /**
   * The title is always the shared wait string, and resTitle is used as the message body.
   */
  public static MaterialDialog showProgressDialog (androidx.appcompat.app.AppCompatActivity activity, int resTitle, boolean canceleable) {
    String title = activity.getString(R.string.progress_wait);
    String msg = activity.getString(resTitle);
    return createProgressDialog(activity, title, msg, canceleable);
  }

  /**
   * Shows an indeterminate, spinner-style dialog at once. The title and content views are restyled
   * after show() because builder.show() is what creates them.
   */
  public static MaterialDialog createProgressDialog (androidx.appcompat.app.AppCompatActivity activity, String title, String message, boolean canceleable) {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
    builder.title(title);
    builder.content(message);
    builder.progress(true, 0);
    builder.cancelable(canceleable);
    MaterialDialog dialog = builder.show();
    dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    dialog.getTitleView().setTypeface(null, Typeface.NORMAL);
    dialog.getContentView().setTextColor(activity.getResources().getColor(R.color.caldroid_black));

    return dialog;
  }

  /**
   * Reads the hour from the third space-separated token of time. For example, a token of "14:30"
   * gives 14, and 14/6 = 2 selects parts[2].
   */
  public static String getDayPart(Context ctx, String time) {
    String hours = time.split(" ")[2].split(":")[0];
    int hoursInt = Integer.parseInt(hours);
      String[] parts = ctx.getResources().getStringArray(R.array.day_parts);
      // If the array has fewer entries than hour/6 needs, the index error is caught here and an
      // empty string is returned.
      try {
        return parts[hoursInt/6];
      } catch (Exception e) {
      return "";
    }
  }

  /**
   * Clears the whole menu first, so this info item ends up as its only entry.
   */
  @SuppressLint("RestrictedApi")
  public void setupInfoMenu(final androidx.appcompat.app.AppCompatActivity activity, Menu menu, final int textId) {
    menu.clear();
    SupportMenuItem menuItem = (SupportMenuItem)menu.add(0, 0, 0, null);
    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    menuItem.setActionView(R.layout.layout_ab_onlyimage_item);
    ImageView mSponsor = (ImageView) menuItem.getActionView().findViewById(R.id.infoImg);
    // Each tap inflates a new text layout and builds a new dialog that shows the textId resource
    // with a single OK button.
    mSponsor.setOnClickListener(v -> {
      ResultTextBindingBase aboutBinding = androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_textview, null, false);
      aboutBinding.textView.setText(textId);

      androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
      builder.setView(aboutBinding.getRoot());
      builder.setPositiveButton(R.string.ok, null);
      builder.create().show();
    });
  }

  public String getAndroidId() {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  /**
   * Lazy single open: later calls reuse the cached handle and no longer read this instance's
   * context.
   */
  private SharedPreferences getPrefs() {
    if (AppUtils.preferences == null) {
      AppUtils.preferences = context.getSharedPreferences("irisPref", Context.MODE_PRIVATE);
    }
    return AppUtils.preferences;
  }

  public String getLogin() {
    return getPrefs().getString("login", "");
  }

  public String getPass() {
    return getPrefs().getString("pass", "");
  }

  public String getUserId() {
    return getPrefs().getString("userId", "");
  }

  public void setUserId(String userId) {
    getPrefs().edit().putString("userId", userId).apply();
  }

  /**
   * Blanks both stored credentials but keeps userId and every other key.
   */
  public void clearCredentials() {
    getPrefs().edit().putString("login", "").putString("pass", "").apply();
  }

  /**
   * This flag and the two tutor flags below are stored as 1 or 0. A missing key reads as 1, so
   * each one counts as true until it is set false.
   */
  public boolean isOnlyEsiaTutor() {
    return getPrefs().getInt("only_esia_tutor", 1)==1;
  }

  public void setOnlyEsiaTutor(boolean value) {
    getPrefs().edit().putInt("only_esia_tutor", value?1:0).apply();
  }

  public boolean isPolicyTutor() {
    return getPrefs().getInt("policy_tutor", 1)==1;
  }

  public void setPolicyTutor(boolean value) {
    getPrefs().edit().putInt("policy_tutor", value?1:0).apply();
  }

  public boolean isRecordTutor() {
    return getPrefs().getInt("record_tutor", 1)==1;
  }

  public void setRecordTutor(boolean value) {
    getPrefs().edit().putInt("record_tutor", value?1:0).apply();
  }

  public int getScreenWidth() {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public void showToast(int textId) {
    Toast.makeText(context, textId, Toast.LENGTH_LONG).show();
  }

  public void showToastText(String text) {
    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
  }

  public void showNoInternetWarning() {
    showToast(R.string.warning_internet_connection);
  }

  /**
   * Returns false when there is no active network (null), and also when that network is neither
   * connected nor connecting, or is not available.
   */
  public boolean isNetworkAvailable() {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    return netInfo != null && netInfo.isConnectedOrConnecting() && netInfo.isAvailable();
  }

  /**
   * Only a stored int of exactly 1 counts as authorized, and a missing key defaults to 0.
   */
  public boolean isAuthorized() {
    return getPrefs().getInt("authKey", 0) == 1;
  }

  public Integer getAppVersion() {
    return getPrefs().getInt("appVersion", 1);
  }

  /**
   * Stores the registration string and the current app version code in the same edit, so
   * getAppVersion reports the version under which reg was saved.
   */
  public void saveRegistration(String reg) {
    int appVersion = GcmRegistrar.getAppVersionCode(context);
    getPrefs().edit().putString("reg", reg).putInt("appVersion", appVersion).apply();
  }

  public String getReg() {
    return getPrefs().getString("reg", "");
  }

  public boolean isSearchCommercial() {
    return getPrefs().getBoolean("searchCommercial", true);
  }

  public void setSearchCommercial(final boolean searchCommercial) {
    getPrefs().edit().putBoolean("searchCommercial", searchCommercial).apply();
  }

  public void updateRecordsRefreshTime() {
    // Saves a formatted timestamp string rather than epoch millis, so anything reading it back has
    // to parse the same "HH:mm:ss dd.MM.yyyy" pattern.
    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd.MM.yyyy", Locale.getDefault());
    getPrefs().edit().putString("records_refresh", formatter.format(new Date())).apply();
  }

  public String getLastPush() {
    return getPrefs().getString("last_push", "");
  }

  public void setLastPush(String lastPush) {
    getPrefs().edit().putString("last_push", lastPush).apply();
  }

  /**
   * Turns a "yyyy-MM-dd" string into "dd.MM.yyyy". Returns null when parsing throws, including for
   * null input.
   */
  public static String toRussianDate(String serverDate) {
    SimpleDateFormat serverFormmat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    SimpleDateFormat dateFormmat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    String result = null;

    try {
      result = dateFormmat.format(serverFormmat.parse(serverDate));
    } catch (Exception e) {
      // ignore
    }
    return result;
  }

  /**
   * Reverse of toRussianDate: "dd.MM.yyyy" becomes "yyyy-MM-dd", and unparseable input gives null.
   */
  public static String toIsoDate(String ruDate) {
    SimpleDateFormat serverFormmat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    SimpleDateFormat dateFormmat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    String result = null;

    try {
      result = serverFormmat.format(dateFormmat.parse(ruDate));
    } catch (Exception e) {
      // ignore
    }
    return result;
  }

  public static String md5Hex(String inputString){
    MessageDigest digest;
    try {
      digest = MessageDigest.getInstance("MD5");
      // getBytes() with no argument encodes the string in the platform default charset.
      digest.update(inputString.getBytes());
      byte messageDigest[] = digest.digest();

      StringBuilder hexString = new StringBuilder();
      for (byte aMessageDigest : messageDigest) {
        // Masking with 0xFF stops negative bytes from sign-extending. A byte of 0x0A gives "a",
        // which is padded to "0a" and later uppercased to "0A", so every byte yields exactly two
        // hex digits.
        StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
        while (h.length() < 2) h.insert(0, "0");
        hexString.append(h);
      }
      return hexString.toString().toUpperCase();

    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    // Reached only when MD5 is unavailable, and then the caller gets an empty string.
    return "";
  }

  /**
   * Throws away every character that is not a digit or a dot before parsing, so "$12.50" parses as
   * 12.5. An input with no digits, or with two dots, throws NumberFormatException.
   */
  public static double parseDecimal(String s) {
    return Double.parseDouble(s.replaceAll("[^0-9.]", ""));
  }

  public static int parseInteger(String s) {
    // Strips all non-digits, so a minus sign is dropped and "-5" parses as 5. An empty remainder
    // or more than int's range throws NumberFormatException.
    return Integer.parseInt(s.replaceAll("[^0-9]", ""));
  }

  /**
   * Counts as valid exactly when parseDecimal does not throw, so text with stray symbols around
   * one number still passes.
   */
  public static boolean isDecimal(String text) {
    try {
      AppUtils.parseDecimal(text);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean isInteger(String text) {
    try {
      AppUtils.parseInteger(text);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Does nothing if the notification service is unavailable. The app_name string is used both as
   * the channel id and as the channel name.
   */
  public static void showNotification(Context ctx, PendingIntent intent, String title, String msg, int notificationId) {
    final NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    Notification notification;
    if (notificationManager == null) {
      return;
    }
    // Android 8+ requires a notification channel
    if (Build.VERSION.SDK_INT < 26)  {
      androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(ctx, ctx.getString(R.string.app_name));
      // Below API 21 the colored icon is used and the white icon otherwise. On API 26 and above
      // only the white icon is used.
      notificationBuilder.setSmallIcon(Build.VERSION.SDK_INT < 21 ? R.drawable.icon_push : R.drawable.icon_push_white);
      notificationBuilder.setContentTitle(title);
      androidx.core.app.NotificationCompat.BigTextStyle bigStyle = new androidx.core.app.NotificationCompat.BigTextStyle();
      bigStyle.bigText(msg);
      notificationBuilder.setStyle(bigStyle);
      notificationBuilder.setContentText(msg);
      notificationBuilder.setSound(soundUri);
      notificationBuilder.setAutoCancel(true);
      notificationBuilder.setContentIntent(intent);
      notification = notificationBuilder.build();
    } else {
      AudioAttributes audioAttributes = new AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

      // Sound, lights and vibration are set on the channel here, unlike the branch below 26 where
      // the builder sets the sound.
      NotificationChannel notificationChannel = new NotificationChannel(ctx.getString(R.string.app_name), ctx.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
      notificationChannel.setDescription(ctx.getString(R.string.information_message));
      notificationChannel.setLightColor(ContextCompat.getColor(ctx, R.color.main_blue));
      notificationChannel.enableLights(true);
      notificationChannel.enableVibration(true);
      // Android reads the array as a wait, then alternating vibrate and pause durations: a 100 ms
      // wait, then 500 ms on, 500 off, 500 on, 500 off.
      notificationChannel.setVibrationPattern(new long[]{100, 500, 500, 500, 500});
      notificationChannel.setSound(soundUri, audioAttributes);
      notificationChannel.setShowBadge(true);
      notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

      notificationManager.createNotificationChannel(notificationChannel);
      notification = new Notification.Builder(ctx, ctx.getString(R.string.app_name))
              .setSmallIcon(R.drawable.icon_push_white)
              .setContentTitle(title)
              .setStyle(new Notification.BigTextStyle().bigText(msg))
              .setContentText(msg)
              .setAutoCancel(true)
              .setContentIntent(intent)
              .build();
    }

    // A repeated notificationId replaces the notification already shown with that id instead of
    // adding a new one.
    notificationManager.notify(notificationId, notification);
  }

  public static boolean isValidEmail(String email) {
    // Null and empty input fail before the regex runs. matches() requires the whole string to fit
    // the pattern.
    return !TextUtils.isEmpty(email) && EMAIL_PATTERN.matcher(email).matches();
  }

  /**
   * Returns an empty string when json cannot be parsed or has no "Response" key.
   */
  public static String extractResponse(final String json) {
    String result = "";
    try {
      result = new JSONObject(json).getString("Response");
    } catch (Exception ignored) {}
    return result;
  }


}
