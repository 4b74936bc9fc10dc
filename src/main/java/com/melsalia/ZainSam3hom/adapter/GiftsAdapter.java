/*
 * Shows pending gifts, each a song with its image, title, artist and sender plus accept and reject
 * buttons. Button taps are turned into an action code and passed with the Gift to
 * OnGiftActionListener. The adapter changes its list only when removeGift is called. A null list
 * given to the constructor becomes an empty one, so the list methods always have a list to work
 * on.
 */
package com.melsalia.ZainSam3hom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.data.model.Gift;

import java.util.ArrayList;

import util.ImageLoader;

public class GiftsAdapter extends RecyclerView.Adapter<GiftsAdapter.ObjectViewHolder> {
    public interface OnGiftActionListener {

        // action is 2 when the gift is accepted, 3 when it is rejected
        void onGiftAction(int action, Gift gift);

    }

    public static class ObjectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gift_accept_button)
        Button acceptButton;
        @BindView(R.id.gift_artist_textView)
        TextView giftArtist;
        @BindView(R.id.gift_from_textView)
        TextView giftFrom;
        @BindView(R.id.gift_song_image)
        ImageView giftImage;
        @BindView(R.id.gift_song_textView)
        TextView giftSong;
        @BindView(R.id.gift_reject_button)
        Button rejectButton;

        ObjectViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private Context context;
    private ArrayList<Gift> gifts;
    private OnGiftActionListener listener;

    public GiftsAdapter(Context context, ArrayList<Gift> gifts) {
        this.context = context;
        if (gifts != null)
            this.gifts = gifts;
        else
            this.gifts = new ArrayList<>();
    }

    private void onAcceptClicked(Gift gift, View view) {
        if (listener != null)
            listener.onGiftAction(2, gift);
    }

    private void onRejectClicked(Gift gift, View view) {
        if (listener != null)
            listener.onGiftAction(3, gift);
    }

    /**
     * The index is taken before the list changes, because indexOf cannot find the gift afterwards.
     */
    public void removeGift(Gift gift) {
        int index = gifts.indexOf(gift);

        gifts.remove(gift);
        notifyItemRemoved(index);
    }

    @Override
    public void onBindViewHolder(ObjectViewHolder objectViewHolder, int position) {
        Gift gift = gifts.get(position);

        // getContent() supplies the song shown; the image, title and artist all come from it.
        ImageLoader.load(objectViewHolder.giftImage, gift.getContent().getImageAbsoluteUrl(), context);
        objectViewHolder.giftSong.setText(gift.getContent().getName());
        objectViewHolder.giftArtist.setText(gift.getContent().getArtistName());
        // The gift_from resource is used as a format pattern with the sender from getSource() as
        // its argument; String.format here uses the default locale.
        objectViewHolder.giftFrom.setText(String.format(context.getString(R.string.gift_from), gift.getSource()));

        // Both listeners capture the Gift object, so a tap reports the gift this row was bound to
        // even after other rows move.
        objectViewHolder.acceptButton.setOnClickListener(
                view -> onAcceptClicked(gift, view)
        );

        objectViewHolder.rejectButton.setOnClickListener(
                view -> onRejectClicked(gift, view)
        );
    }

    @Override
    public ObjectViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent's context rather than the stored one, so the row takes the
        // RecyclerView's theme.
        View inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_gift, viewGroup, false);
        return new ObjectViewHolder(inflatedView);
    }

    public void setListener(OnGiftActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (gifts != null)
            return gifts.size();

        return 0;
    }
}
