/*
 * Maintains the app's ongoing status notification. The message reflects whether the user is signed
 * in. Notifications are built in one place, buildNotification, and there are two ways to use them:
 * updateNotification posts one under a fixed id, and createNotification returns one for the caller
 * to show. setAuthorized is the only mutator of state, and it reposts the notification on the
 * DataManager's thread only when the signed-in flag actually changes.
 */
package se.dravavia.tesapp.managers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import androidx.annotation.StringRes;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.LoginActivity;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.di.app.ApplicationScope;

@ApplicationScope
public class StickyNotification {

    /**
     * A fixed id means that each updateNotification replaces the previous notification rather than
     * stacking a new one.
     */
    public static final int NOTIFICATION_ID = 1338;

    private final Context mContext;
    private DataManager mDataManager;
    private NotificationManager mNotificationManager;
    /**
     * Starts false, so until setAuthorized(true) is called the message is the not-signed-in text.
     */
    private boolean mAuthorized;

    @Inject
    public StickyNotification(Context context, DataManager dataManager, NotificationManager notificationManager) {
        mContext = context;
        mDataManager = dataManager;
        mNotificationManager = notificationManager;
    }

    public void updateNotification() {
        mNotificationManager.notify(NOTIFICATION_ID, buildNotification(getNotificationMessage()));
    }

    /**
     * Gives the not-signed-in text while unauthorized, and the nothing-new text once authorized.
     */
    private String getNotificationMessage() {
        String message;
        if (!mAuthorized) {
            message = getString(R.string.notification_not_signed_in);
        } else if (mDataManager.isUsable()) {
            message = getString(R.string.notification_nothing_new);
        } else {
            message = getString(R.string.notification_nothing_new);
        }
        return message;
    }

    private String getString(@StringRes int resId) {
        return mContext.getString(resId);
    }

    private String getString(@StringRes int resId, Object... args) {
        return mContext.getString(resId, args);
    }

    /**
     * A call with the current value does nothing. A real change schedules the repost through
     * runOnDataManagerThread instead of running it on the caller's thread.
     */
    public void setAuthorized(boolean authorized) {
        if (mAuthorized != authorized) {
            mAuthorized = authorized;
            mDataManager.runOnDataManagerThread(this::updateNotification);
        }
    }

    /**
     * Builds the same notification that updateNotification would post, but does not show it.
     */
    public Notification createNotification() {
        return buildNotification(getNotificationMessage());
    }

    private Notification buildNotification(String message) {
        // The action and category match a launcher tap, so tapping the notification opens
        // LoginActivity as if the user had started the app.
        final Intent notificationIntent = new Intent(mContext, LoginActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        final String subTitle = String.format("%s - %s",
                getString(R.string.app_name),
                getString(R.string.company_name));

        // setOngoing makes the notification persistent, so the user cannot swipe it away.
        Notification.Builder notificationBuilder = new Notification.Builder(mContext)
                .setOngoing(true)
                .setContentTitle(message)
                .setContentText(subTitle)
                .setContentIntent(PendingIntent.getActivity(mContext, 0, notificationIntent,
                        Intent.FLAG_ACTIVITY_NEW_TASK))
                .setSmallIcon(R.drawable.ic_notification);

        // Notification.Builder.setColor exists only from API 21, so older devices skip the accent
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(Color.argb(0xFF, 0xED, 0x1B, 0x2C));
        }

        return notificationBuilder.build();
    }
}
