package se.dravavia.tesapp.fragments.base;

/**
 * Receives the NFC tags and YubiKey OTPs that the host activity reads.
 */
public interface NFCListener {

    void onNfcTagScanned(String id);

    void onYubicoTagScanned(String otp);
}
