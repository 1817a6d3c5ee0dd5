/*
 * ItemTouchHelper callback that allows left swipes only and no drags. While a row moves,
 * onChildDraw paints a red rectangle from the row's right edge to its current offset, then lets
 * the default drawing move the row.
 */
package com.ralrorex.keysdis.SwipeToDelete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.keysdis.R;

/** Swipe a row left to delete it; a red background shows behind the row while it moves. Subclasses handle onSwiped. */
public abstract class SwipeToDeleteCallback extends ItemTouchHelper.Callback {

    private final ColorDrawable background;

    public SwipeToDeleteCallback(Context context) {
        // The colour is resolved once here and reused on every draw.
        background = new ColorDrawable(ContextCompat.getColor(context, R.color.red));
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The drag flags are 0, so rows cannot be dragged, and LEFT is the only swipe direction.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returns false, so no move is ever accepted.
        return false;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View item = viewHolder.itemView;
        // dX is negative while the row moves left; for example, a right edge of 1080 and a dX of
        // -300 paint red from x 780 to 1080.
        if (dX < 0) {
            background.setBounds(item.getRight() + (int) dX, item.getTop(), item.getRight(), item.getBottom());
            background.draw(c);
        }
        // Super moves the row by dX, and the red rectangle fills the gap the row leaves behind.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
