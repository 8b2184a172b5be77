/*
 * Shows the inbox as a list with pull-to-refresh. Selection and refreshing are handed to
 * MessageListPresenter, which sends back the message list and the result of each refresh through
 * the view methods below.
 */
package se.dravavia.tesapp.fragments.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.Message;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.SessionFragment;
import se.dravavia.tesapp.mvp.presenters.MessageListPresenter;
import se.dravavia.tesapp.mvp.views.MessageListView;

public class MessageListFragment extends SessionFragment<MessageListPresenter, MessageListView> implements MessageListView {

    private SwipeRefreshLayout mEmptySwipe;
    private SwipeRefreshLayout mSwipeContainer;
    private MessageListAdapter mMessageListAdapter;

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        // There are two refresh layouts. This one is the list's empty view, so pulling still works
        // when there are no messages, and both start the same presenter refresh.
        mEmptySwipe = contentView.findViewById(R.id.empty_swipe);
        mEmptySwipe.setOnRefreshListener(mPresenter::onRefreshRequested);

        ListView listView = contentView.findViewById(R.id.list);
        listView.setEmptyView(mEmptySwipe);
        listView.setAdapter(mMessageListAdapter = new MessageListAdapter(getActivity()));

        // Rows are redrawn after the presenter handles the selection, so styling such as the bold
        // unread text matches each item's current state.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            mPresenter.onMessageSelected(mMessageListAdapter.getItem(position));
            mMessageListAdapter.notifyDataSetChanged();
        });

        mSwipeContainer = contentView.findViewById(R.id.swipe_container);
        mSwipeContainer.setOnRefreshListener(mPresenter::onRefreshRequested);
    }

    @Override
    protected void initPresenter() {
        // The inbox is fetched when it opens, as a pull does.
        mPresenter.onRefreshRequested();
    }

    @Override
    public void showMessages(List<Message> messageList) {
        // The adapter contents are replaced rather than merged, so the list shows exactly the
        // messages given.
        mMessageListAdapter.clear();
        mMessageListAdapter.addAll(messageList);
    }

    @Override
    public void hideRefresh() {
        // Both spinners are stopped because the refresh may have been started from either layout.
        mEmptySwipe.setRefreshing(false);
        mSwipeContainer.setRefreshing(false);
    }

    @Override
    public void showRefreshSuccess() {
        success(R.string.fetch_new_messages_success);
    }

    @Override
    public void showRefreshFailed() {
        error(R.string.fetch_new_messages_fail);
    }

    @Override
    public String viewName() {
        return "Message List";
    }
}
