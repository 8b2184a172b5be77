package se.dravavia.tesapp;

import se.dravavia.tesapp.managers.push.AlarmReceiver;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface AlarmDelegator {

    /**
     * Attach a default receiver.
     *
     * @param defaultReceiver to attach
     */
    void attachReceiver(AlarmReceiver defaultReceiver);

}
