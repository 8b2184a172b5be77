package se.dravavia.tesapp.managers.bt.lock;

/**
 * Progress of a long lock command, 0 to 1000.
 */
public interface ProgressObserver {
    void onProgressChanged(int progress);
}
