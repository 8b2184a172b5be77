/*
 * Receives server-initiated posts that IncomingMessageHandler dispatches, each with the post's
 * message id and the sending client.
 */
package se.dravavia.android.network.incoming;

import se.dravavia.android.network.client.Client;
import se.dravavia.android.network.incoming.posts.AlarmMessage;
import se.dravavia.android.network.incoming.posts.AlarmStatusDto;

public interface PushReceiver {

    void alarmReceived(long messageId, AlarmMessage message, String address, Client client);

    void alarmStatusReceived(long messageId, AlarmStatusDto message, Client client);
}
