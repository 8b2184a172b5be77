/*
 * Keeps one insertion-ordered map of user properties for the application scope, refreshes it from
 * the login Session and logs the result through Timber.
 */
package se.dravavia.tesapp;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.managers.login.Session;

import timber.log.Timber;

/**
 * The user properties that usage events are tagged with, taken from the session.
 */
@ApplicationScope
public class AnalyticsDelegate {

    private final Map<String, String> mUserProperties = new LinkedHashMap<>();

    @Inject
    public AnalyticsDelegate() {
    }

    /**
     * Synchronized so that concurrent updates do not interleave on the shared map. Each call
     * overwrites the same three keys, so the map holds at most three entries.
     */
    public synchronized void updateFromSession(Session session) {
        mUserProperties.put("department", session.getDepartmentName());
        mUserProperties.put("roles", session.getRoles().toString());
        mUserProperties.put("modules", session.getModules().toString());
        Timber.d("Analytics user properties: %s", mUserProperties);
    }
}
