/*
 * Shows one list of models in a RecyclerView, chosen by a ListType passed through the newInstance
 * arguments. Favorites come from LocalData and downloads from FileManager. Sound, doc and search
 * lists first try the copy stored in LocalData, and fetch page 1 from the server only when that
 * copy is empty. Scrolling to the end calls onLoadMore through the adapter, which fetches the next
 * page, merges it without duplicates and saves it. The search box filters the models already held,
 * and favorite toggles arrive over EventBus while the fragment is resumed.
 */
package com.lanrilor.ajurry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.lanrilor.ajurry.MainActivity;
import com.lanrilor.ajurry.R;
import com.lanrilor.ajurry.adapter.BaseAdapter;
import com.lanrilor.ajurry.adapter.LoadMoreListener;
import com.lanrilor.ajurry.db.LocalData;
import com.lanrilor.ajurry.event.ToggleFavoriteEvent;
import com.lanrilor.ajurry.helper.FileManager;
import com.lanrilor.ajurry.model.BaseModel;
import com.lanrilor.ajurry.model.BaseResponse;
import com.lanrilor.ajurry.service.Client;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListFragment extends Fragment implements LoadMoreListener {

    @BindView(R.id.list)
    RecyclerView recyclerView;
    /**
     * Default only; onCreate replaces it with the type from the arguments.
     */
    private ListType type = ListType.SOUND;
    /**
     * Models shown before any search filter. onSearchChanged filters this list and onLoadMore
     * merges new pages into it.
     */
    private List<BaseModel> models;
    private String searchString = "";
    private BaseAdapter adapter;
    /**
     * Last page number requested from the server; onLoadMore adds one before each request.
     */
    private int page = 1;

    /**
     * Stores the type by its enum name, so onCreate can read it back with valueOf, and stores the
     * search text beside it. Both travel in the arguments, which survive the fragment being
     * recreated.
     */
    public static ListFragment newInstance(ListType type, String searchString) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putString("type", type.name());
        args.putString("search", searchString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through newInstance, so a fragment
        // built any other way fails here.
        this.type = ListType.valueOf(getArguments().getString("type"));
        this.searchString = getArguments().getString("search");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each type has its own screen title.
        if (type == ListType.SOUND)
            getActivity().setTitle("صوتيات");
        else if (type == ListType.DOC)
            getActivity().setTitle("مقروءات");
        else if (type == ListType.SEARCH)
            getActivity().setTitle("نتائج البحث");
        else if (type == ListType.FOVORITE)
            getActivity().setTitle("المفضلة");
        else if (type == ListType.DOWNLOADED)
            getActivity().setTitle("المرفقات المحمّلة");

        ((MainActivity) getActivity()).showBack(false);
        // Registering here and unregistering in onPause keeps the calls paired, so favorite events
        // are handled only while this fragment is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_list, null);
        // Binding must come before setUpRecyclerView, which uses the injected recyclerView.
        ButterKnife.bind(this, view);
        setUpRecyclerView();
        return view;
    }

    private void setUpRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        load();
    }

    /**
     * Builds the adapter from whatever LocalData holds for this type and search text, even when
     * that is empty, and returns whether anything was found. The page counter is set from the
     * stored count by integer division: with 45 stored models and a row count of 20, page becomes
     * 2, so the next load-more asks for page 3.
     */
    private boolean loadLocal() {
        List<BaseModel> local = LocalData.getModels(this.type.name().toLowerCase(), searchString);
        this.models = local;
        this.adapter = new BaseAdapter(local, searchString);
        this.adapter.setLoadMoreListener(ListFragment.this);
        recyclerView.setAdapter(adapter);
        page = models.size() / Client.ROW_COUNT;
        return local.size() > 0;
    }

    private void load() {
        if (this.type == ListType.FOVORITE) {
            loadFavorite();
        } else if (this.type == ListType.DOWNLOADED) {
            loadDownloaded();
        } else if (!loadLocal()) {
            // Nothing was stored, so the server list starts again at its first page.
            this.page = 1;
            Call<BaseResponse<List<BaseModel>>> call = getCall(page);
            if (call != null) {
                MainActivity.CURRENT.showLoading(true);
                call.enqueue(new Callback<BaseResponse<List<BaseModel>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<BaseModel>>> call, Response<BaseResponse<List<BaseModel>>> response) {
                        // Both the HTTP status and the body's own success flag must hold;
                        // otherwise the response message is shown.
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            models = response.body().getData();
                            // Search results are not stored and are shown as they came. Other lists
                            // are stored, then read back from LocalData by type.
                            if (type != ListType.SEARCH) LocalData.SaveModels(models);
                            List<BaseModel> local = type == ListType.SEARCH ? models : LocalData.getModels(type.name().toLowerCase(), searchString);
                            adapter = new BaseAdapter(local, searchString);
                            adapter.setLoadMoreListener(ListFragment.this);
                            recyclerView.setAdapter(adapter);
                        } else {
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // Loading is hidden on success and on error alike.
                        MainActivity.CURRENT.showLoading(false);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<BaseModel>>> call, Throwable t) {
                        Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        MainActivity.CURRENT.showLoading(false);
                    }
                });
            }
        }
    }

    private void loadFavorite() {
        models = LocalData.getFavorites(getActivity(), false);
        // The second BaseAdapter argument is true only for the favorites list, here and in
        // onSearchChanged.
        recyclerView.setAdapter(new BaseAdapter(models, true, searchString));
    }

    private void loadDownloaded() {
        models = FileManager.getDownloadedModels();
        recyclerView.setAdapter(new BaseAdapter(models, false, searchString));
    }

    @Subscribe
    public void onFavoriteToggled(ToggleFavoriteEvent event) {
        // Only acts when the current adapter is a BaseAdapter; each adapter this fragment sets is
        // one.
        if (recyclerView.getAdapter() instanceof BaseAdapter)
            ((BaseAdapter) recyclerView.getAdapter()).changeFavorite(event.getModel(), getActivity());
    }

    /**
     * Empty text restores the full list, with paging for the server's lists. Any other text filters
     * the models already in memory, and the filtered adapter gets no load-more listener.
     */
    @OnTextChanged(R.id.txtSearch)
    public void onSearchChanged(Editable search) {
        if (search.toString().isEmpty()) {
            adapter = new BaseAdapter(models, type == ListType.FOVORITE, search.toString());
            // Favorites and downloads come only from the device, as in load(): they load no more.
            if (type != ListType.FOVORITE && type != ListType.DOWNLOADED)
                adapter.setLoadMoreListener(ListFragment.this);
            recyclerView.setAdapter(adapter);
        } else {
            List<BaseModel> res = new LinkedList<>();
            for (BaseModel model : models) {
                // A plain substring test, so matching is case-sensitive: "Lesson 1" matches "son"
                // but not "SON".
                if (model.getTitle().contains(search.toString())) {
                    res.add(model);
                }
            }
            recyclerView.setAdapter(new BaseAdapter(res, type == ListType.FOVORITE, search.toString()));
        }
    }

    /**
     * SEARCH sends the search text, SOUND gets sounds, and any other type, DOC included, gets
     * docs. Each call asks for Client.ROW_COUNT items of the given page.
     */
    private Call<BaseResponse<List<BaseModel>>> getCall(int page) {
        return this.type == ListType.SEARCH ? Client.getInstance().search(this.searchString, page, Client.ROW_COUNT) :
                this.type == ListType.SOUND ? Client.getInstance().getSounds(page, Client.ROW_COUNT) : Client.getInstance().getDocs(page, Client.ROW_COUNT);
    }

    @Override
    public void onLoadMore(List<BaseModel> models, final BaseAdapter adapter) {
        // The page counter advances before the request is sent, and goes back when it fails, so
        // the next request asks for the same page again.
        page++;
        MainActivity.CURRENT.showLoading(true);
        getCall(page).enqueue(new Callback<BaseResponse<List<BaseModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<BaseModel>>> call, Response<BaseResponse<List<BaseModel>>> response) {
                if (response.isSuccessful()) {
                    // The new page goes into the adapter's list, which it shows, and into
                    // this.models, which the search filter reads. Items that match by theSame are
                    // skipped in both.
                    addAllIfNotTheSame(models, response.body().getData());
                    addAllIfNotTheSame(ListFragment.this.models, response.body().getData());
                    adapter.notifyDataSetChanged();
                    // Saves the adapter's list so the next loadLocal finds the added page.
                    LocalData.SaveModels(models);
                } else {
                    page--;
                }
                MainActivity.CURRENT.showLoading(false);
            }

            @Override
            public void onFailure(Call<BaseResponse<List<BaseModel>>> call, Throwable t) {
                page--;
                MainActivity.CURRENT.showLoading(false);
            }
        });
    }

    /**
     * Appends each item of toAdd that has no theSame match in recipient, keeping order. Repeats
     * inside toAdd are caught as well, because earlier items are already in recipient when later
     * ones are checked.
     */
    private static void addAllIfNotTheSame(List<BaseModel> recipient, List<BaseModel> toAdd) {
        // Each check scans recipient from the start, so the cost grows with both sizes: 200 held
        // and 20 new items take up to about 4,000 theSame calls.
        for (BaseModel model : toAdd) {
            boolean exists = false;
            for (BaseModel old : recipient) {
                if (old.theSame(model)) {
                    exists = true;
                    break;
                }
            }
            if (!exists)
                recipient.add(model);
        }
    }
}
