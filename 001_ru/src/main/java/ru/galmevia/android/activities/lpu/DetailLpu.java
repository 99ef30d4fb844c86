/*
 * Shows one Lpu passed in the intent under 'lpu': its description, phone, mode text and address,
 * with a row hidden when its value is null. It also shows a MapKit map centred on the Lpu's
 * coordinates with a marker. onCreate initialises MapKit, binds the layout and fills the views.
 * onStart and onStop forward to both the map view and the MapKit instance.
 */
package ru.galmevia.android.activities.lpu;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.util.Linkify;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.runtime.image.ImageProvider;

import java.lang.reflect.Method;

import app.ui.binding.DlpuBaseBinding;

import androidx.core.content.ContextCompat;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.models.Lpu;

public class DetailLpu extends SecureActivity {
    // Координаты по умолчанию
    private final double defaultLatitude = 57.1612975;
    private final double defaultLongitude = 65.5250171;

    // Текущее ЛПУ
    private Lpu lpu;

    // Binding разметки
    private DlpuBaseBinding binding;

    /**
     * Cached result of the telephony check; null means it has not been computed yet, so the lookup
     * runs on first use and the value is reused afterwards.
     */
    private Boolean hasTelephony = null;

    // Установка новых координат и анимация перемещения
    private void moveCamera(double latitude, double longitude) {
        Point point = new Point(latitude, longitude);
        // Zoom 16 with azimuth 0 and tilt 0 gives a north-up close view with no tilt; the SMOOTH
        // animation has a duration of 0.
        CameraPosition cameraPosition = new CameraPosition(point, 16f, 0f, 0f);
        binding.mapView.getMap().move(
                cameraPosition,
                new Animation(Animation.Type.SMOOTH, 0),
                null);
    }

    // Размещение меток на карте
    @SuppressWarnings("unused")
    private void showPlacemark(double latitude, double longitude, String title) {
        binding.mapLayout.setVisibility(View.VISIBLE);
        // A zero in either coordinate counts as missing, so (57.2, 0) moves to the default centre
        // and adds no marker.
        if(latitude != 0 && longitude != 0) {
            moveCamera(latitude, longitude);

            MapObjectCollection mapObjects = binding.mapView.getMap().getMapObjects();
            // Earlier placemarks are removed, so only this Lpu's marker remains.
            mapObjects.clear();
            Point p = new Point(latitude, longitude);

            // Вывод маркера ЛПУ
            Bitmap bitmap = getDrawableBitmap(R.drawable.ic_place_black_24dp);
            // If the marker drawable cannot be loaded, the camera still moves but no marker is
            // added.
            if (bitmap != null) {
                mapObjects.addPlacemark(p, ImageProvider.fromBitmap(bitmap));
            }
        } else {
            moveCamera(defaultLatitude, defaultLongitude);
        }
    }

    // Преобразование drawable в Bitmap
    private Bitmap getDrawableBitmap(int id) {
        Drawable drawable = ContextCompat.getDrawable(this, id);

        if(drawable == null) {
            return null;
        }

        // The drawable is drawn at its intrinsic size into an ARGB_8888 bitmap, which keeps
        // transparency, because the placemark takes an image provider built from a bitmap.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);

        return bitmap;
    }

    // Флаг наличия телефонии в текущем устройстве
    private boolean hasTelephony() {
        if(hasTelephony != null) {
            return hasTelephony;
        }

        try {
            final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if(telephonyManager == null) {
                hasTelephony = false;
            }
            final PackageManager packageManager = getPackageManager();
            if(packageManager == null) {
                hasTelephony = false;
            } else {
                try {
                    // hasSystemFeature is called through reflection with FEATURE_TELEPHONY; a
                    // non-Boolean result or any exception from the call counts as no telephony.
                    final Method hasSystemFeatureMethod = packageManager.getClass()
                            .getMethod("hasSystemFeature", new Class[]{String.class});
                    final Object result = hasSystemFeatureMethod.invoke(packageManager,
                            new Object[]{PackageManager.FEATURE_TELEPHONY});
                    if(result instanceof Boolean) {
                        hasTelephony = (Boolean)result;
                    } else {
                        hasTelephony = false;
                    }
                } catch(Exception ignored) {
                    hasTelephony = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasTelephony;
    }

    private void setupViews() {
        // Устанавливаем наименование
        setToolbarTitleRes(R.string.title_lpu_list);

        // Получаем данные по ЛПУ
        lpu = (Lpu)getIntent().getSerializableExtra("lpu");

        // Выводим данные
        if(lpu.getDescription() != null) {
            // A null description leaves the name view as the layout set it; unlike the other
            // fields, its row is not hidden.
            binding.nameText.setText(lpu.getDescription());
        }
        if(lpu.getPhone() != null) {
            // The phone becomes a tappable link only on a device with telephony, and only when it
            // is non-empty and not the literal 'Phone'. Otherwise it is shown as plain trimmed
            // text.
            if(hasTelephony() &&
               lpu.getPhone().length() > 0 &&
               !lpu.getPhone().equals("Phone")) {
                binding.phoneText.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            }
            binding.phoneText.setText(lpu.getPhone().trim());
        } else {
            binding.phoneLayout.setVisibility(View.GONE);
        }
        if(lpu.getMode() != null) {
            // Semicolons become line breaks, so 'Mon-Fri 8-20; Sat 9-15' shows on two lines, the
            // second starting with the space left after the semicolon.
            binding.modeText.setText(lpu.getMode().replaceAll(";", "\n").trim());
        } else {
            binding.modeLayout.setVisibility(View.GONE);
        }
        if(lpu.getAddress() != null) {
            binding.addressText.setText(lpu.getAddress().trim());
        } else {
            binding.addressLayout.setVisibility(View.GONE);
        }

        binding.mapView.getMap().setZoomGesturesEnabled(true);
        if(binding.mapView != null) {
            showPlacemark(
                    lpu.getLatitude(),
                    lpu.getLongitude(),
                    lpu.getName()
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // MapKit is initialised before the layout creates its map view, which needs it.
        MapKitFactory.initialize(this);

        // binding
        binding = DataBindingUtil.setContentView(this, R.layout.activity_detaillpu);

        // Работа с view
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The map view and the MapKit instance both get the activity's start and stop, so the map
        // runs only while the screen is visible.
        binding.mapView.onStart();
        MapKitFactory.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.mapView.onStop();
        MapKitFactory.getInstance().onStop();
    }
}
