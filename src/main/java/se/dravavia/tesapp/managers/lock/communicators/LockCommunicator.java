package se.dravavia.tesapp.managers.lock.communicators;

import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.managers.lock.LockActionCallback;
import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.LockManager;

/**
 * Opens or locks one door lock of a kind.
 */
public interface LockCommunicator {
    void performLockAction(Person person, LockDevice lockDevice, LockManager.Action action, LockActionCallback callback, LockInfo lockInfo);

    void closeConnection();

    /**
     * Closes the connection; an action still running fails with CONNECTION_FAILED.
     */
    void closeConnectionAndReturnResult();
}
