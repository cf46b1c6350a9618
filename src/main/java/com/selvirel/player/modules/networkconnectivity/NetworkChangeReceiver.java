/*
 * On each connectivity broadcast, reads the active network and shows a short internet_disconnect
 * toast when there is none or it is not connected; nothing is shown while a connection is up.
 */
package com.selvirel.player.modules.networkconnectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvirel.player.R;

import app.util.toast.ToastDuration;
import app.util.toast.ToastUtil;

/**
 * BaseActivity registers it for each screen: when the connection is lost, it says so.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no network, so the toast is shown.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            ToastUtil.Companion.showTextRes(context, R.string.internet_disconnect, ToastDuration.SHORT);
        }
    }
}
