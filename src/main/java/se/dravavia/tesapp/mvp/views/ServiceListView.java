/*
 * Shows the services to choose from and confirms that one was added.
 */
package se.dravavia.tesapp.mvp.views;

import java.util.List;

import se.dravavia.tesapp.data.models.Service;

public interface ServiceListView extends View {
    void showServices(List<Service> services);

    void showServiceAdded();
}
