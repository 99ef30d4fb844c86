package ru.galmevia.android.activities.queue;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.queue.ServerAdapter;
import app.queue.ui.OnServerSelectedListener;
import app.ui.binding.ActivityQueueServersBinding;
import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.models.Policy;
import ru.galmevia.android.models.queue.Server;
import ru.galmevia.android.models.queue.ServerStatistics;
import ru.galmevia.android.network.OperationCallback;

/**
 * The queue servers of the clinics that serve the patient of the "policy" extra (the registry names them by the
 * patient's ids), each with its waiting statistics; the tapped one goes back as "uid" and "name".
 */
public class QueueServersActivity extends SecureActivity implements OnServerSelectedListener {

    private ActivityQueueServersBinding binding;
    private final ArrayList<Server> servers = new ArrayList<>();
    private MaterialDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_queue_servers);
        setToolbarTitleRes(R.string.title_queue_servers);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new ServerAdapter(servers, this));
        loadingDialog = AppUtils.showProgressDialog(this, R.string.progress_queue_servers_loading, true);
        Policy policy = (Policy) getIntent().getSerializableExtra("policy");
        feedbackApi.getPatientId(policy, sessionApi.getSessionToken(), new Step<HashMap<String, String>>() {
            @Override
            protected void onCompleted(HashMap<String, String> ids) {
                feedbackApi.getPatientName(ids, new Step<Pair<String, ArrayList<String>>>() {
                    @Override
                    protected void onCompleted(Pair<String, ArrayList<String>> patient) {
                        loadServers(patient.second);
                    }
                });
            }
        });
    }

    /** The servers whose ids are given, then their statistics. */
    private void loadServers(ArrayList<String> ids) {
        remoteConfig.loadServers(new Step<ArrayList<Server>>() {
            @Override
            protected void onCompleted(ArrayList<Server> all) {
                for (Server server : all) {
                    if (ids.contains(server.getId())) servers.add(server);
                }
                binding.recyclerView.getAdapter().notifyDataSetChanged();
                AppUtils.dismissSafely(loadingDialog);
                remoteConfig.loadServerStatistics(new Step<ArrayList<ServerStatistics>>() {
                    @Override
                    protected void onCompleted(ArrayList<ServerStatistics> statistics) {
                        for (Server server : servers) {
                            for (ServerStatistics one : statistics) {
                                if (server.getId().equals(one.getId())) server.setServerStatistics(one);
                            }
                        }
                        binding.recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onServerSelected(Server server) {
        setResult(RESULT_OK, new Intent().putExtra("uid", server.getId()).putExtra("name", server.getOrganizationName()));
        finish();
    }

    /** A step of the loading; a failed one is shown and ends it. */
    private abstract class Step<T> extends OperationCallback<T> {
        @Override
        protected void onError(Exception exception) {
            AppUtils.dismissSafely(loadingDialog);
            showError(exception.getMessage());
        }
    }
}
