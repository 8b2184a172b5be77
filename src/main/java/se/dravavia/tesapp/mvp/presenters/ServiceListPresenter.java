package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.data.models.Service;
import se.dravavia.tesapp.mvp.views.ServiceListView;

/**
 * Adds a service (action) to an ongoing visit.
 */
public interface ServiceListPresenter extends Presenter<ServiceListView> {
    void init(String visitId);

    void onServiceClick(Service service);
}
