/*
 * Adapts a list of songsItem objects to RecyclerView rows: each row inflates item_songs, shows the
 * item's title and favourite icon, and passes taps to the OnItemClickListener given at
 * construction. The adapter keeps the caller's list reference rather than a copy, so edits to that
 * list reach the rows once the adapter is notified.
 */
package com.selvonor.mix_sodani_2020;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FavRecyclerViewAdapter extends RecyclerView.Adapter<FavRecyclerViewAdapter.myViewHolder> {

   public interface OnItemClickListener {
        void onItemClick(songsItem item);
    }

    private List<songsItem> mData;
    private List<songsItem> mDataFiltered;
    private Context mContext;
    private OnItemClickListener listener;

    // Constructor
    FavRecyclerViewAdapter(Context mContext, List<songsItem> mData, OnItemClickListener listener) {
        this.mContext = mContext;
        this.mData = mData;
        this.listener = listener;
        // mDataFiltered starts as the same list object as mData, so both hold the same entries.
        this.mDataFiltered = mData;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_songs, parent, false);
        return new myViewHolder(view);
    }




    @Override
    public void onBindViewHolder(myViewHolder holder, final int position) {
        // The click target comes from mDataFiltered while the text and icon come from mData; since
        // both point at one list, a tap reports the item the row shows.
        holder.bind(mDataFiltered.get(position), listener);
        holder.songName.setText(mData.get(position).getTitle());
        holder.favImg.setImageResource(mData.get(position).getFavPhoto());
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    // Static inner class to initialize the views of rows
    static class myViewHolder extends RecyclerView.ViewHolder {
        TextView songName;
        ImageView favImg;
        myViewHolder(View itemView) {
            super(itemView);
            songName = itemView.findViewById(R.id.titleSong);
            favImg = itemView.findViewById(R.id.favIcon);
        }

          /**
           * A new click listener is set on every bind, so a recycled row reports its newest item.
           */
          void bind(final songsItem item, final OnItemClickListener listener) {
            itemView.setOnClickListener(v -> listener.onItemClick(item));
        }

    }



}
