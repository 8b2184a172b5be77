/*
 * Lets callers get the REST service from any state that has one.
 */
package se.dravavia.tesapp.tesrest.tes.connection.connectionstate;

import se.dravavia.tesapp.tesrest.tes.TesService;

public interface HasService {
    TesService getTesService();
}
