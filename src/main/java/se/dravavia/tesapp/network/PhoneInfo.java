package se.dravavia.tesapp.network;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import se.dravavia.android.network.outgoing.payload.requests.LoginRequest;

/**
 * Facts about the phone that are sent with a login.
 */
public class PhoneInfo implements LoginRequest.PhoneInfo {

    private final Context mContext;
    private final TelephonyManager mTelephonyManager;

    public PhoneInfo(Context context, TelephonyManager telephonyManager) {
        mContext = context;
        mTelephonyManager = telephonyManager;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * The Android id; the IMEI is not readable by apps since Android 10.
     */
    @Override
    public String getDeviceId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getSimOperatorName() {
        return mTelephonyManager.getSimOperatorName();
    }
}
