package se.dravavia.tesapp.fragments.visit;

/**
 * Told when a recorded relay has been sent, so the relay list can be shown again.
 */
public interface RelayListener {
    void showRelay();
}
