package se.dravavia.tesapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Reads the state of the phone's active network, mobile data and WiFi for the network info report.
 */
public class NetworkHelper {
    private final ConnectivityManager mConnectivityManager;
    private final TelephonyManager mTelephonyManager;
    private final WifiManager mWifiManager;

    public NetworkHelper(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public NetworkInfo getActiveNetworkInfo() {
        return mConnectivityManager.getActiveNetworkInfo();
    }

    public String getOperatorName() {
        return mTelephonyManager.getNetworkOperatorName();
    }

    /**
     * One of TelephonyManager's DATA_ACTIVITY_* values.
     */
    public int getMobileDataActivity() {
        return mTelephonyManager.getDataActivity();
    }

    /**
     * One of TelephonyManager's DATA_* connection states.
     */
    public int getMobileDataState() {
        return mTelephonyManager.getDataState();
    }

    /**
     * The GSM signal strength (0-31, 99 when unknown); 99 also when the phone reports none.
     */
    public int getMobileSignalStrength() {
        SignalStrength signalStrength = mTelephonyManager.getSignalStrength();
        return signalStrength == null ? 99 : signalStrength.getGsmSignalStrength();
    }

    public String getWiFiSSID() {
        return mWifiManager.getConnectionInfo().getSSID();
    }

    public int getWiFiSignalStrength() {
        return mWifiManager.getConnectionInfo().getRssi();
    }
}
