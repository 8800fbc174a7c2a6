/*
 * Turns one mixed list into RecyclerView rows: each UnifiedNativeAd element becomes an ad row and
 * every other element is cast to songsItem and becomes a song row. getItemViewType picks the type
 * from the element's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * casts the element again to fill the holder. The list is kept by reference, not copied, so
 * elements the caller inserts into it later appear once the adapter is told of the change.
 */
package com.selvonor.mix_sodani_2020;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

/**
 * The song list: songsItem rows with FavRecyclerViewAdapter's view holder, and native ad rows
 * for the UnifiedNativeAd objects that listFragment puts between them.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two type ids only need to differ; getItemViewType returns them and onCreateViewHolder
     * tests them.
     */
    private static final int SONG_VIEW_TYPE = 0;
    private static final int AD_VIEW_TYPE = 1;

    /**
     * Holds both songsItem and UnifiedNativeAd elements; an element of any other type fails the
     * songsItem cast in onBindViewHolder.
     */
    private List<Object> mData;
    private Context mContext;
    /**
     * Passed to each song row's bind; ad rows get no click listener.
     */
    private FavRecyclerViewAdapter.OnItemClickListener listener;

    RecyclerViewAdapter(Context mContext, List<Object> mData, FavRecyclerViewAdapter.OnItemClickListener listener) {
        this.mContext = mContext;
        this.mData = mData;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from each element, so an ad inserted anywhere becomes an ad row; for
        // example [song, ad, song] gives types 0, 1, 0.
        return mData.get(position) instanceof UnifiedNativeAd ? AD_VIEW_TYPE : SONG_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == AD_VIEW_TYPE) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent is still
            // passed so the layout's params are resolved against it.
            return new adViewHolder(inflater.inflate(R.layout.item_ad, parent, false));
        }
        return new FavRecyclerViewAdapter.myViewHolder(inflater.inflate(R.layout.item_songs, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tests the holder's class rather than the view type; the two agree because RecyclerView
        // binds a position only to a holder created for that position's type.
        if (holder instanceof adViewHolder) {
            ((adViewHolder) holder).bind((UnifiedNativeAd) mData.get(position));
        } else {
            songsItem item = (songsItem) mData.get(position);
            FavRecyclerViewAdapter.myViewHolder songHolder = (FavRecyclerViewAdapter.myViewHolder) holder;
            songHolder.bind(item, listener);
            songHolder.songName.setText(item.getTitle());
            songHolder.favImg.setImageResource(item.getFavPhoto());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The constructor casts the item view, so item_ad's root must be a UnifiedNativeAdView.
     */
    static class adViewHolder extends RecyclerView.ViewHolder {
        private UnifiedNativeAdView adView;

        adViewHolder(View itemView) {
            super(itemView);
            adView = (UnifiedNativeAdView) itemView;
            // Registers the headline view with the ad view; bind reads it back through
            // getHeadlineView to write the text.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        }

        void bind(UnifiedNativeAd ad) {
            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
            // Called after the headline text is filled in, so the ad is attached to a view whose
            // asset view already shows its content.
            adView.setNativeAd(ad);
        }
    }
}
