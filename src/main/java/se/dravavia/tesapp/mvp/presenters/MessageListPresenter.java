/*
 * Presenter for a MessageListView that takes refresh requests and the message the user selects.
 */
package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.data.models.Message;
import se.dravavia.tesapp.mvp.views.MessageListView;

public interface MessageListPresenter extends Presenter<MessageListView> {
    void onRefreshRequested();

    void onMessageSelected(Message message);
}
