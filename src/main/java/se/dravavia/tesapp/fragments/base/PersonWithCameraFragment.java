/*
 * Opens the person's camera stream in LegacyVideoActivity with the values the presenter supplies,
 * or shows an error toast when no stream is available.
 */
package se.dravavia.tesapp.fragments.base;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.LegacyVideoActivity;
import se.dravavia.tesapp.mvp.presenters.PersonWithCameraPresenter;
import se.dravavia.tesapp.mvp.views.PersonWithCameraView;

/**
 * A person screen with the person's camera: the stream opens in LegacyVideoActivity.
 */
public abstract class PersonWithCameraFragment<P extends PersonWithCameraPresenter<V>, V extends PersonWithCameraView>
        extends PersonFragment<P, V> implements PersonWithCameraView {

    @Override
    public void showCameraStream(String url, String mac, String personId, int duration) {
        // The url, camera mac, person id and duration are handed over unchanged from the
        // presenter.
        LegacyVideoActivity.start(getActivity(), url, mac, personId, duration);
    }

    @Override
    public void showCameraUnavailable() {
        error(R.string.camera_unavailable);
    }
}
