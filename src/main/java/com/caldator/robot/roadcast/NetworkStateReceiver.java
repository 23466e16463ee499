/*
 * onReceive works out the state from the active network, and if there is no active connection it
 * falls back to the EXTRA_NO_CONNECTIVITY extra. It then tells every listener the current state.
 * connected stays null until a broadcast sets it, and while it is null no listener hears anything.
 * The listeners are held in a set, so adding one twice keeps a single entry but notifies it again.
 */
package com.caldator.robot.roadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells its listeners when the network comes or goes (CONNECTIVITY_CHANGE). A listener added while
 * the state is known hears it at once.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    protected final Set<NetworkStateReceiverListener> listeners = new HashSet<>();
    /**
     * A Boolean so that null can mean not known yet. A broadcast with no active connection and no
     * EXTRA_NO_CONNECTIVITY leaves the last value as it was.
     */
    protected Boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras is ignored; the state and the listeners are left untouched.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = manager == null ? null : manager.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            connected = true;
        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            connected = false;
        }
        // Every listener is told on each broadcast, even when the state has not changed.
        for (NetworkStateReceiverListener listener : listeners) {
            notifyState(listener);
        }
    }

    private void notifyState(NetworkStateReceiverListener listener) {
        if (connected == null || listener == null) {
            return;
        }
        if (connected) {
            listener.networkAvailable();
        } else {
            listener.networkUnavailable();
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
        // A listener added late hears the last known state at once instead of waiting for the next
        // broadcast.
        notifyState(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }
}
