/*
 * Keeps the feature flags of the current login as two enum sets. They are filled from the
 * session's login reply when the object is built and again whenever updateFeatures is called, and
 * the hasFeature overloads read them under the same lock.
 */
package se.dravavia.tesapp.domain;

import java.util.EnumSet;
import java.util.Set;

import javax.inject.Inject;

import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;

/**
 * The DM80 features of the logged in session. Read from the stored session when built, so they
 * are known at a cold start before updateFeatures runs.
 */
@ApplicationScope
public class CheckFeature {

    private final Set<Dm80Feature> mFeatures = EnumSet.noneOf(Dm80Feature.class);
    private final Set<TesFeature> mTesFeatures = EnumSet.noneOf(TesFeature.class);

    @Inject
    public CheckFeature(Session session) {
        updateFeatures(session);
    }

    /**
     * Both sets are emptied first, so a reply without a feature list leaves every flag off. TES
     * flags are read before the DM80 check, so they survive a reply with no dm80 section. Names
     * that match no constant are ignored: Chatting plus an unknown name adds only Chatting.
     */
    public synchronized void updateFeatures(Session session) {
        mFeatures.clear();
        mTesFeatures.clear();
        LoginReceivedData data = session.getLoginReceivedData();
        if (data != null && data.features != null) {
            for (TesFeature feature : TesFeature.values()) {
                if (data.features.contains(feature.name())) {
                    mTesFeatures.add(feature);
                }
            }
        }
        if (data == null || data.dm80 == null || data.dm80.features == null) {
            return;
        }
        for (String name : data.dm80.features) {
            for (Dm80Feature feature : Dm80Feature.values()) {
                if (feature.name().equals(name)) {
                    mFeatures.add(feature);
                }
            }
        }
    }

    public synchronized boolean hasFeature(Dm80Feature feature) {
        return mFeatures.contains(feature);
    }

    public synchronized boolean hasFeature(TesFeature feature) {
        return mTesFeatures.contains(feature);
    }
}
