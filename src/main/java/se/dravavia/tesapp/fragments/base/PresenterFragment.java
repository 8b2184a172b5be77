/*
 * Ties a fragment's lifecycle to its presenter. Injection runs on attach, the view is inflated and
 * bound, then the presenter takes the view and initPresenter runs. Resume subscribes (if
 * canSubscribe allows), pause unsubscribes, and destroying the view detaches it. The presenter can
 * therefore rely on a view between onViewCreated and onDestroyView.
 */
package se.dravavia.tesapp.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.mvp.presenters.Presenter;

/**
 * A fragment driven by a presenter. Order: inject on attach, inflate and bindView, takeView, then
 * initPresenter; subscribe on resume; unsubscribe on pause; detachView when the view goes.
 */
public abstract class PresenterFragment<P extends Presenter<V>, V extends se.dravavia.tesapp.mvp.views.View>
        extends BaseFragment<BaseContract> {

    /**
     * Null until inject runs in onAttach.
     */
    @Inject protected P mPresenter;

    protected abstract void inject(FragmentComponent component);

    protected abstract int layoutToInflate();

    protected abstract void bindView(View view, Bundle savedInstanceState);

    protected void initPresenter() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Comes after super.onAttach because that call is what sets mContract.
        inject(mContract.activityComponent().fragmentComponent());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the returned view is attached by the fragment
        // machinery.
        View view = inflater.inflate(layoutToInflate(), container, false);
        bindView(view, savedInstanceState);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unchecked cast: each subclass must itself implement V.
        mPresenter.takeView((V) this);
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // canSubscribe can refuse; SessionFragment refuses without a session and starts the login
        // screen instead.
        if (canSubscribe()) {
            mPresenter.subscribe();
        }
    }

    protected boolean canSubscribe() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, even when subscribe was skipped, so unsubscribe must work without
        // an earlier subscribe.
        mPresenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the presenter's mView is null, which is why presenters check it before
        // updating the view.
        mPresenter.detachView();
    }
}
