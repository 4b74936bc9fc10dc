/*
 * Shows a list of songs as cards with picture, name and artist, and reports a tapped row's
 * position to OnSongClickListener. The list comes from the constructor. It grows through addSongs,
 * which appends under a private lock and announces the new range, and it is emptied by clearSongs.
 */
package com.melsalia.ZainSam3hom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.data.model.Song;

import java.util.ArrayList;
import java.util.Collection;

import util.ImageLoader;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static class SongHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.picture)
        ImageView picture;
        @BindView(R.id.artist)
        TextView artist;
        View rootView;

        public SongHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rootView = view;
        }
    }

    public interface OnSongClickListener {

        void onItemClick(int position);

    }

    private final Object lock = new Object();

    private Context context;
    private OnSongClickListener listener;
    private ArrayList<Song> songs;

    public SongAdapter(Context context, ArrayList<Song> songs) {
        this.context = context;
        this.songs = songs;
    }

    private void onSongClicked(int position, View view) {
        if (listener != null)
            listener.onItemClick(position);
    }

    private void bindSong(SongHolder holder, int position) {
        final Song song = songs.get(position);

        ImageLoader.load(holder.picture, song.getImageAbsoluteUrl(), context);
        holder.name.setText(song.getName());
        holder.artist.setText(song.getArtistName());

        // The position captured at bind time is reported; it is refreshed only when the row is
        // rebound.
        holder.rootView.setOnClickListener(
                view -> onSongClicked(position, view)
        );
    }

    /**
     * Appends at the end: with 5 rows and 3 new songs, size is 5 and the range announced starts at
     * 5 with count 3; an empty collection announces a count of 0.
     */
    public void addSongs(Collection<Song> songs) {
        synchronized (lock) {
            int size = getItemCount();

            this.songs.addAll(songs);
            notifyItemRangeInserted(size, getItemCount() - size);
        }
    }

    /**
     * count is read before clear, since getItemCount returns 0 afterwards and the removal range
     * would be empty.
     */
    public void clearSongs() {
        int count = getItemCount();

        songs.clear();
        notifyItemRangeRemoved(0, count);
    }

    /**
     * Returns the live list, not a copy, so edits made through it are not announced to the
     * RecyclerView.
     */
    public ArrayList<Song> getSongs() {
        return songs;
    }

    public void setListener(OnSongClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 when the constructor got a null list.
     */
    @Override
    public int getItemCount() {
        if (songs != null)
            return songs.size();

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder songHolder, int position) {
        bindSong((SongHolder) songHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_song, viewGroup, false);
        return new SongHolder(view);
    }
}
