package se.dravavia.tesapp.fragments.base;

/**
 * Receives the NFC tags and YubiKey OTPs that the host activity reads.
 */
public interface NFCListener {

    void onNfcTagScanned(String id);

    /** A YubiKey's OTP, taken as a tag's id unless the screen reads it otherwise. */
    default void onYubicoTagScanned(String otp) {
        onNfcTagScanned(otp);
    }
}
