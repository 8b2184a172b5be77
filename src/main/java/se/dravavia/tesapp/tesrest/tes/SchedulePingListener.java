/*
 * Receives the alarm list from a scheduled DM80 ping reply, together with a DM80 uuid.
 */
package se.dravavia.tesapp.tesrest.tes;

import java.util.List;

import se.dravavia.android.network.incoming.posts.AlarmMessage;

public interface SchedulePingListener {
    void gotResponse(List<AlarmMessage> alarms, String dm80Uuid);
}
