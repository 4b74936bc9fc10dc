/*
 * Gives every cell of a RecyclerView grid the same margin, read once in pixels from a dimension
 * resource.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same spacing, a dimension resource, around every grid cell.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingItemDecoration(Context context, int spacingResId) {
        spacing = context.getResources().getDimensionPixelSize(spacingResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half on each side adds up to the full gap between neighbours, e.g. 16px gives 8+8, while
        // outer edges get 8; an odd 15px gives 7+7.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
