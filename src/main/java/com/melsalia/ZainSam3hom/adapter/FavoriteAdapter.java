/*
 * Lists every Song stored in the default Realm as a favourite card and lets the user open or
 * unfavourite each one. The constructor opens a Realm instance and copies the query results into a
 * plain list, which all binding and position lookups use. The instance stays open until the
 * adapter is detached from its RecyclerView. An unfavourite tap deletes the song from both the
 * list and Realm, then tells OnSongActionListener when no songs are left.
 */
package com.melsalia.ZainSam3hom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.data.model.Song;

import io.realm.Realm;

import java.util.ArrayList;

import util.ImageLoader;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnSongActionListener {

        void onSongClicked(int position);

        void onSongsEmpty();

    }

    public static class SongHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_view)
        CardView card;
        @BindView(R.id.favorite)
        ImageButton favorite;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.picture)
        ImageView picture;
        @BindView(R.id.artist)
        TextView artist;

        public SongHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private final Context context;
    private OnSongActionListener listener;
    /**
     * Opened in the constructor and closed in onDetachedFromRecyclerView; the delete transaction
     * in onFavoriteClicked runs on it.
     */
    private final Realm realm;
    private final ArrayList<Song> songs;

    public FavoriteAdapter(Context context) {
        this.context = context;
        realm = Realm.getDefaultInstance();
        // The copy does not follow later changes to the Realm query; only this adapter's own
        // removals change it.
        songs = new ArrayList<>(realm.where(Song.class).findAll());
    }

    /**
     * The position is looked up at tap time, so it reflects rows removed since this row was bound.
     */
    private void onCardClicked(Song song, View view) {
        if (listener != null)
            listener.onSongClicked(songs.indexOf(song));
    }

    private void onFavoriteClicked(Song song, View view) {
        int position = songs.indexOf(song);
        // A second tap before the row leaves the screen finds the song already removed.
        if (position == -1) return;
        songs.remove(song);

        // Realm rejects deleteFromRealm outside a write transaction, so the delete sits between
        // begin and commit.
        realm.beginTransaction();
        song.deleteFromRealm();
        realm.commitTransaction();

        // position was taken before removal; the empty check then tells the listener once the last
        // favourite is gone.
        notifyItemRemoved(position);
        if (songs.size() == 0 && listener != null)
            listener.onSongsEmpty();
    }

    private void bindSong(SongHolder holder, int position) {
        final Song song = songs.get(position);

        ImageLoader.load(holder.picture, song.getImageAbsoluteUrl(), context);
        holder.name.setText(song.getName());
        holder.artist.setText(song.getArtistName());
        // The heart icon follows the song's isFavorite flag rather than assuming every row here is
        // a favourite.
        holder.favorite.setImageResource(song.isFavorite() ? R.mipmap.ic_fav_on : R.mipmap.ic_fav_off);

        holder.card.setOnClickListener(
                view -> onCardClicked(song, view)
        );
        holder.favorite.setOnClickListener(
                view -> onFavoriteClicked(song, view)
        );
    }

    /**
     * Returns the adapter's own list, not a copy; edits made through it are not announced as row
     * changes.
     */
    public ArrayList<Song> getSongs() {
        return songs;
    }

    public void setListener(OnSongActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (songs != null)
            return songs.size();

        return 0;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // The isClosed check lets a repeated detach pass without a second close.
        if (realm != null && !realm.isClosed())
            realm.close();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder songHolder, int position) {
        bindSong((SongHolder) songHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_song_favorite, viewGroup, false);
        return new SongHolder(view);
    }
}
