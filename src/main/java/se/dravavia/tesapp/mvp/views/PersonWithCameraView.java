package se.dravavia.tesapp.mvp.views;

/**
 * A person screen that can also open the person's camera stream.
 */
public interface PersonWithCameraView extends PersonView {

    void showCameraStream(String url, String mac, String personId, int duration);

    void showCameraUnavailable();
}
