/*
 * Generic RecyclerView adapter whose cards are built by a HolderFactory from each item's type and
 * then bound as FunctionCardViewHolder instances. Callers fill the public items list and may set
 * listener to hear clicks by adapter position.
 */
package com.lab.facelab.view.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BaseRecyclerAdapter<T extends ItemTypeProvider> extends RecyclerView.Adapter{
    private HolderFactory factory;
    public List<T> items;
    public OnItemClickListener listener;

    public interface OnItemClickListener{
         void onItemClick(int position);
    }

    public BaseRecyclerAdapter(HolderFactory factory){
        this.factory = factory;
    }

    @Override
    public int getItemCount() {
        if(items == null){
            return 0;
        }
        return items.size();
    }

    /**
     * The position is the view type, so onCreateViewHolder finds the item it creates a holder for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the view type is the position, each position has its own recycling pool, and a
        // holder is reused only for the position it was made for. The factory result must be a
        // FunctionCardViewHolder, or the cast below throws.
        ViewCreator cardHolder = factory.createHolder(items.get(viewType).getItemType());
        cardHolder.createView(parent);
        return new ItemViewHolder((FunctionCardViewHolder) cardHolder);
    }

    /**
     * Left empty: RecyclerView calls the payloads overload, which by default forwards here, and
     * that overload is overridden below to do the binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List payloads) {
        ItemViewHolder itemHolder = (ItemViewHolder)holder;
        T item = items.get(position);
        itemHolder.cardHolder.bind(item);
        // A new listener replaces the previous one on every bind.
        itemHolder.cardHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // The position is read at click time, so it reflects moves made since this
                    // bind.
                    listener.onItemClick(itemHolder.getLayoutPosition());
                }
            }
        });
    }

    final static class ItemViewHolder extends RecyclerView.ViewHolder{
        FunctionCardViewHolder cardHolder;
        ItemViewHolder(FunctionCardViewHolder holder){
            super(holder.rootView);
            this.cardHolder = holder;
        }
    }
}
