package se.dravavia.tesapp.activities.delegates;

import javax.inject.Inject;

import se.dravavia.tesapp.managers.navigator.Navigator;

import timber.log.Timber;

/**
 * Opens a visit from a timeline.
 */
public class VisitNavigationDelegate {

    private final Navigator mNavigator;

    @Inject
    public VisitNavigationDelegate(Navigator navigator) {
        mNavigator = navigator;
    }

    /**
     * The visit screen takes the visit id; whether the visit is finished and how it was
     * verified are read from the visit itself.
     */
    public void showVisit(String visitId, boolean isFinishedVisit, String finishVerificationMethod) {
        Timber.i("Show visit %s (finished %s, verification %s)", visitId, isFinishedVisit, finishVerificationMethod);
        mNavigator.navigateToEditVisit(visitId);
    }
}
