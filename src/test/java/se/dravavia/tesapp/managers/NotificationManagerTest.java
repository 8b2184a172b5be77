/*
 * Shows a reminder and then chat notifications from two different senders through the app's
 * NotificationManager. It then reads back every notification held by Robolectric's shadow of the
 * system notification service. Each notification's text and title are joined into one string, and
 * each expected phrase must appear in exactly one of them, so a notification that replaced
 * another, or one posted twice, fails its count.
 */
package se.dravavia.tesapp.managers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.data.models.ColleagueInfo;

/** Job 8: each notification stands on its own, so a chat from a second sender takes no other's place. */
@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest {

    @Test
    public void aChatFromASecondSenderLeavesTheReminderAndTheFirstSendersChat() {
        // Takes the manager from the application's component, so it posts through the same system
        // service that the shadow reads below.
        NotificationManager notifications = TESApp.staticComponent().notification();
        notifications.showReminderNotification("Dags att avsluta närvaron");
        notifications.showChatNotification(senders("p-200", "Bo Lind"));
        notifications.showChatNotification(senders("p-300", "Cecilia Ahl"));

        // Text and title are joined because the reminder phrase and a sender's name may sit in
        // either field. A missing field shows up as the word null, which does not affect the
        // contains checks.
        List<String> shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class))
                .getAllNotifications().stream()
                .map(n -> n.extras.getCharSequence(Notification.EXTRA_TEXT) + " " + n.extras.getCharSequence(Notification.EXTRA_TITLE))
                .collect(Collectors.toList());
        // The whole list is used as the failure message, so a wrong count shows what was actually
        // posted.
        assertEquals(shown.toString(), 1, shown.stream().filter(s -> s.contains("Dags att avsluta närvaron")).count());
        assertEquals(shown.toString(), 1, shown.stream().filter(s -> s.contains("Bo Lind")).count());
        assertEquals(shown.toString(), 1, shown.stream().filter(s -> s.contains("Cecilia Ahl")).count());
    }

    /**
     * Wraps one sender in a list, the form showChatNotification takes; each call uses a different
     * personnel code so the two senders stay distinct.
     */
    private static List<ColleagueInfo> senders(String personnelCode, String name) {
        ColleagueInfo sender = new ColleagueInfo();
        sender.setPersonnelCode(personnelCode);
        sender.setName(name);
        List<ColleagueInfo> senders = new ArrayList<>();
        senders.add(sender);
        return senders;
    }
}
