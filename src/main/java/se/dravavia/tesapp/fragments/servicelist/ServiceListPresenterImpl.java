/*
 * Lists every Service in the session Realm sorted by Text. On a choice, it writes a new action
 * into the visit chosen in init, then confirms and goes back. The Realm results go to the view as
 * the list itself.
 */
package se.dravavia.tesapp.fragments.servicelist;

import io.realm.RealmList;

import javax.inject.Inject;

import se.dravavia.tesapp.data.models.Action;
import se.dravavia.tesapp.data.models.Service;
import se.dravavia.tesapp.data.models.Visit;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.fragments.base.BasePresenterImpl;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.mvp.presenters.ServiceListPresenter;
import se.dravavia.tesapp.mvp.views.ServiceListView;

/**
 * The department's services; a chosen one becomes a performed extra action of the visit.
 */
public class ServiceListPresenterImpl extends BasePresenterImpl<ServiceListView> implements ServiceListPresenter {

    private final RealmFactory mRealmFactory;
    private final Navigator mNavigator;
    private String mVisitId;

    @Inject
    public ServiceListPresenterImpl(RealmFactory realmFactory, Navigator navigator) {
        mRealmFactory = realmFactory;
        mNavigator = navigator;
    }

    @Override
    public void init(String visitId) {
        mVisitId = visitId;
        mView.showServices(mRealmFactory.getSessionRealm().where(Service.class).sort("Text").findAll());
    }

    @Override
    public void onServiceClick(Service service) {
        // The id and the name are read before the transaction, so the lambda uses plain strings
        // rather than the service object.
        String serviceId = service.getId();
        String name = service.getText();
        mRealmFactory.sessionTransaction(realm -> {
            Visit visit = realm.where(Visit.class).equalTo("ID", mVisitId).findFirst();
            // Without a matching visit, the transaction writes nothing.
            if (visit == null) {
                return;
            }
            // The action is built unmanaged and marked done. It is then copied into the Realm, and
            // the managed copy is appended to the visit's actions.
            Action action = new Action();
            action.setServiceID(serviceId);
            action.setName(name);
            action.setDone(true);
            RealmList<Action> actions = visit.getActions();
            actions.add(realm.copyToRealm(action));
        });
        mView.showServiceAdded();
        mNavigator.goBack();
    }
}
