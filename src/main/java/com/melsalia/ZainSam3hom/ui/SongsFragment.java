/*
 * Shows the songs of one category in a paged grid with pull-to-refresh. newInstance stores the
 * category in the arguments, onCreateView reads it back, and onActivityCreated builds the grid,
 * adapter and EndlessScrollListener before requesting the first page. Each request made by
 * loadSongs ends in onSongsLoaded or onLoadError. These clear the listener's loading flag and
 * update either the full-screen loading view, for the first page, or the footer progressLayout,
 * for later pages.
 */
package com.melsalia.ZainSam3hom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.melsalia.ZainSam3hom.AppComponent;
import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.adapter.SongAdapter;
import com.melsalia.ZainSam3hom.data.model.Category;
import com.melsalia.ZainSam3hom.data.model.Song;

import java.util.ArrayList;

import decoration.GridSpacingItemDecoration;
import injection.ComponentProvider;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import scroll.EndlessScrollListener;

/**
 * Fragment that displays songs based on a category
 */
public class SongsFragment extends BaseFragment
        implements SongAdapter.OnSongClickListener {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.progress_layout)
    LinearLayout progressLayout;

    private Category category;

    private SongAdapter songAdapter;

    private EndlessScrollListener scrollListener;

    /**
     * Filled from the adapter in onItemClick just before SongActivity opens.
     */
    ArrayList<Song> songs;


    public SongsFragment() {
    }

    /**
     * The first page shows the full-screen loading view and later pages the footer. The listener
     * is marked loading before the request, and its current page number is sent with the category
     * id.
     */
    private void loadSongs() {
        if (scrollListener.isFirstPage()) {
            progressWrapper.getLoadingView().setLoading(true);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }
        scrollListener.setLoading(true);

        attachDisposable(apiService.getSongs(sessionManager.authToken().get(),category.getId(), scrollListener.getPage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSongsLoaded, this::onLoadError));
    }

    private void onRetryClick(View v) {
        loadSongs();
    }

    private void onLoadError(Throwable t) {
        scrollListener.setLoading(false);
        String errorMsg = errorMapper.map(t).getMessage();

        // A failed first page turns the loading view into an error with a retry action that calls
        // loadSongs again; a failed later page shows a snackbar, hides the footer and marks the
        // listener finished.
        if (scrollListener.isFirstPage()) {
            progressWrapper.getLoadingView().configure(false, errorMsg, this::onRetryClick);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            Snackbar.make(recyclerView, errorMsg, Snackbar.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            progressLayout.setVisibility(View.GONE);
            scrollListener.setFinished();
        }

        scrollListener.setLoading(false);

    }

    /**
     * The swipe indicator is cleared in the first-page branch of onSongsLoaded and in onLoadError.
     */
    private void onRefresh() {
        scrollListener.reset();
    }

    public static SongsFragment newInstance(Category category) {
        SongsFragment fragment = new SongsFragment();
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On the first page the adapter is cleared before adding, so a refresh replaces the list
     * rather than appending. For example, a first page of 20 songs clears the grid, adds 20 and
     * advances the page; a later page of 0 songs only marks the listener finished.
     */
    private void onSongsLoaded(ArrayList<Song> songs) {
        scrollListener.setLoading(false);

        if (scrollListener.isFirstPage()) {
            if (scrollListener.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
                progressLayout.setVisibility(View.GONE);
            } else {
                progressWrapper.hideLoading();
            }
            songAdapter.clearSongs();
        } else {
            progressLayout.setVisibility(View.GONE);
        }

        if (songs.size() > 0) {
            songAdapter.addSongs(songs);
            scrollListener.nextPage();
        } else {
            scrollListener.setFinished();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflateLayout(getActivity(), R.layout.fragment_songs);
        // The category comes from the arguments, so the fragment must be created through
        // newInstance or given the same "category" argument.
        category = getArguments().getParcelable("category");
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setUpViews() {
        final AppComponent appComponent = ComponentProvider.get(getActivity().getApplication(), AppComponent.class);
        appComponent.inject(this);

    }

    /**
     * The position sent to SongActivity indexes the adapter's list; before leaving, every song
     * copied into songs has its preview path cleared.
     */
    @Override
    public void onItemClick(int position) {
        songs.clear();
        songs.addAll(songAdapter.getSongs());
        for (Song song : songs) {
            song.setPreviewPath(null);
        }
        Intent intent = new Intent(getActivity(), SongActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The column count comes from a resource so it can differ per configuration.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_column_count));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getActivity(), R.dimen.grid_spacing));

        songAdapter = new SongAdapter(getActivity(), new ArrayList<>());
        songAdapter.setListener(this);
        recyclerView.setAdapter(songAdapter);

        // The scroll listener must exist before the first loadSongs call below, which reads its
        // page and first-page state.
        scrollListener = new EndlessScrollListener(recyclerView, layoutManager) {
            @Override
            public void onLoadMore() {
                loadSongs();
            }
        };

        swipeRefreshLayout.setColorSchemeResources(R.color.accent);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        loadSongs();
    }

}
