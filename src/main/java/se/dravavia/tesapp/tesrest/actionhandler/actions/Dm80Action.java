package se.dravavia.tesapp.tesrest.actionhandler.actions;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;

/**
 * Base for actions that wait 3 seconds when several connections exist and 10 seconds when only one
 * does.
 */
abstract public class Dm80Action<T>  extends BaseAction<T> {
    @Override
    protected long getActionTimeoutInSeconds(boolean hasMultipleConnections){
        // Shorter timeout when more than one connection is available
        return hasMultipleConnections ? 3 : 10;
    }
}
