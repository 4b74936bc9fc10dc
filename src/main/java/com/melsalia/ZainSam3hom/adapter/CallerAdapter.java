/*
 * Shows a list of Caller entries in a RecyclerView, one number per row with a delete button. The
 * adapter works directly on the list passed to its constructor; addItem and removeItem change that
 * list under a private lock and announce each change as a single inserted or removed row. Tapping
 * delete only forwards the Caller to the OnDeleteListener, if one is set, and does not remove the
 * row; removal happens only when removeItem is called.
 */
package com.melsalia.ZainSam3hom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.data.model.Caller;

import java.util.ArrayList;

public class CallerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static class CategoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delete)
        ImageButton delete;
        @BindView(R.id.number)
        TextView number;

        public CategoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnDeleteListener {

        void onDelete(Caller caller);

    }

    private final Object lock = new Object();

    private Context context;
    private OnDeleteListener listener;
    private final ArrayList<Caller> items;

    public CallerAdapter(Context context, ArrayList<Caller> items) {
        this.context = context;
        this.items = items;
    }

    private void onDeleteClicked(Caller caller, View view) {
        if (listener != null)
            listener.onDelete(caller);
    }

    /**
     * The click lambda captures the Caller itself, not the position, so a later tap reports the
     * right entry even after rows have moved.
     */
    private void bindHolder(CategoryHolder categoryHolder, int position) {
        final Caller caller = items.get(position);

        categoryHolder.number.setText(caller.getNumber());
        categoryHolder.delete.setOnClickListener(view ->
                onDeleteClicked(caller, view)
        );
    }

    /**
     * Duplicates, as judged by Caller.equals, are skipped. After an add, the new row's index is
     * size minus one: with 3 items the add makes 4, and row 3 is announced.
     */
    public void addItem(Caller item) {
        synchronized (lock) {
            if (!items.contains(item)) {
                items.add(item);
                notifyItemInserted(getItemCount() - 1);
            }
        }
    }

    public int indexOfItem(Caller item) {
        return items.indexOf(item);
    }

    /**
     * The index is read before removal, since indexOf finds nothing once the item is gone; with
     * [A, B, C], removing B announces row 1.
     */
    public void removeItem(Caller item) {
        synchronized (lock) {
            int index = indexOfItem(item);
            items.remove(item);
            notifyItemRemoved(index);
        }
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 when the constructor was given a null list.
     */
    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder categoryHolder, int position) {
        bindHolder((CategoryHolder) categoryHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_caller, viewGroup, false);
        return new CategoryHolder(view);
    }
}
