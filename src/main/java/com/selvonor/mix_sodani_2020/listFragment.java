/*
 * Shows the full song list and a toggleable favourites list, and starts playback through a bound
 * music_service when either list is tapped. onCreate fills both lists, the favourites from
 * FavSharedPreference, and starts a repeating task that splices loaded native ads into the song
 * list once. onCreateView wires both adapters, the toggle button and ad loading. onStart binds the
 * service through the application context, and on connection the fragment registers a callback the
 * service uses to rebuild the favourites list. onDestroy stops the task, clears that callback,
 * unbinds and destroys the ads.
 */
package com.selvonor.mix_sodani_2020;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class listFragment extends Fragment {

    private RecyclerViewAdapter adapter;
    private music_service mService;
    /**
     * Set true on connection and false on disconnection; mService keeps its last value after a
     * disconnect, so the click handlers test this flag as well as null.
     */
    private boolean mBound = false;
    private Intent playIntent;
    private List<songsItem> FavList;
    private FavRecyclerViewAdapter favAdapter;

    private FloatingActionButton favListSelectorIcon;
    private LinearLayout emptyFavList;
    private LinearLayout favRecyclerViewLayout;
    private TextView favTxtView;
    private FavSharedPreference favSharedPreference;

    /**
     * Built on the thread that constructs the fragment, so the update task posted to it runs on
     * that thread's looper.
     */
    private  Handler mHandler = new Handler();
    private Runnable mUpdateTimeTask;


    /**
     * Backs the song adapter; it holds songsItem objects and, after insertion, UnifiedNativeAd
     * objects too, hence the Object element type.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;

    // The number of native ads to load.
    private static final int NUMBER_OF_ADS = 4;
    /**
     * Set by the ad loader callbacks once a batch has ended with at least one ad; the update task
     * polls it.
     */
    private boolean adsAddedSuccessfully = false;
    private utils Utils = new utils();
    /**
     * Guards the update task so ads are inserted into the song list only once.
     */
    private boolean adsShownSuccessfully = false;

    /**
     * Tracks which list the toggle shows; the favourites callback also reads it to decide whether
     * visibility must change.
     */
    private boolean isFavListVisable = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_frgment, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.songList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // A tap stores the song id plus one in index_prf, then counts the click toward the ad
        // interval and asks the service to play; with no bound service only a toast is shown.
        adapter = new RecyclerViewAdapter(getContext(), mRecyclerViewItems, (songsItems) -> {

            if(getContext() != null) {
                index_prf indexPrf = new index_prf(getContext());
                indexPrf.setIndex(songsItems.getSongID() + 1);
            }

            if (mService != null && ismBound()) {
                check_ads();
                // FavOn false marks playback as started from the full list; the favourites handler
                // sets it true.
                mService.FavOn = false;
                mService.playSong();
            }else{
                Utils.showToast(getContext(),"رجا اقفال البرامج الاخرى التي تعمل في الخلفية",350);
            }
        });
        recyclerView.setAdapter(adapter);

    // intialize the go-to-favorite page button (Note : go-to-favorite page means go to show the favoriteList)
        initateBtn(view);

    // intialize the recyclerview for the FavFragment. Notice the object here is from the class "listFragment"
        favRecyclerViewImplementation(view);
        loadNativeAds();


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lists are filled here, before onCreateView builds adapters that wrap these same list
        // objects.
        favSharedPreference = new FavSharedPreference(getContext());

        String[] items = getResources().getStringArray(R.array.songsNames);

        // fill the mRecyclerViewItems list which is the source of songs names and images of the whole app
        for(int i = 0; i < items.length; i++){
            // Song ids are positions in the string array, so the id plus one stored on a tap is a
            // one-based position in it.
            mRecyclerViewItems.add(new songsItem(items[i],R.drawable.heart,i));
        }

        // fill the FavList List
        FavList = new ArrayList<>();

        // Each stored favourite is parsed as an index into the song names; when parsing fails,
        // index keeps the previous pass's value (0 on the first). Each entry's id is its position
        // in the favourites list, not the song index.
        int index = 0;
        for (int i = 0; i < favSharedPreference.getFAV_Size(); i++){
            try {
                index = Integer.parseInt(favSharedPreference.getFAV_URL(i));
            } catch (NumberFormatException e) {
                System.out.println("Could Not Parse" + e);
            }
            FavList.add(new songsItem(items[index],R.drawable.heart,i));
        }


        // Runs at once and then every 10 seconds until onDestroy removes it; it keeps rescheduling
        // itself even after the ads are shown.
        mUpdateTimeTask = new Runnable() {
            public void run() {

                if(adsAddedSuccessfully && !adsShownSuccessfully){
                    insertAdsInSongItems();
                    adapter.notifyDataSetChanged();
                    adsShownSuccessfully = true;
                }

                mHandler.postDelayed(this, 10000);
            }
        };

        mHandler.post(mUpdateTimeTask);
    }

    private void favRecyclerViewImplementation(View view) {

        RecyclerView favRecyclerView = view.findViewById(R.id.favList);
        RecyclerView.LayoutManager favLayoutManager = new LinearLayoutManager(getActivity());
        favRecyclerView.setLayoutManager(favLayoutManager);

        // Unlike the song list, this handler neither checks the context nor counts clicks; the
        // stored id is the favourite's position, so with 3 favourites the last stores 3.
        favAdapter = new FavRecyclerViewAdapter(getContext(), FavList, (songsItems) -> {

            index_prf indexPrf = new index_prf(getContext());
            indexPrf.setIndex(songsItems.getSongID() + 1);

            if (mService != null && ismBound()) {
                mService.FavOn = true;
                mService.playSong();
            }
        });
        favRecyclerView.setAdapter(favAdapter);
    }

    private void check_ads() {
        mService.num_of_click += 1;
        // The && short-circuits, so showAds is only asked from the seventh click on; the counters
        // reset only when it returns true, otherwise every later click asks again.
        if (mService.num_of_click > 6 && ((MainActivity)getActivity()).showAds()) {
            mService.count_ad = 0;
            mService.num_of_click = 0;
        }
    }

    private void initateBtn(View view) {

        LinearLayout fav_float_btn = view.findViewById(R.id.fav_float_btn);  // fav_float_btn is not FloatingActionButton. it is a LinearLayout
        favListSelectorIcon = view.findViewById(R.id.Fav_fab_ic);

        emptyFavList = view.findViewById(R.id.noFavList);
        favRecyclerViewLayout = view.findViewById(R.id.favListLayout);
        favTxtView = view.findViewById(R.id.noFavTxt);
        LinearLayout songRecyclerViewLayout = view.findViewById(R.id.songListLayout);

        // emptyFavList is shown whenever the favourites side is, and within it either the list or
        // the empty text, chosen by the stored favourites count rather than FavList.
        fav_float_btn.setOnClickListener((view1) -> {

            if (isFavListVisable) {
                isFavListVisable = false;

                favListSelectorIcon.setImageResource(R.drawable.ic_favorite_black_24dp);

                favRecyclerViewLayout.setVisibility(View.INVISIBLE);
                emptyFavList.setVisibility(View.INVISIBLE);
                songRecyclerViewLayout.setVisibility(View.VISIBLE);

            } else {
                isFavListVisable = true;

                favListSelectorIcon.setImageResource(R.drawable.ic_playlist_play_black_24dp);

                songRecyclerViewLayout.setVisibility(View.INVISIBLE);
                emptyFavList.setVisibility(View.VISIBLE);

                if(favSharedPreference.getFAV_Size() != 0){
                    favRecyclerViewLayout.setVisibility(View.VISIBLE);
                    favTxtView.setVisibility(View.INVISIBLE);

                }else {
                    favRecyclerViewLayout.setVisibility(View.INVISIBLE);
                    favTxtView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    private void favClickedImplementation(){
        // The service calls this to rebuild FavList in place; clearing and refilling the same list
        // keeps favAdapter pointing at current data.
        music_service.notifyFavRecycler notifyFavRecycler = () -> {
            String[] items = getResources().getStringArray(R.array.songsNames);

            FavList.clear();

            int index = 0;
            for (int i = 0; i < favSharedPreference.getFAV_Size(); i++){
                try {
                    index = Integer.parseInt(favSharedPreference.getFAV_URL(i));
                } catch (NumberFormatException e) {
                    System.out.println("Could Not Parse" + e);
                }
                FavList.add(new songsItem(items[index],R.drawable.heart,i));
            }

            favAdapter.notifyDataSetChanged();

            // Visibility changes only while favourites are shown and only when needed: an emptied
            // list swaps to the text, a refilled one swaps back.
            if (isFavListVisable){
                if(FavList.size() == 0 && favTxtView.getVisibility() == View.INVISIBLE){
                    favRecyclerViewLayout.setVisibility(View.INVISIBLE);
                    favTxtView.setVisibility(View.VISIBLE);

                }else if (FavList.size() > 0 && favRecyclerViewLayout.getVisibility() == View.INVISIBLE){

                    favRecyclerViewLayout.setVisibility(View.VISIBLE);
                    favTxtView.setVisibility(View.INVISIBLE);

                }
            }
        };
        // Registered here because mService is null until onServiceConnected.
        mService.initiateFavClicked(notifyFavRecycler);
    }

    private boolean ismBound(){
        return mBound;
    }
    @Override
    public void onStart() {
        super.onStart();

        // playIntent is set on the first start only, so later onStart calls do not bind again; the
        // application context is also the one used to unbind in onDestroy.
        if(playIntent == null){
            playIntent = new Intent(getContext(), music_service.class);

            if(getContext() != null) {
                getContext().getApplicationContext().bindService(playIntent, connection, Context.BIND_AUTO_CREATE);
            }else{
                Utils.showToast(getContext(),"ربما لايتوافق الجهاز مع التطبيق" ,350);
            }
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Bound to music_service, cast the IBinder and get the music_service instance
            music_service.LocalBinder binder = (music_service.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
            favClickedImplementation();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is cleared; mService still holds the old reference.
            mBound = false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the repeating task so it stops touching the adapter after the fragment is gone,
        // lets go of the service and its favourites callback, and frees the native ads.
        mHandler.removeCallbacks(mUpdateTimeTask);
        // playIntent is non-null only after onStart ran, so unbinding is skipped when binding was
        // never attempted; the callback is cleared before unbinding.
        if (playIntent != null) {
            if (mService != null) mService.initiateFavClicked(null);
            getContext().getApplicationContext().unbindService(connection);
        }
        for (UnifiedNativeAd ad : mNativeAds) {
            ad.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Loads native ads using an AdLoader.
     */
    int loadNativeFailed = 0;
    /**
     * Requests NUMBER_OF_ADS native ads in one batch; both the success callback and the failure
     * listener report readiness through adsAddedSuccessfully.
     */
    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.ad_unit_id));
        adLoader = builder.forUnifiedNativeAd(
                unifiedNativeAd -> {
                    // A native ad loaded successfully; once the ad loader has finished loading,
                    // mark the ads as ready so the update task inserts them into the list.
                    // If the activity is already destroyed, destroy this ad instance instead.
                    try {
                        // getActivity() is null once the fragment is detached; the catch lets the ad
                        // still be kept in that case.
                        if (getActivity().isDestroyed()) {
                            unifiedNativeAd.destroy();
                            return;
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                    mNativeAds.add(unifiedNativeAd);
                    // Only a callback arriving after the loader has stopped marks the batch ready,
                    // so a partly loaded batch still counts.
                    if (adLoader.isLoading()) {
                        // The AdLoader is still loading ads.
                        // Expect more adLoaded or onAdFailedToLoad callbacks.
                    } else {
                        // The AdLoader has finished loading ads.
                        adsAddedSuccessfully = true;
                        // reset the nativeLoad to 0
                        loadNativeFailed = 0;
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // A native ad failed to load; if the ad loader has finished and no ads
                        // were loaded, retry a limited number of times, else mark the loaded ones
                        // as ready.
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        // At most two retries, since loadNativeFailed must be under 2, and the
                        // counter grows only when a retry is actually sent with the network
                        // available.
                        if (!adLoader.isLoading() && !adsAddedSuccessfully && mNativeAds.size() <= 0 && loadNativeFailed < 2) {
                            // then Retry again
                            if(Utils.isNetworkAvailable(getActivity())) {
                                loadNativeFailed ++;
                                adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);

                            }
                            adsAddedSuccessfully = false;
                        } else if (!adLoader.isLoading() && mNativeAds.size() > 0) {
                            // The batch has ended after some ads loaded: they are ready too.
                            adsAddedSuccessfully = true;
                        }
                    }
                }).build();
        // Load the Native ads.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    private void insertAdsInSongItems() {
        // Returning on no ads also keeps the division below from dividing by zero.
        if (mNativeAds.size() <= 0) {
            return;
        }
        // The step is songs per ad plus one, counted in the growing list: with 20 songs and 4 ads
        // it is 6, so ads land at 0, 6, 12 and 18 with five songs between each. Since k times the
        // quotient never exceeds the song count, each index stays within the list.
        int indexOffset = (mRecyclerViewItems.size() / mNativeAds.size())+1;

        // spread the ads evenly over the list, starting at the top
        int index = 0;

        for (UnifiedNativeAd ad : mNativeAds) {
            mRecyclerViewItems.add(index, ad);
            index = index + indexOffset;
        }
    }
}
