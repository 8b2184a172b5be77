package se.dravavia.tesapp.network;

import android.app.KeyguardManager;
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

    /**
     * The SIM's own number, or "" when the phone does not tell it (or may not).
     */
    public String getPhoneNumber() {
        try {
            String number = mTelephonyManager.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException noPermission) {
            return "";
        }
    }

    /**
     * The name the user gave the phone, else its model.
     */
    public String getPhoneDeviceName() {
        String name = Settings.Global.getString(mContext.getContentResolver(), Settings.Global.DEVICE_NAME);
        return name == null ? Build.MODEL : name;
    }

    public boolean isPhoneLocked() {
        return ((KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }
}
