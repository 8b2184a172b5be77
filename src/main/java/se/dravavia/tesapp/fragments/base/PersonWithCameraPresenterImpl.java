/*
 * Fetches a camera stream for mPerson. A camera click sends two chained server actions on an io
 * thread: first the camera list, then the stream info for the first connected camera. The result
 * or the error comes back on the main thread as showCameraStream or showCameraUnavailable. The
 * pending request is held in mCameraSub until unsubscribe disposes of it.
 */
package se.dravavia.tesapp.fragments.base;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.mvp.presenters.PersonWithCameraPresenter;
import se.dravavia.tesapp.mvp.views.PersonWithCameraView;
import se.dravavia.tesapp.network.RestDataDownloader;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.actionhandler.actions.GetCameraInfoListAction;
import se.dravavia.tesapp.tesrest.actionhandler.actions.GetStreamInfoAction;
import se.dravavia.tesapp.tesrest.model.actiondata.camera.CameraInfo;

import timber.log.Timber;

/**
 * Presenter of a person screen with a camera. A camera click asks the server for the person's
 * cameras, takes the first connected one and opens its stream.
 */
public abstract class PersonWithCameraPresenterImpl<V extends PersonWithCameraView> extends BasePresenterImpl<V>
        implements PersonWithCameraPresenter<V> {

    protected final Navigator mNavigator;
    protected final DataManager mDataManager;
    protected final CheckPermission mCheckPermission;
    /**
     * Set by subclasses; onCameraClick reads its id, so it must be set before a camera click.
     */
    protected Person mPerson;
    private Disposable mCameraSub;

    public PersonWithCameraPresenterImpl(Navigator navigator, DataManager dataManager,
                                         RestDataDownloader restDataDownloader,
                                         CheckPermission checkPermission) {
        mNavigator = navigator;
        mDataManager = dataManager;
        mCheckPermission = checkPermission;
    }

    /**
     * Needs an attached view, since it calls mView directly.
     */
    protected void personInit(Person person) {
        mView.showPerson(person.getID(), person.getName());
    }

    @Override
    public void onCameraClick() {
        // Read once into finals because the lambdas below use them on other threads.
        final String personId = mPerson.getID();
        final ServerHandler server = TESApp.getRestComponent().getServerHandler();
        final String department = TESApp.staticComponent().session().getDepartmentGuid();
        GetCameraInfoListAction cameras = new GetCameraInfoListAction();
        cameras.setData(personId);
        // Runs on an io thread via subscribeOn; the second request is chained from the camera list
        // result.
        mCameraSub = server.addAction(cameras, department, false)
                .flatMap(list -> {
                    // Cameras are tried in list order, and the first connected one wins; later
                    // cameras are ignored.
                    for (CameraInfo camera : list.getPersonCameras()) {
                        if (camera.getConnected()) {
                            GetStreamInfoAction stream = new GetStreamInfoAction();
                            stream.setData(personId, camera.getMac());
                            // Packs url, mac and timeout into a String array. For example, timeout
                            // 60 becomes "60" and is parsed back to 60 when shown.
                            return server.addAction(stream, department, false)
                                    .map(info -> new String[]{info.getUrl(), camera.getMac(),
                                            String.valueOf(info.getTimeout())});
                        }
                    }
                    // An empty list or no connected camera becomes an error, so it takes the same
                    // path as a failed request.
                    throw new IllegalStateException("No connected camera");
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stream -> {
                    // The answer arrives later, so the view may be detached by then; in that case
                    // the result is dropped.
                    if (mView != null) {
                        mView.showCameraStream(stream[0], stream[1], personId, Integer.parseInt(stream[2]));
                    }
                }, e -> {
                    // Covers a failure of either request and the case of no connected camera:
                    // logged with the person's id, then reported to the view.
                    Timber.w(e, "No camera stream for %s", personId);
                    if (mView != null) mView.showCameraUnavailable();
                });
    }

    @Override
    public void unsubscribe() {
        if (mCameraSub != null) {
            // Disposing drops any pending callback. Setting the field to null turns a second
            // unsubscribe into a no-op.
            mCameraSub.dispose();
            mCameraSub = null;
        }
    }
}
