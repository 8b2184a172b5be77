package se.dravavia.tesapp.fragments.base;

import se.dravavia.tesapp.mvp.presenters.Presenter;
import se.dravavia.tesapp.mvp.views.View;

/**
 * Presenter that holds its screen's view; subscribing does nothing unless a screen has something to follow.
 */
public abstract class BasePresenterImpl<V extends View> implements Presenter<V> {
    protected V mView;

    @Override
    public void takeView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }
}
