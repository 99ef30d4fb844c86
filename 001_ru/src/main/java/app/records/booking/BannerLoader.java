/*
 * Stores a loaded banner in the shared view model and asks the fragment to display it. A null
 * result or an error leaves the banner unset, so nothing is shown.
 */
package app.records.booking;

import ru.galmevia.android.models.Banner;
import ru.galmevia.android.network.OperationCallback;

class BannerLoader extends OperationCallback<Banner> {

    final PolicyStepFragment fragment;

    BannerLoader(PolicyStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onCompleted(Banner b) {
        if (b == null) {
            return;
        }

        fragment.viewModel.banner = b;
        fragment.showBannerImage();
    }

    @Override
    protected void onError(Exception e) {
    }
}
