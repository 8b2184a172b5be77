package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.mvp.views.View;

/**
 * A screen's presenter. PresenterFragment calls takeView, subscribe, unsubscribe and detachView
 * in that order over the fragment's life.
 */
public interface Presenter<V extends View> {

    void takeView(V view);

    void detachView();

    void subscribe();

    void unsubscribe();
}
