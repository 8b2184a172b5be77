/*
 * A PersonPresenter whose view is a PersonWithCameraView, adding only a camera click.
 */
package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.mvp.views.PersonWithCameraView;

public interface PersonWithCameraPresenter<V extends PersonWithCameraView> extends PersonPresenter<V> {

    void onCameraClick();
}
