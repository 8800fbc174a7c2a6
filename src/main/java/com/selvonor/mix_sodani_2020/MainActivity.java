/*
 * Runs the app's main screen: a fullscreen two-tab pager, an interstitial ad, delayed OneSignal
 * setup, a rating prompt and an exit dialog. onStart starts and binds music_service. Once the
 * connection fills mService, a 3-second timer asks the service whether an ad is due and shows one
 * only while the activity is resumed and no review flow is running. A connectivity receiver flags
 * the network coming back, and the next timer tick reloads the ad if none is loaded or loading.
 * onDestroy cancels the timer, drops the receiver and unbinds, stopping the service only when it
 * has flagged itself to stop.
 */
package com.selvonor.mix_sodani_2020;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.onesignal.OneSignal;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    /**
     * Set in onResume and cleared in onPause; gates both interstitials and the Play review flow.
     */
    boolean isActivityVisably = true;
    /**
     * Raised by the receiver only when the network goes from down to up; cleared once a reload
     * starts or an ad is closed.
     */
    boolean networkSatusChanged = false;
    boolean crntNetStatus = false;
    /**
     * Last network state seen, compared with each new broadcast so only real transitions count.
     */
    boolean lstNetStatus = false;
    Timer adTimer;

    /**
     * Null until the first onStart; once it is set, later onStart calls skip binding and starting
     * the service again.
     */
    private Intent playIntent;
    /**
     * Null until onServiceConnected runs; the timer tick and onDestroy check it before use.
     */
    music_service mService;
    boolean mBound = false;
    private TabLayout tabLayout;
    private InterstitialAd mInterstitialAd;

    /**
     * True while the Play review flow is on screen, so the timer shows no interstitial over it.
     */
    private boolean stopAd = false;
    IntentFilter intentFilter;
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    ReviewManager manager;
    ReviewInfo reviewInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initializeAds();

        initializeOnesignal();

        storeSongsSize();

        tab_Initialize();

        rateApp();

        // Records the current state as the baseline before the receiver is registered, so the
        // first broadcast raises the flag only if the network has actually come up since.
        lstNetStatus = isNetworkAvailable(getApplicationContext());
        intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_ACTION);
        registerNetBroadcastReceiver();

    }

    private void initializeOnesignal() {
        // OneSignal is initialised 5000 ms after onCreate, through a handler on the main thread.
        int FIVE_SECONDS = 5000;
        final Handler handler = new Handler();
        final Runnable r = () -> OneSignal.startInit(getApplicationContext())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        handler.postDelayed(r, FIVE_SECONDS);
    }

    private void initializeAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        adTimer = new Timer();
        // The task runs on the Timer's own thread, first after 3000 ms and then every 3000 ms, so
        // its work is posted to the UI thread where the ad and the fields are used.
        adTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(() -> {
                    checkNetworkConnectionChanged();
                    if (mService != null) {
                        // An ad is shown only when the service reports one is due, the screen is
                        // resumed and no review flow is running.
                        if (mService.getShowAds() && isActivityVisably && !stopAd) {
                            showAds();
                        }
                    }
                });
            }
        }, 3000, 3000);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Closing an ad starts the next load at once, which also covers any pending
                // network flag.
                networkSatusChanged = false;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Shows the ad only if one has finished loading. It then resets the service's count_ad and
     * clears its ad flag so later ticks don't show it again, and returns whether an ad was shown.
     */
    public boolean showAds() {
        boolean adIsSet = false;
        if (mInterstitialAd.isLoaded()) {
            mService.count_ad = 0;
            mInterstitialAd.show();
            mService.setShowAds(false);
            adIsSet = true;
        }
        return adIsSet;
    }


    private BroadcastReceiver netBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            crntNetStatus = isNetworkAvailable(c);
            // Only a down-to-up change raises the flag; going offline just updates lstNetStatus.
            if (crntNetStatus != lstNetStatus) {
                if (crntNetStatus) {
                    networkSatusChanged = true;
                }
            }
            lstNetStatus = crntNetStatus;
        }
    };

    private void checkNetworkConnectionChanged() {
        // Skips the reload while an ad is loaded or still loading, leaving the flag set so a later
        // tick can try again.
        if (networkSatusChanged)
            if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                networkSatusChanged = false;
            }
    }

    private void registerNetBroadcastReceiver() {
        // Registers only on API levels above 23; on older ones no broadcast ever raises the flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            registerReceiver(netBroadcastReceiver, intentFilter);
        }
    }

    private void unregisterNetBroadcastReceiver() {
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, which is the case on API 23 and below.
        try {
            unregisterReceiver(netBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void rateApp() {
        RateApp.with(this)
                .setInstallDays(2)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .monitor();
        if (RateApp.with(this).shouldShowRateDialog() && isNetworkAvailable(getApplicationContext())) {
            final Handler handler = new Handler();
            // The rating prompt waits 25 s, needs the network at launch time and is skipped if the
            // screen is gone by then.
            final Runnable r = () -> {
                if (!isDestroyed()) showRateMessage();
            };
            handler.postDelayed(r, 25_000);

        }
    }

    private void showRateMessage() {
        // From Lollipop on, the Play in-app review is requested; older devices go straight to the
        // local dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                // A successful request shows the Play flow and resets RateApp's failure count.
                // Each failure adds one, and once the count passes 3 the local dialog is shown
                // instead.
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    showPlayStoreRateMessage();
                    RateApp.with(this).clearStoreMsgTimes();
                } else {
                    RateApp.with(this).setNotLoadedStoreMsg();
                    if (RateApp.with(this).getNotLoadedStoreMsgTimes() > 3) {
                        showLocalRateMessage();
                    }
                }
            });

        } else {
            showLocalRateMessage();
        }
    }

    private void showPlayStoreRateMessage() {
        // If the screen went to the background before the request finished, the flow is skipped
        // and stopAd is cleared.
        if (isActivityVisably) {
            stopAd = true;
            RateApp.with(getApplication()).setRemindInterval(3).remindMeLater();
            Task<Void> flow = manager.launchReviewFlow(MainActivity.this, reviewInfo);
            // Interstitials resume only after the review flow completes.
            flow.addOnCompleteListener(task -> stopAd = false);
        } else {
            stopAd = false;
        }
    }

    private void showLocalRateMessage() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custm_rating);

        TextView submitBtn = dialog.findViewById(R.id.btn_submit);
        TextView remindMeBtn = dialog.findViewById(R.id.btn_remindMe);
        ImageView exitRate = dialog.findViewById(R.id.Btn_exit_rate);

        submitBtn.setOnClickListener(v -> {
            RateApp.with(getApplication()).setAgreeShowDialog(false);
            try {
                // Opens the Play Store web page, falling back to the market: scheme if no activity
                // handles the https link.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        // Remind me records the reminder, keeps the dialog enabled for later and closes it.
        remindMeBtn.setOnClickListener(v -> {
            RateApp.with(getApplication()).remindMeLater();
            RateApp.with(getApplication()).setAgreeShowDialog(true);
            dialog.cancel();
        });

        exitRate.setOnClickListener(v -> dialog.cancel());

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * On Q and above, the active network counts only if it has a cellular, Wi-Fi or Ethernet
     * transport. Below Q it counts if the active NetworkInfo is connected, and any exception there
     * is logged and treated as offline. A null context or ConnectivityManager gives false.
     */
    public static boolean isNetworkAvailable(final Context context) {

        if (context == null) {
            return false;
        }
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            Log.i("update_statut", "Network is available : FALSE ");
            return false;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            final NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true;
                }

            }
        } else {
            try {
                final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    Log.i("update_statut", "Network is available : true");
                    return true;
                }
            } catch (Exception e) {
                Log.i("update_statut", "" + e.getMessage());
            }
        }

        Log.i("update_statut", "Network is available : FALSE ");
        return false;
    }

    /**
     * Two fragments are added, so tabs 0 and 1 exist. Icons are set after setupWithViewPager
     * because that call builds the tabs from the adapter.
     */
    private void tab_Initialize() {
        tabLayout = findViewById(R.id.tablayout_id);
        ViewPager viewPager = findViewById(R.id.viewpager_id);

        viewPagerAdapter pagerAdapter = new viewPagerAdapter(getSupportFragmentManager());

        pagerAdapter.addFragment(new listFragment(), "");
        pagerAdapter.addFragment(new playFragment(), "");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.getTabAt(0).setIcon(R.drawable.ic_i_library);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_graphic_eq_black_24dp);
        tabLayout.setTabIconTintResource(R.color.bottom_navigation_icon_color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks that would touch the ad and the service after the
        // activity is gone.
        adTimer.cancel();
        unregisterNetBroadcastReceiver();
        if (mService != null) {
            unbindService(connection);
            // Because the service was also started, unbinding leaves it running; it is stopped
            // here only when its service_stop flag is set.
            if (mService.service_stop) {
                stopService(playIntent);
                mService = null;
            }
        }
    }


    private void storeSongsSize() {
        // Stores how many names the songsNames array holds and, if the stored index reads 0, sets
        // it to 1.
        int sgSize = getResources().getStringArray(R.array.songsNames).length;
        index_prf contain_songs_size = new index_prf(MainActivity.this);
        contain_songs_size.setSongSize(sgSize);
        if (contain_songs_size.getIndex("index") == 0) {
            contain_songs_size.setIndex(1);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (playIntent == null) {
            playIntent = new Intent(this, music_service.class);
            // Binding and starting both happen once; starting keeps the service alive after this
            // activity unbinds.
            bindService(playIntent, connection, Context.BIND_AUTO_CREATE);
            startService(playIntent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onResume() {
        super.onResume();
        isActivityVisably = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisably = false;
    }

    /**
     * Index of the selected tab: 0 for the list fragment, 1 for the play fragment.
     */
    public int getTabPosition() {
        return tabLayout.getSelectedTabPosition();
    }


    @Override
    public void onBackPressed() {
        // Back opens an exit dialog instead of closing the activity.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_dialog);
        LinearLayout btn_minimise = dialog.findViewById(R.id.btn_minimise);
        LinearLayout btn_exit = dialog.findViewById(R.id.btn_exit);
        LinearLayout dashboard = dialog.findViewById(R.id.btn_dashboard);
        LinearLayout moreApps = dialog.findViewById(R.id.more_app_btn);
        TextView ads_txt_id = dialog.findViewById(R.id.ads_txt_id);
        ImageView ads_img_id = dialog.findViewById(R.id.ads_img_id);
        // One random ad is picked per dialog, and its text, icon and package name all come from
        // this same entry.
        songs_ads ad = new BackInAds().getAd();

        ads_txt_id.setText(ad.getApp_name());
        ads_img_id.setImageResource(ad.getApp_icon_id());

        btn_minimise.setOnClickListener(v -> {
            // Minimise sends the user to the home screen and leaves the activity and service
            // running.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            dialog.dismiss();
        });

        btn_exit.setOnClickListener(v -> {

            // mService is still null if back is pressed before onServiceConnected.
            if (mService != null) mService.stopService();
            unbindService(connection);
            // The service is stopped, and finishAffinity closes this activity and those below it
            // in the task.
            stopService(playIntent);
            mService = null;
            finishAffinity();
            dialog.dismiss();
            finish();
        });

        dashboard.setOnClickListener(v -> {
            // Opening the dashboard finishes this activity, so onDestroy runs and unbinds the
            // service.
            startActivity(new Intent(MainActivity.this, dashboard.class));
            finish();
        });

        moreApps.setOnClickListener(v -> {
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + ad.getApp_packageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("market://details?id=" + ad.getApp_packageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        //display dialog
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {

            // The binder is cast to music_service.LocalBinder to reach the service object
            // directly.
            music_service.LocalBinder b = (music_service.LocalBinder) binder;
            mService = b.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only mBound is cleared here; mService keeps its last reference.
            mBound = false;
        }
    };

}
