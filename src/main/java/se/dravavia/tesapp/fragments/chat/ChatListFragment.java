/*
 * Shows the chat with one colleague. On resume it marks that colleague as the current chat
 * partner, asks the server for the history, and watches the stored ChatMessage table. Each change
 * re-queries all messages and keeps those between the user and the colleague. On pause it stops
 * watching and clears the chat partner.
 */
package se.dravavia.tesapp.fragments.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;
import io.realm.Sort;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.data.models.ChatMessage;
import se.dravavia.tesapp.fragments.base.BaseContract;
import se.dravavia.tesapp.fragments.base.BaseFragment;
import se.dravavia.tesapp.utils.CalendarUtil;

/**
 * The chat with one colleague (by personnel code): the stored messages between the two, oldest
 * first, after the colleague's history is fetched from the server. While it shows, no chat
 * notification is posted for that colleague.
 */
public class ChatListFragment extends BaseFragment<BaseContract> {

    /**
     * Arguments key holding the colleague's personnel code, set by newInstance.
     */
    private static final String ARG_PERSONNEL_CODE = "personnel_code";

    private ArrayAdapter<String> mAdapter;

    private Disposable mMessages;

    public static ChatListFragment newInstance(String personnelCode) {
        ChatListFragment fragment = new ChatListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PERSONNEL_CODE, personnelCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String viewName() {
        return "Chat";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code, with no layout file; giving it an id lets Android save and
        // restore its state.
        ListView list = new ListView(getActivity());
        list.setId(R.id.chat_list);
        // Backed by a mutable ArrayList so that clear and addAll can change it.
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(mAdapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        String me = TESApp.staticComponent().session().getPersonnelId();
        String colleague = getArguments().getString(ARG_PERSONNEL_CODE);
        // Stays set until onPause clears it.
        TESApp.staticComponent().notification().setChattingWithPersonId(colleague);
        // Only starts the fetch; the rows update when the fetched messages reach the realm and the
        // watch below fires.
        TESApp.staticComponent().restDataDownloader().getChatsHistory(me, colleague, 0, false);
        // Shown now and again when the fetched history (or a new message) is stored.
        mMessages = TESApp.staticComponent().realmFactory().getSessionRealm().where(ChatMessage.class)
                .findAll().asFlowable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(messages -> showMessages(me, colleague));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the subscription made in onResume, since each resume creates a new one.
        mMessages.dispose();
        TESApp.staticComponent().notification().setChattingWithPersonId(null);
    }

    /**
     * Ignores the changed results it is given and queries every message again, sorted by Sent
     * ascending. With me as P1 and the colleague as P2, a message from P1 to P2 is a sent line,
     * one from P2 to P1 is a received line, and one from P1 to P3 is skipped.
     */
    private void showMessages(String me, String colleague) {
        Realm realm = TESApp.staticComponent().realmFactory().getSessionRealm();
        List<String> lines = new ArrayList<>();
        for (ChatMessage message : realm.where(ChatMessage.class).sort("Sent", Sort.ASCENDING).findAll()) {
            boolean mine = me.equals(message.getFrom()) && colleague.equals(message.getTo());
            if (mine || (colleague.equals(message.getFrom()) && me.equals(message.getTo()))) {
                lines.add(getString(mine ? R.string.chat_line_sent : R.string.chat_line_received,
                        CalendarUtil.getFormatTime(message.getSent()), message.getText()));
            }
        }
        // Replaces all rows at once with the filtered lines.
        mAdapter.clear();
        mAdapter.addAll(lines);
    }
}
