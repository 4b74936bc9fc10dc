/*
 * Lists the songs on the user's profile, with an optional highlighted first row and a popup menu
 * on each row. The mode picks the layout: in mode 0 the first song uses the default-song row and a
 * menu that offers only removal, while every other row uses the card row, whose menu also offers
 * set-as-default. Row taps and menu choices are forwarded to OnProfileSongActionListener. The
 * adapter changes its list only through addSong and removeSong, which share a private lock and
 * announce one row each.
 */
package com.melsalia.ZainSam3hom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.data.model.Song;

import java.util.ArrayList;

import util.ImageLoader;

public class MyProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static class DefaultSongHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.artist)
        TextView artist;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.more)
        ImageButton more;
        @BindView(R.id.name)
        TextView name;
        /**
         * rootView is the whole row, used as the tap target for opening the song.
         */
        final View rootView;

        public DefaultSongHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rootView = view;
        }
    }

    public interface OnProfileSongActionListener {

        void onItemClick(int position);

        void onSetDefault(Song song);

        void onRemove(Song song);

    }

    public static class SongHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.more)
        ImageButton more;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.picture)
        ImageView picture;
        @BindView(R.id.artist)
        TextView artist;
        final View rootView;

        public SongHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rootView = view;
            // The more button is shown in code for every card row, whatever visibility the layout
            // gives it.
            more.setVisibility(View.VISIBLE);
        }
    }

    private final Context context;
    private final Object lock = new Object();
    private final LayoutInflater inflater;
    private OnProfileSongActionListener listener;
    /**
     * 0 reserves position 0 for the default-song row; any other value makes all rows plain cards.
     */
    private int mode;
    private final ArrayList<Song> songs;

    public MyProfileAdapter(Context context, ArrayList<Song> songs, int mode) {
        this.context = context;
        this.songs = songs;
        this.mode = mode;

        inflater = LayoutInflater.from(context);
    }

    private void onDefaultSongClicked(int position, View view) {
        if (listener != null)
            listener.onItemClick(position);
    }

    /**
     * Only action_remove is handled; returning false for other ids leaves the click unconsumed by
     * this listener.
     */
    private boolean onDefaultMenuItemClicked(Song song, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_remove:
                if (listener != null)
                    listener.onRemove(song);
                return true;
        }

        return false;
    }

    private void showDefaultMenu(Song song, View view) {
        PopupMenu popup = new PopupMenu(context, view);
        popup.getMenuInflater().inflate(R.menu.menu_my_profile_default_card, popup.getMenu());
        popup.show();

        popup.setOnMenuItemClickListener(
                menuItem -> onDefaultMenuItemClicked(song, menuItem)
        );
    }

    private void onSongClicked(int position, View view) {
        if (listener != null)
            listener.onItemClick(position);
    }

    /**
     * Same as the default menu, plus action_set_default, which forwards the song to onSetDefault.
     */
    private boolean onMenuItemClicked(Song song, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_remove:
                if (listener != null)
                    listener.onRemove(song);
                return true;
            case R.id.action_set_default:
                if (listener != null)
                    listener.onSetDefault(song);
                return true;
        }

        return false;
    }

    private void showMenu(Song song, View view) {
        PopupMenu popup = new PopupMenu(context, view);
        popup.getMenuInflater().inflate(R.menu.menu_my_profile_card, popup.getMenu());
        popup.show();

        popup.setOnMenuItemClickListener(
                menuItem -> onMenuItemClicked(song, menuItem)
        );
    }

    private void bindDefaultSong(DefaultSongHolder holder, int position) {
        final Song song = songs.get(position);

        ImageLoader.load(holder.image, song.getImageAbsoluteUrl(), context);
        holder.name.setText(song.getName());
        holder.artist.setText(song.getArtistName());

        // bindDefaultSong is reached only for position 0 in mode 0, so the captured position is
        // always 0.
        holder.rootView.setOnClickListener(
                view -> onDefaultSongClicked(position, view)
        );

        holder.more.setOnClickListener(
                view -> showDefaultMenu(song, view)
        );
    }

    private void bindSong(SongHolder holder, int position) {
        final Song song = songs.get(position);

        ImageLoader.load(holder.picture, song.getImageAbsoluteUrl(), context);
        holder.name.setText(song.getName());
        holder.artist.setText(song.getArtistName());

        // The position is read when tapped, so moves since binding are counted; getAdapterPosition
        // gives -1 (NO_POSITION) while the row is being removed.
        holder.rootView.setOnClickListener(
                view -> onSongClicked(holder.getAdapterPosition(), view)
        );

        holder.more.setOnClickListener(
                view -> showMenu(song, view)
        );
    }

    public Song getSong(int position) {
        return songs.get(position);
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }

    public int indexOfSong(Song song) {
        return songs.indexOf(song);
    }

    /**
     * to must be between 0 and the current size, or ArrayList.add throws; rows from to onward
     * shift by one, so adding at 2 in a list of 5 moves rows 2 to 4 into 3 to 5.
     */
    public void addSong(Song song, int to) {
        synchronized (lock) {
            songs.add(to, song);
            notifyItemInserted(to);
        }
    }

    /**
     * The index is read before removal so the right row is announced; with songs [A, B, C],
     * removing B announces row 1.
     */
    public void removeSong(Song song) {
        synchronized (lock) {
            int index = indexOfSong(song);
            songs.remove(song);
            notifyItemRemoved(index);
        }
    }

    public void setListener(OnProfileSongActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the mode; no change is announced, so rows already laid out keep their view type
     * until they are rebound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        if (songs != null)
            return songs.size();

        return 0;
    }

    // In mode 0 the first row shows the default song (view type 0); all other rows are type 1
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mode == 0)
            return 0;

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 0 casts to DefaultSongHolder and type 1 to SongHolder, matching the layouts chosen
        // in onCreateViewHolder.
        switch (getItemViewType(position)) {
            case 0:
                bindDefaultSong((DefaultSongHolder) holder, position);
                break;
            case 1:
                bindSong((SongHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType returns only 0 or 1, so the throw is reached only by another value.
        switch (viewType) {
            case 0:
                View defaultView = inflater.inflate(R.layout.row_song_default, viewGroup, false);
                return new DefaultSongHolder(defaultView);
            case 1:
                View view = inflater.inflate(R.layout.card_song, viewGroup, false);
                return new SongHolder(view);
        }

        throw new IllegalArgumentException("Unknown viewType: " + viewType);
    }
}
