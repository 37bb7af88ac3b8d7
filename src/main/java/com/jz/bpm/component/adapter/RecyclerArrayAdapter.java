/*
 * Base RecyclerView adapter that keeps its rows in a private ArrayList. Subclasses create and bind
 * the view holders and read rows through getItem. add, addAll and clear each call
 * notifyDataSetChanged, so adding even one row rebinds the whole list.
 */
package com.jz.bpm.component.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * RecyclerView adapter backed by its own ArrayList; every mutator notifies the view.
 */
public abstract class RecyclerArrayAdapter<M, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private ArrayList<M> items = new ArrayList<M>();

    public void add(M object) {
        items.add(object);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends M> collection) {
        // A null collection adds nothing but still triggers a refresh.
        if (collection != null) {
            items.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public M getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the live list: changes made through it are not notified to the view.
     */
    public ArrayList<M> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
