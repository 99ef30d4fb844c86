package ru.galmevia.android.activities.queue;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import app.adapter.queue.SuoMenuAdapter;
import app.queue.ui.OnProductSelectedListener;
import app.ui.binding.ActivityQueueProductsBinding;
import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.models.queue.ServerStatistics;
import ru.galmevia.android.models.queue.ServiceEntity;
import ru.galmevia.android.models.queue.SuoMenuItem;
import ru.galmevia.android.network.OperationCallback;

/**
 * The services of the queue server of the "uid" extra, as its menu: a group opens its items (back returns), and
 * with "clickable" a service tapped goes back as "product". Each shows the server's average waiting time in minutes
 * once its statistics come.
 */
public class QueueProductsActivity extends SecureActivity implements OnProductSelectedListener {

    private ActivityQueueProductsBinding binding;
    private boolean clickable;
    private List<SuoMenuItem> shown = new ArrayList<>();
    private final Deque<List<SuoMenuItem>> opened = new ArrayDeque<>();
    private MaterialDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_queue_products);
        setToolbarTitleRes(R.string.title_queue_products);
        clickable = getIntent().getBooleanExtra("clickable", false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        show(shown);
        final String uid = getIntent().getStringExtra("uid");
        loadingDialog = AppUtils.showProgressDialog(this, R.string.progress_queue_products_loading, true);
        remoteConfig.loadService(uid, new OperationCallback<ServiceEntity>() {
            @Override
            protected void onCompleted(ServiceEntity service) {
                show(service.getMenuItems());
                remoteConfig.loadServerStatistics(new WaitingTimes(uid, service.getMenuItems()));
            }

            @Override
            protected void onError(Exception exception) {
                showError(exception.getMessage());
            }

            @Override
            protected void onFinished() {
                AppUtils.dismissSafely(loadingDialog);
            }
        });
    }

    private void show(List<SuoMenuItem> items) {
        shown = items;
        binding.recyclerView.setAdapter(new SuoMenuAdapter(items, clickable, this));
    }

    @Override
    public void onProductSelected(SuoMenuItem product) {
        if (product.getSubItems() != null && !product.getSubItems().isEmpty()) {
            opened.push(shown);
            show(product.getSubItems());
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("product", product));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (opened.isEmpty()) {
            super.onBackPressed();
        } else {
            show(opened.pop());
        }
    }

    /** Puts the server's average waiting time (minutes, -1 when unknown) on every item of the menu. */
    private class WaitingTimes extends OperationCallback<ArrayList<ServerStatistics>> {
        final String uid;
        final List<SuoMenuItem> menu;
        long minutes = -1;

        WaitingTimes(String uid, List<SuoMenuItem> menu) {
            this.uid = uid;
            this.menu = menu;
        }

        @Override
        protected void onCompleted(ArrayList<ServerStatistics> statistics) {
            for (ServerStatistics one : statistics) {
                if (uid.equals(one.getId()) && one.getAverageAwaitingTime() > 0) {
                    minutes = (long) Math.ceil(one.getAverageAwaitingTime() / 60);
                }
            }
        }

        @Override
        protected void onError(Exception exception) {
        }

        @Override
        protected void onFinished() {
            stamp(menu);
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }

        private void stamp(List<SuoMenuItem> items) {
            for (SuoMenuItem item : items) {
                item.setTimestamp(minutes);
                if (item.getSubItems() != null) stamp(item.getSubItems());
            }
        }
    }
}
