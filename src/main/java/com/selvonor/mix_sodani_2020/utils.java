package com.selvonor.mix_sodani_2020;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class utils {

    /** Shows a toast for the given number of milliseconds; without a context there is nothing to show on. */
    public void showToast(Context context, String message, int durationMs) {
        if (context == null) {
            return;
        }
        // A toast always starts with LENGTH_SHORT, about 2 s. The delayed cancel can cut it
        // shorter but cannot make it longer.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
        // The Handler uses the calling thread's looper, so this must be called from a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(toast::cancel, durationMs);
    }

    public boolean isNetworkAvailable(Context context) {
        return MainActivity.isNetworkAvailable(context);
    }
}
