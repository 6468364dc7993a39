/*
 * Callbacks a drag handler needs: column count, move notification and per-position draggability.
 */
package br.com.quamera.bibliasagrada.mulher.adapter;

public interface ItemMoveListener {
    int getColumnCount();
    void onItemMove(int fromPosition, int toPosition);
    boolean isDraggable(int position);
}
