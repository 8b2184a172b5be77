/*
 * Reads a care recipient's notes from the server and writes each received note into the session
 * realm before passing the list on. New notes are posted through a REST action.
 */
package se.dravavia.tesapp.domain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.network.RestDataDownloader;
import se.dravavia.tesapp.network.RestMapper;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.actionhandler.actions.GetCustomerNotesAction;
import se.dravavia.tesapp.tesrest.model.generaldata.NoteDto;

/**
 * A care recipient's notes: downloaded into the session realm, and written by the user.
 */
public class NotesInteractor {

    private final ServerHandler mServerHandler;
    private final Session mSession;
    private final RealmFactory mRealmFactory;

    @Inject
    public NotesInteractor(ServerHandler serverHandler, Session session, RealmFactory realmFactory) {
        mServerHandler = serverHandler;
        mSession = session;
        mRealmFactory = realmFactory;
    }

    /**
     * Downloads the person's notes and tells, on the main thread, whether there are any.
     */
    public Observable<Boolean> hasNotes(String personId) {
        return download(personId).map(notes -> !notes.isEmpty());
    }

    /**
     * Runs the same download and save but drops the list. It completes once the notes are stored,
     * or fails with the request's error.
     */
    public Completable updateNotes(String personId) {
        return download(personId).ignoreElements();
    }

    /**
     * Completes when the server has stored the note.
     */
    public Observable<?> addNote(String personId, String text) {
        // The department is read once, when addNote is called, and used both in the REST call and
        // as the action's department. Nothing is written locally, so the note reaches the realm
        // only through a later download.
        String department = mSession.getDepartmentGuid();
        Map<String, String> note = new HashMap<>();
        note.put("text", text);
        return mServerHandler.addAction(RestDataDownloader.action((token, tes) -> tes.addNote(token, department, personId, note)),
                department, false);
    }

    private Observable<List<? extends NoteDto>> download(String personId) {
        // Switching to the main thread before doOnNext makes the realm transaction run there. An
        // empty reply still runs an empty transaction.
        return mServerHandler.addAction(new GetCustomerNotesAction(personId), mSession.getDepartmentGuid(), false)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(notes -> mRealmFactory.sessionTransaction(realm -> {
                    for (NoteDto note : notes) {
                        // copyToRealmOrUpdate overwrites a note already stored under the same
                        // primary key, so repeated downloads do not duplicate notes. Notes missing
                        // from a reply stay in the realm.
                        realm.copyToRealmOrUpdate(RestMapper.toRealmObject(note, personId));
                    }
                }));
    }
}
