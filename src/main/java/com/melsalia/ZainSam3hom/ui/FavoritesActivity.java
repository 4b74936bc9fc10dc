/*
 * Shows the user's favorite songs in a grid built on FavoriteAdapter, which supplies the songs
 * itself. A Realm instance is opened in onCreate and closed in onDestroy, and it must stay open
 * while onSongClicked copies songs out of it. Tapping a song fills the injected favorites list
 * with detached copies and opens SongActivity at that position. The empty state is checked once in
 * onCreate and shown again whenever the adapter reports onSongsEmpty.
 */
package com.melsalia.ZainSam3hom.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsalia.ZainSam3hom.AppComponent;
import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.adapter.FavoriteAdapter;
import com.melsalia.ZainSam3hom.data.model.Song;
import com.melsalia.ZainSam3hom.ui.widget.LoadingView;

import io.realm.Realm;

import java.util.ArrayList;

import javax.inject.Inject;

import injection.ComponentProvider;

public class FavoritesActivity extends BaseActivity implements FavoriteAdapter.OnSongActionListener {
	private FavoriteAdapter adapter;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	private Realm realm;
	@Inject
	ArrayList<Song> favorites;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewFromLayoutId(R.layout.activity_favorites, true, true, R.layout.toolbar_default);
		ButterKnife.bind(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.favorites);
		adapter = new FavoriteAdapter(this);
		adapter.setListener(this);
		// The column count comes from a resource, so it can differ by screen configuration.
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_column_count));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		realm = Realm.getDefaultInstance();
		// This check covers only the adapter built in onCreate; onResume's adapter reports later
		// emptiness through onSongsEmpty.
		if (adapter.getItemCount() == 0) {
			showEmptyState();
		} else {
			progressOverlay.hideLoading();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first adapter is replaced at once and a
		// new one is built each time the screen returns.
		adapter = new FavoriteAdapter(this);
		adapter.setListener(this);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_column_count));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	/**************************************** CALLBACKS *************************************/

	private void showEmptyState() {
		LoadingView loadingView = progressOverlay.getLoadingView();
		// A null retry action with the button hidden leaves the message alone on screen.
		loadingView.configure(false, getString(R.string.no_favorites_message), null);
		loadingView.setDisplayButton(false);
		progressOverlay.showLoading();
	}

	@Override
	public void onSongClicked(int position) {
		favorites.clear();
		for (Song s : adapter.getSongs()) {
			// copyFromRealm returns detached objects, so clearing the preview path changes only
			// the copy and needs no write transaction.
			Song song = realm.copyFromRealm(s);
			song.setPreviewPath(null);
			favorites.add(song);
		}
		Intent intent = new Intent(getActivity(), SongActivity.class);
		// SongActivity receives the position and the from_favorite flag in the intent, and the
		// song list only through the injected favorites list.
		intent.putExtra("position", position);
		intent.putExtra("from_favorite", true);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing in onDestroy matches the open in onCreate.
		realm.close();
	}

	@Override
	public void onSongsEmpty() {
		showEmptyState();
	}

	@Override
	protected void injectDependencies() {
		ComponentProvider.get(getApplication(), AppComponent.class).inject(this);
	}

}
