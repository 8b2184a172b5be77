/*
 * Shows the message list and ends a refresh with a success or a failure.
 */
package se.dravavia.tesapp.mvp.views;

import java.util.List;

import se.dravavia.tesapp.data.models.Message;

public interface MessageListView extends View {
    void showMessages(List<Message> messages);

    void hideRefresh();

    void showRefreshSuccess();

    void showRefreshFailed();
}
