/*
 * Lock command with id 0x15; request and response handling come entirely from BaseCommand.
 */
package se.dravavia.tesapp.managers.bt.lock.commands;

public class EraseLogCommand extends BaseCommand {

    @Override
    public int cmdId() {
        return 0x15;
    }
}
