package se.dravavia.tesapp.utils;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads NFC intents: a tag id as hex, and a YubiKey OTP from the NDEF URI the key sends.
 */
public final class NFCUtil {

    /** A YubiKey NDEF URI ends in its 44-character modhex OTP, e.g. https://my.yubico.com/yk/#cccc... */
    private static final Pattern OTP_PATTERN = Pattern.compile("^https?://.*[/#?=]([cbdefghijklnrtuv]{44})$");
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private NFCUtil() {
    }

    /**
     * The OTP, or null when the intent carries no YubiKey NDEF message.
     */
    public static String getYubicoData(Intent intent) {
        Parcelable[] raw = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (raw == null) {
            return null;
        }
        for (Parcelable message : raw) {
            for (NdefRecord record : ((NdefMessage) message).getRecords()) {
                Uri uri = record.toUri();
                if (uri != null) {
                    Matcher matcher = OTP_PATTERN.matcher(uri.toString());
                    if (matcher.matches()) {
                        return matcher.group(1);
                    }
                }
            }
        }
        return null;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }
}
