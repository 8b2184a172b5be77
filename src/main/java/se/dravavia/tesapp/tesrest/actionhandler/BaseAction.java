package se.dravavia.tesapp.tesrest.actionhandler;

import android.util.Pair;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.AsyncSubject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.HttpException;

import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.rxjavautils.SkipErrorOperatorUtil;
import se.dravavia.tesapp.tesrest.tes.TesService;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.HasService;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.LoggedIn;

import timber.log.Timber;

/**
 * A specific action, typically associated with one Request from the {@link TesService}.
 *
 * An action can be added to the {@link ActionExecutor} which handles network communication.
 * #{@link #execute(ServerHandler)}
 *
 * The results of the action can be received through {@link BaseAction#asObservable(boolean action)}.
 *
 * All requests will be executed on Schedulers.io().
 */
public abstract class BaseAction<T> {

    /**
     * Random per instance. ActionQueue uses it as the key in the persister.
     */
    String mId = UUID.randomUUID().toString();
    protected String mDepartmentGuid;
    /**
     * AsyncSubject emits only the last value, on completion, and replays it to subscribers who
     * arrive late.
     */
    private AsyncSubject<T> mAsyncSubject = AsyncSubject.create();
    private Disposable mSubscription;
    private final static long RETRY_BACKOFF = 10;

    public abstract Observable<T> createObservable(String token, TesService tesService);

    public List<ConnectionState> getConnections(ServerHandler serverHandler) {
        return serverHandler.getDataForAllConnections();
    }

    /**
     * Executes the action against the {@link ServerHandler}, sets up an Observable that can be
     * subscribed to through {@link #asObservable(boolean action)}.
     */
    public Maybe<T> execute(ServerHandler serverHandler) {
        final List<ConnectionState> connections = getConnections(serverHandler);

        // Dispose any earlier subscription of this action.
        if (mSubscription != null) {
            mSubscription.dispose();
        }

        Observable<T> regularObservable =  Observable.fromIterable(connections)
                .concatMapDelayError(connectionState -> {
                    if (isConnectedAndLoggedIn(connectionState)) {
                        return runActionWithRetryOnServer(((LoggedIn) connectionState).getToken(),
                                ((HasService) connectionState).getTesService(),
                                connections.size()).serialize();
                    } else {
                        // A connection that is not ready fails only its own step, not the whole
                        // action.
                        return Observable.error(new NotConnectedOrNotLoggedInException());
                    }
                })
                .doOnError(error ->
                        Timber.e("Got error: %s when running: %s", error, BaseAction.this))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> mSubscription = disposable);

        // Single-connection actions only take the first result.
        if (isMultiConnectionAction()) {
            // Every connection runs, and the subject keeps the last result.
            regularObservable.subscribe(mAsyncSubject);
        } else {
            // The first success completes the action and later connections are not run. A failing
            // connection falls through to the next one.
            regularObservable.firstElement()
                    .toObservable()
                    .subscribe(mAsyncSubject);
        }

        return mAsyncSubject.singleElement();
    }

    private boolean isConnectedAndLoggedIn(ConnectionState connectionState) {
        return (connectionState instanceof HasService &&
                connectionState instanceof LoggedIn &&
                connectionState.getConnectionToRemoteState() == Connection.ConnectionToRemoteState.CONNECTED);
    }

    private Observable<T> runActionWithRetryOnServer(String token, TesService tesService, int numberOfConnections) {
        // Lets subclasses allow a longer timeout when there are several connections. The base
        // always returns 30 s.
        boolean hasMultipleConnections = numberOfConnections > 1;

        return createObservable(token, tesService)
                .timeout(getActionTimeoutInSeconds(hasMultipleConnections), TimeUnit.SECONDS)
                .retryWhen(attempts ->     // Retry on unhandled errors with a linearly growing backoff.
                        attempts.zipWith(Observable.range(1, getMaxRetries() + 1), (f, r) -> new Pair<>(f, r))
                        .flatMap(pair -> {
                            if (!isHandledError(pair.first) && pair.second <= getMaxRetries()) {
                                return Observable.timer(pair.second * RETRY_BACKOFF, TimeUnit.SECONDS);
                            }
                            return Observable.error(pair.first);    // Stop retrying, proceed to error handling.
                        }));
    }

    /** How long to wait before giving up on finishing the action. */
    protected long getActionTimeoutInSeconds(boolean hasMultipleConnections) { return 30; }

    public String getDepartmentGuid() {
        return mDepartmentGuid;
    }

    public void setDepartmentGuid(String departmentGuid) {
        mDepartmentGuid = departmentGuid;
    }

    private boolean isHandledError(Throwable throwable) {

        if (throwable instanceof HttpException) {
            int statusCode = ((HttpException) throwable).code();

            // These codes are never retried. 403 and 404 are not consumed by ActionExecutor
            // either, so the action ends up marked failed.
            if (statusCode == 400 ||         // Bad request
                    statusCode == 401 ||        // Unauthorized
                    statusCode == 403 ||        // Forbidden
                    statusCode == 404 ||        // Not found
                    statusCode == 409 ||        // Conflict
                    statusCode == 410) {        // Gone
                return true;
            }
        }

        return false;
    }

    /**
     * Default behaviour is to never do a retry.
     * Should be overridden in any subclass expected to retry.
     */
    protected int getMaxRetries() {
        return 0;
    }

    /**
     * @param suppressErrors whether errors should be skipped
     * @return A {@link Maybe} that will receive the results of the action.
     */
    public Maybe<T> asSingle(boolean suppressErrors) {
        return asObservable(suppressErrors).singleElement();
    }

    /**
     * @param suppressErrors whether errors should be skipped
     * @return A {@link Observable<T>} that will receive the results of the action, reusing the
     * emitted data even to multiple observers.
     */
    public Observable<T> asObservable(boolean suppressErrors) {
        if(suppressErrors) {
            return mAsyncSubject.compose(SkipErrorOperatorUtil.skipError());
        } else {
            return mAsyncSubject;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public String getId() {
        return mId;
    }

    /** Default false, only true for actions that run on all connections. */
    public boolean isMultiConnectionAction() {
        return false;
    }

    public static class NotConnectedOrNotLoggedInException extends RuntimeException {
    }
}
