/*
 * Shows paged search results for a query in a grid with pull-to-refresh. The query arrives through
 * newInstance's arguments or later through setQuery, and onActivityCreated builds the adapter and
 * EndlessScrollListener before loading the first page. loadResults sends the query and the
 * listener's page. onResultsLoaded or onLoadError then clears the loading flag and updates either
 * the full-screen loading view, for the first page, or the swipe indicator, for later pages.
 */
package com.melsalia.ZainSam3hom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.melsalia.ZainSam3hom.data.model.Song;

import java.util.ArrayList;

import decoration.GridSpacingItemDecoration;
import injection.ComponentProvider;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import scroll.EndlessScrollListener;

/**
 * Fragment that displays songs matching a search query
 */
public class SongsSearchFragment extends BaseFragment
        implements SongAdapter.OnSongClickListener {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private SongAdapter songAdapter;

    private EndlessScrollListener scrollListener;


    private String query;

    /**
     * Stays true until a first page with results arrives, and setQuery sets it back; while it is
     * true, an empty page does not mark the listener finished.
     */
    private boolean firstPage = true;

    ArrayList<Song> songs;


    public SongsSearchFragment() {
    }

    /**
     * Later pages use the swipe-refresh spinner as their progress cue instead of a footer.
     */
    private void loadResults() {
        if (scrollListener.isFirstPage()) {
            progressWrapper.getLoadingView().setLoading(true);
            progressWrapper.showLoading();
        } else {
            swipeRefreshLayout.setRefreshing(true);
        }
        scrollListener.setLoading(true);

        attachDisposable(apiService.search(sessionManager.authToken().get(), query, scrollListener.getPage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResultsLoaded, this::onLoadError));
    }

    private void onRetryClick(View v) {
        loadResults();
    }

    private void onLoadError(Throwable t) {
        scrollListener.setLoading(false);
        String errorMsg = errorMapper.map(t).getMessage();

        // Only a failed first page offers a retry button; later failures show a snackbar, and the
        // listener is left unfinished.
        if (scrollListener.isFirstPage()) {
            progressWrapper.getLoadingView().setDisplayButton(true);
            progressWrapper.getLoadingView().configure(false, errorMsg, this::onRetryClick);
        } else {
            Snackbar.make(recyclerView, errorMsg, Snackbar.LENGTH_SHORT).show();
        }
        swipeRefreshLayout.setRefreshing(false);

    }

    private void onRefresh() {
        scrollListener.reset();
    }

    public static SongsSearchFragment newInstance(String query) {
        SongsSearchFragment fragment = new SongsSearchFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    private void onResultsLoaded(ArrayList<Song> songs) {
        scrollListener.setLoading(false);

        if (scrollListener.isFirstPage()) {
            if (scrollListener.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // An empty first page shows the no-results message with no button. For example, a
            // query whose first page returns 0 songs leaves firstPage true, so the listener is not
            // finished; a first page of 10 hides the loading view, sets firstPage false, adds the
            // 10 and advances the page.
            if (songs.size() <= 0){
                progressWrapper.getLoadingView().setDisplayButton(false);
                progressWrapper.getLoadingView().configure(false, getString(R.string.no_search_results), null);
            } else {
                progressWrapper.hideLoading();
                firstPage = false;
            }
            songAdapter.clearSongs();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (songs.size() > 0) {
            progressWrapper.hideLoading();
            songAdapter.addSongs(songs);
            scrollListener.nextPage();
        } else {
            // An empty page that follows earlier results marks the end of paging.
            if(!firstPage)
                scrollListener.setFinished();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflateLayout(getActivity(), R.layout.fragment_songs_search);
        // The query comes from the arguments, so the fragment must be created through newInstance
        // or carry that argument.
        query = getArguments().getString("query");
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setUpViews() {
        final AppComponent appComponent = ComponentProvider.get(getActivity().getApplication(), AppComponent.class);
        appComponent.inject(this);
    }

    @Override
    public void onItemClick(int position) {
        // The loading view is reset to its loading state with its button enabled before
        // SongActivity opens with the adapter position.
        progressWrapper.hideLoading();
        progressWrapper.getLoadingView().setDisplayButton(true);
        progressWrapper.getLoadingView().setLoading(true);
        songs.clear();
        songs.addAll(songAdapter.getSongs());
        Intent intent = new Intent(getActivity(), SongActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Must run after onActivityCreated, since it uses the adapter and scroll listener made there;
     * it clears the grid, restarts at page 1 and loads the new query.
     */
    public void setQuery(String query) {
        this.query = query;
        songAdapter.clearSongs();
        this.firstPage = true;
        scrollListener.setPage(1);
        loadResults();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_column_count));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getActivity(), R.dimen.grid_spacing));

        songAdapter = new SongAdapter(getActivity(), new ArrayList<>());
        songAdapter.setListener(this);
        recyclerView.setAdapter(songAdapter);

        scrollListener = new EndlessScrollListener(recyclerView, layoutManager) {
            @Override
            public void onLoadMore() {
                loadResults();
            }
        };

        swipeRefreshLayout.setColorSchemeResources(R.color.accent);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        loadResults();
    }
}
