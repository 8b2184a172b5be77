/*
 * Presenter for one message, found by id, handling dialog dismissal and attachment download.
 */
package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.mvp.views.MessageView;

public interface MessagePresenter extends Presenter<MessageView> {
    void init(String messageId);

    void onDialogDismissed();

    void onAttachmentDownloadRequested();
}
