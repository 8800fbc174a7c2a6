/*
 * Receives broadcasts and ignores them, because onReceive has an empty body.
 */
package com.selvonor.mix_sodani_2020;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {}
}
