/*
 * ItemTouchHelper callback that allows list items to be dragged up and down and passes each move
 * or dismissal to the supplied adapter by adapter position. Long-press dragging is switched off,
 * so a drag has to be started explicitly through ItemTouchHelper.startDrag, which the
 * OnStartDragListener interface is shaped to carry.
 */
package com.nornerel.maxim.view.mediator;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchHelper extends ItemTouchHelper.Callback
{
    private final ItemTouchHelperAdapter adapter;

    public interface ItemTouchHelperAdapter 
    {
        void onItemMove(int fromPosition, int toPosition);
        void onItemDismiss(int position);
    }

    public interface OnStartDragListener 
    {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    public RecyclerItemTouchHelper(ItemTouchHelperAdapter adapter)
	{
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() 
	{
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() 
	{
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) 
	{
        // The swipe flags are 0, so only vertical drag movement is offered for each item.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;  
		return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) 
	{
        // Returning true tells ItemTouchHelper the move was accepted; the adapter receives both
        // positions in the same call.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
	{
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
