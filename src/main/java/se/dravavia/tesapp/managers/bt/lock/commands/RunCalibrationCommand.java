/*
 * Abstract long-running lock command with id 0x33; concrete subclasses supply the remaining
 * behavior.
 */
package se.dravavia.tesapp.managers.bt.lock.commands;

public abstract class RunCalibrationCommand extends LongRunningCommand {

    @Override
    public int cmdId() {
        return 0x33;
    }
}
