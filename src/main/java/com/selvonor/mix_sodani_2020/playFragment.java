/*
 * Shows the now-playing controls and drives them through music_service, which onStart binds
 * through the application context. Each button runs its service call and then refresh, which
 * rewrites the title, the play/pause label and the favourite button from the service's state. A
 * handler task repeats refresh from onCreateView until onDestroyView. Until onServiceConnected
 * sets mBound, clicks and refreshes do nothing, and the binding lasts until onDestroy.
 */
package com.selvonor.mix_sodani_2020;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The now-playing tab: the playing song's title, play/pause, next, previous and the favourite
 * button, refreshed from music_service twice a second.
 */
public class playFragment extends Fragment {

    private music_service mService;
    private boolean mBound = false;
    private Intent playIntent;

    private TextView titleTxt;
    private Button playBtn;
    private Button favBtn;

    private Handler mHandler = new Handler();
    private Runnable mUpdateTask = new Runnable() {
        public void run() {
            refresh();
            // Reposts itself, so it keeps running until onDestroyView removes it; ticks before the
            // connection are no-ops because refresh returns while unbound.
            mHandler.postDelayed(this, 500);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play, container, false);
        titleTxt = view.findViewById(R.id.playTitle);
        playBtn = view.findViewById(R.id.btn_play);
        favBtn = view.findViewById(R.id.btn_fav);

        // The lambdas read mService at click time, so they use the service the connection sets
        // later.
        onClick(view.findViewById(R.id.btn_previous), () -> mService.playPrevious());
        onClick(playBtn, () -> mService.playPause());
        onClick(view.findViewById(R.id.btn_next), () -> mService.playNext());
        onClick(favBtn, () -> mService.toggleFav());

        mHandler.post(mUpdateTask);
        return view;
    }

    // The buttons do nothing until the service is bound.
    private void onClick(View button, Runnable action) {
        button.setOnClickListener(v -> {
            if (mBound) {
                action.run();
                // Refreshes at once so the labels change without waiting up to 500 ms for the next
                // tick.
                refresh();
            }
        });
    }

    private void refresh() {
        if (!mBound) {
            return;
        }
        String title = mService.getSongTitle();
        titleTxt.setText(title == null ? getString(R.string.nothing_playing) : title);
        playBtn.setText(mService.isPlaying() ? R.string.pause : R.string.play);
        // Nothing to mark before a song is loaded.
        favBtn.setEnabled(title != null);
        // isFav is false while no song is loaded, so the disabled button shows the add label.
        favBtn.setText(mService.isFav() ? R.string.remove_favourite : R.string.add_favourite);
    }

    @Override
    public void onStart() {
        super.onStart();
        // playIntent marks that this fragment has bound: binding happens once per instance
        // although onStart runs on each return to the foreground, and onDestroy unbinds only when
        // it is set.
        if (playIntent == null) {
            playIntent = new Intent(getContext(), music_service.class);
            // BIND_AUTO_CREATE creates the service if it is not running; binding through the
            // application context ties it to the app rather than the activity.
            getContext().getApplicationContext().bindService(playIntent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = ((music_service.LocalBinder) service).getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // mService keeps the old reference, but with mBound false the clicks and refresh
            // ignore it.
            mBound = false;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // refresh writes into views that are gone after this, so the repeating task must stop
        // here; a later onCreateView posts it again.
        mHandler.removeCallbacks(mUpdateTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playIntent != null) {
            // Unbinding must use the same application context and connection object that
            // bindService received.
            getContext().getApplicationContext().unbindService(connection);
        }
    }
}
