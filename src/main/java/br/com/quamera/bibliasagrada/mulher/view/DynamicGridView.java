/*
 * Lets a grid's tiles be reordered by dragging. Both onInterceptTouchEvent and onTouchEvent record
 * the latest touch point, so startDragging can work out where in the tile the finger holds it.
 * While dragPosition is set, onTouchEvent takes every event. Each move over another movable cell
 * calls the adapter's moveItem and shifts dragPosition; layoutChildren hides the cell at
 * dragPosition, and dispatchDraw paints the bitmap copy under the finger. Up or cancel goes to the
 * drop listener, which ends the drag with stopDragging; without a listener the view stops itself.
 */
package br.com.quamera.bibliasagrada.mulher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import br.com.quamera.bibliasagrada.mulher.adapter.ObjectListAdapter;

/**
 * A GridView whose tiles are dragged to a new place. startDragging(position) lifts a tile: a copy
 * follows the finger, and each cell it passes over takes the tile, the adapter's items moving with
 * it. Lifting the finger drops it (OnDropListener, which ends the drag with stopDragging).
 */
public class DynamicGridView extends GridView {

    public interface OnDropListener {
        void onDrop();
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        void onPositionChanged(int oldPosition, int newPosition);
    }

    private OnDropListener onDropListener;
    private OnDragListener onDragListener;
    /**
     * INVALID_POSITION means no drag is under way; isDragging tests for it.
     */
    private int dragPosition = INVALID_POSITION;
    private Bitmap hover;
    /**
     * touchX and touchY are the last touch point; grabX and grabY are its offset inside the lifted
     * tile. A touch at (130, 260) on a cell whose left and top are (100, 200) gives (30, 60), so
     * at (150, 300) the copy is drawn at (120, 240).
     */
    private float touchX, touchY, grabX, grabY;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDropListener(OnDropListener listener) {
        onDropListener = listener;
    }

    public void setOnDragListener(OnDragListener listener) {
        onDragListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The column count comes from the adapter, so the grid's layout matches the adapter's
        // notion of columns.
        if (adapter instanceof ObjectListAdapter)
            setNumColumns(((ObjectListAdapter) adapter).getColumnCount());
    }

    private boolean isDragging() {
        return dragPosition != INVALID_POSITION;
    }

    public void startDragging(int position) {
        // getChildAt counts only the visible children, hence the offset. An off-screen position
        // gives null and starts no drag.
        View cell = getChildAt(position - getFirstVisiblePosition());
        if (cell == null)
            return;
        dragPosition = position;
        grabX = touchX - cell.getLeft();
        grabY = touchY - cell.getTop();
        // Bitmap.createBitmap rejects a zero size; an unmeasured cell leaves hover null and the
        // drag goes on with no copy shown.
        if (cell.getWidth() > 0 && cell.getHeight() > 0) {
            hover = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
            cell.draw(new Canvas(hover));
        }
        // Stops a scrolling parent from taking the moves that now drag the tile.
        getParent().requestDisallowInterceptTouchEvent(true);
        // The rebind lets layoutChildren hide the lifted tile's cell.
        refreshItems();
        if (onDragListener != null)
            onDragListener.onDragStarted(position);
    }

    public void stopDragging() {
        dragPosition = INVALID_POSITION;
        hover = null;
        refreshItems();
    }

    /** Rebinds the shown cells to the adapter's items. */
    public void refreshItems() {
        invalidateViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        if (!isDragging())
            return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) touchX, (int) touchY);
                ObjectListAdapter adapter = (ObjectListAdapter) getAdapter();
                // Moves only onto a real, different, movable cell. dragPosition follows the item,
                // so the next move is measured from its new place.
                if (position != INVALID_POSITION && position != dragPosition && adapter.isItemMovable(position)) {
                    int from = dragPosition;
                    adapter.moveItem(from, position);
                    dragPosition = position;
                    if (onDragListener != null)
                        onDragListener.onPositionChanged(from, position);
                }
                // The redraw is needed even when no cell changes, since the copy follows the
                // finger.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onDropListener != null)
                    onDropListener.onDrop();
                else
                    stopDragging();
                break;
        }
        // Returning true keeps every event of the drag coming to this view.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        return super.onInterceptTouchEvent(event);
    }

    /** The dragged tile's own cell stays empty: its copy is drawn under the finger. */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setVisibility(getFirstVisiblePosition() + i == dragPosition ? INVISIBLE : VISIBLE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hover != null)
            canvas.drawBitmap(hover, touchX - grabX, touchY - grabY, null);
    }
}
