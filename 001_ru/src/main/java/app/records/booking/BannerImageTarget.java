/*
 * Receives the decoded banner bitmap and checks its size. When it fits, the same banner URL is
 * loaded into the banner image view, and a tap opens the banner link in a Custom Tab. Load start
 * and failure are ignored, so a banner that fails or does not fit leaves the view untouched.
 */
package app.records.booking;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ru.galmevia.android.R;

class BannerImageTarget implements Target {

    final PolicyStepFragment fragment;

    BannerImageTarget(PolicyStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepareLoad(Drawable errorDrawable) {
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        if (bitmap == null) {
            return;
        }

        double h = bitmap.getHeight();
        double w = bitmap.getWidth();

        // The image is shown only if it is no wider than the screen and at most a quarter as tall
        // as it is wide: 1080x270 passes (0.25) and 1080x300 fails (about 0.28). Height and width
        // are doubles so the ratio is not truncated by integer division.
        boolean canLoad = bitmap.getWidth() <= fragment.dialogHelper.getScreenWidth() && h / w <= 0.25d;
        if (!canLoad) {
            return;
        }

        Picasso.get().load(fragment.viewModel.banner.getImageUrl()).into(fragment.binding.bannerImage);
        fragment.binding.bannerImage.setOnClickListener(view -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

            builder.setToolbarColor(fragment.getResources().getColor(R.color.white));
            builder.addDefaultShareMenuItem();
            builder.setShowTitle(true);

            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(fragment.activity, Uri.parse(fragment.viewModel.banner.getLinkUrl()));
        });
    }
}
