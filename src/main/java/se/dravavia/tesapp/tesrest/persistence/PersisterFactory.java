/*
 * Gives the ActionPersister that holds the actions of one personnel id.
 */
package se.dravavia.tesapp.tesrest.persistence;

public interface PersisterFactory {
    ActionPersister getPersister(String personnelId);
}
