/*
 * Posts and cancels the app's notifications through Android's notification service, with a fixed
 * ID per kind so that a new post replaces the previous one of that kind. On Android O and later
 * the constructor registers three channels: low-importance sticky, default and high-importance.
 * Every post goes through getNotificationBuilder, which picks among those channels. A persistent
 * sticky notification reflects whether the user is signed in, and signing out also clears chat,
 * reminder, missed-visit and message notifications. Chat notifications get per-sender IDs, kept in
 * a map for the life of this instance. They are dropped while the colleague list is shown, or when
 * they come only from the colleague whose chat is open.
 */
package se.dravavia.tesapp.managers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.LoginActivity;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.models.ColleagueInfo;
import se.dravavia.tesapp.data.models.ScheduleVisit;
import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.utils.NavigationUtil;

@ApplicationScope
public class NotificationManager {

    /**
     * The first single sender gets START_CHAT_NOTIFICATION_ID, and later new senders get IDs above
     * SIP_NOTIFICATION_ID, skipping STICKY_NOTIFICATION_ID.
     */
    private static final int GROUP_CHAT_NOTIFICATION_ID = 90;
    private static final int START_CHAT_NOTIFICATION_ID = 91;
    private static final int REMINDER_NOTIFICATION_ID = 92;
    private static final int MISSED_VISIT_ID = 93;
    /**
     * Shared by the unread-message and schedule-updated notifications, so posting either one
     * replaces the other and cancelling either removes both.
     */
    private static final int MESSAGE_NOTIFICATION_ID = 94;
    public static final int ALARM_NOTIFICATION_ID = 95;
    /**
     * Serves both as the ID of the call notification and as the PendingIntent request code of
     * every builder made through the boolean isSip overload. Per-sender chat IDs after the first
     * count up from here.
     */
    private static final int SIP_NOTIFICATION_ID = 96;

    private static final String CHANNEL_ID_STICKY = "channel_01";
    private static final String CHANNEL_ID_DISMISSIBLE = "channel_02";
    private static final String CHANNEL_ID_HIGH_IMPORTANCE = "channel_03";

    /**
     * Maps a sender's personnel code to that sender's chat notification ID, while the null key
     * records that the group ID has been used. Entries are never removed, so a sender keeps the
     * same ID after sign-out, and cancelChatNotification cancels every ID ever handed out.
     */
    private Map<String, Integer> mChatNotificationIdMap = new HashMap<>();

    private android.app.NotificationManager mNotificationManager;
    /**
     * Also the request code of the sticky notification's PendingIntent; per-sender chat IDs skip
     * over it.
     */
    public static final int STICKY_NOTIFICATION_ID = 1338;

    private final Context mContext;
    private DataManager mDataManager;
    private final CheckPermission mCheckPermission;

    /**
     * Starts false, so the sticky notification shows the not-signed-in text until
     * setAuthorized(true) is called.
     */
    private boolean mAuthorized;
    private boolean mIsInColleagueListFragment;
    /**
     * Personnel code of the colleague whose chat is open, or null; a chat notification whose only
     * sender is this colleague is dropped.
     */
    private String mChattingWithPersonId;

    private ShowNotificationCallBack mShowNotificationCallBack;

    @Inject
    public NotificationManager(Context context, DataManager dataManager,
                               android.app.NotificationManager notificationManager,
                               CheckPermission checkPermission) {
        mContext = context;
        mDataManager = dataManager;
        mNotificationManager = notificationManager;
        mCheckPermission = checkPermission;

        // Channels exist only from Android O on. Creating a channel whose ID already exists does
        // not reset the user's settings for it, so running this again on each construction keeps
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String categoryAlarms = context.getResources().getString(R.string.notification_category_alarms);
            String categoryNotification = context.getResources().getString(R.string.notification_category_notifications);
            String categorySticky = context.getResources().getString(R.string.notification_category_sticky);

            NotificationChannel stickyChannel = new NotificationChannel(CHANNEL_ID_STICKY,
                    categorySticky,
                    android.app.NotificationManager.IMPORTANCE_LOW);
            // The sticky notification shows no launcher badge.
            stickyChannel.setShowBadge(false);

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_DISMISSIBLE,
                    categoryNotification,
                    android.app.NotificationManager.IMPORTANCE_DEFAULT);

            NotificationChannel alarmChannel = new NotificationChannel(CHANNEL_ID_HIGH_IMPORTANCE,
                    categoryAlarms,
                    android.app.NotificationManager.IMPORTANCE_HIGH);

            List<NotificationChannel> channelList = new ArrayList<>();
            channelList.add(stickyChannel);
            channelList.add(alarmChannel);
            channelList.add(notificationChannel);
            mNotificationManager.createNotificationChannels(channelList);
        }
    }

    /**
     * Reposts the sticky notification under its fixed ID, so it is replaced in place rather than
     * added.
     */
    public void updateNotification() {
        mNotificationManager.notify(STICKY_NOTIFICATION_ID, buildStickyNotification(
                getNotificationMessage()));
    }

    /**
     * Gives the not-signed-in text while unauthorised and the nothing-new text otherwise.
     */
    private String getNotificationMessage() {
        String notificationMessage = getString(R.string.notification_nothing_new);

        if (!mAuthorized) {
            notificationMessage = getString(R.string.notification_not_signed_in);
        } else {
            mDataManager.isUsable();
        }

        return notificationMessage;
    }

    private String getString(int id) {
        return mContext.getString(id);
    }

    private String getString(int id, Object... formatArgs) {
        return mContext.getString(id, formatArgs);
    }

    /**
     * The quantity is the number of comma-separated names: "Anna,Bo" selects the plural form for
     * 2, and the whole string is passed as the format argument.
     */
    private String getPluralString(int id, String param) {
        return mContext.getResources().getQuantityString(id, param.split(",").length, param);
    }

    /**
     * The sticky text is refreshed, on the DataManager's thread, only when the state actually
     * changes. The cancels run on every call made with false, changed or not, and leave the
     * sticky, alarm and call notifications in place.
     */
    public void setAuthorized(boolean newAuthorized) {
        if (mAuthorized != newAuthorized) {
            mAuthorized = newAuthorized;
            mDataManager.runOnDataManagerThread(this::updateNotification);
        }

        if (!mAuthorized) {
            cancelChatNotification();
            cancelReminderNotification();
            cancelVisitReminderNotification();
            cancelMessageNotification();
        }
    }

    public void cancelMessageNotification() {
        mNotificationManager.cancel(MESSAGE_NOTIFICATION_ID);
    }

    private void cancelVisitReminderNotification() {
        mNotificationManager.cancel(MISSED_VISIT_ID);
    }

    public void cancelReminderNotification() {
        mNotificationManager.cancel(REMINDER_NOTIFICATION_ID);
    }

    /**
     * Builds the same sticky notification that updateNotification posts, but returns it without
     * posting it.
     */
    public Notification createNotification() {
        String notificationMessage = getNotificationMessage();
        return buildStickyNotification(notificationMessage);
    }

    private Notification buildStickyNotification(String notificationMessage) {
        // Tapping the sticky notification starts LoginActivity as a launcher start.
        Intent openAppIntent = new Intent(mContext,
                LoginActivity.class);

        openAppIntent.setAction(Intent.ACTION_MAIN);
        openAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Ongoing and not an alarm, so it gets the sticky channel and uses the sticky ID as its
        // PendingIntent request code.
        Notification.Builder builder = getNotificationBuilder(openAppIntent,
                notificationMessage,
                true,
                false,
                STICKY_NOTIFICATION_ID);
        return builder.build();
    }

    private void cancelChatNotification() {
        // Also cancels the group ID once the map's null entry exists; the map itself is kept.
        for (Integer notificationId : mChatNotificationIdMap.values()) {
            mNotificationManager.cancel(notificationId);
        }
    }

    /**
     * Posted under one ID, so a new reminder replaces any reminder already shown; which activity
     * opens depends on what NavigationUtil chooses for the current permissions.
     */
    public void showReminderNotification(String notificationText) {
        Intent notificationIntent = new Intent(mContext, NavigationUtil.getStartActivityClass(mCheckPermission));
        // CLEAR_TOP together with SINGLE_TOP reuses a running instance of the start activity
        // instead of stacking another one.
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Notification notification = getNotificationBuilder(
                notificationIntent,
                notificationText,
                false,
                false,
                REMINDER_NOTIFICATION_ID)
        .setAutoCancel(true)
        .setPriority(Notification.PRIORITY_HIGH)
        .build();

        mNotificationManager.notify(REMINDER_NOTIFICATION_ID, notification);
    }

    public void showMissedVisitNotification(List<ScheduleVisit> visitIDs, String notificationText) {
        Intent notificationIntent = new Intent(mContext, NavigationUtil.getStartActivityClass(mCheckPermission));
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);

        notificationIntent.putExtra("NOTIFICATION_MISSED_VISIT", true);

        // With one visit its ID is passed, with several visits visit_id is present but null, and
        // with none the extra is absent, so the receiver can tell the three cases apart.
        if (!visitIDs.isEmpty()) {
            String visitID = null;

            if (visitIDs.size() == 1) {
                visitID = visitIDs.get(0).getVisitID();
            }

            notificationIntent.putExtra("visit_id", visitID);
        }

        Notification notification = getNotificationBuilder(
                notificationIntent,
                notificationText,
                false,
                false,
                MISSED_VISIT_ID)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .build();

        mNotificationManager.notify(MISSED_VISIT_ID, notification);
    }

    public void showChatNotification(List<ColleagueInfo> listOfSenders) {
        // The check returns true when the notification is to be dropped. It may also remove the
        // open chat partner from listOfSenders, a change the caller's list sees too.
        if (shouldShowChatNotification(listOfSenders)) {
            return;
        }

        Intent notificationIntent = new Intent(
                mContext,
                NavigationUtil.getStartActivityClass(mCheckPermission));
        notificationIntent.putExtra("NOTIFICATION_NEW_CHAT_MESSAGE", true);
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);

        String chatMessageText;

        // Senders are counted after that removal. One sender puts their personnel code in
        // SENDER_ID_IN_CHAT_NOTIFICATION and several senders put null, while an empty list sends
        // the generic text without that extra.
        if (!listOfSenders.isEmpty()) {
            chatMessageText = getChatMessageText(listOfSenders);
            String personId = null;
            if (listOfSenders.size() == 1) {
                personId = listOfSenders.get(0).getPersonnelCode();
            }
            notificationIntent.putExtra("SENDER_ID_IN_CHAT_NOTIFICATION", personId);
        } else {
            chatMessageText = getString(R.string.chat_notification_text);
        }

        // The ID decides what gets replaced: a repeat from the same single sender replaces that
        // sender's notification, while any multi-sender or empty list replaces the group one.
        int notificationId = getChatNotificationId(listOfSenders);
        Notification notification = getNotificationBuilder(notificationIntent, chatMessageText,
                false, false, notificationId)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build();

        mNotificationManager.notify(notificationId, notification);
    }

    /**
     * Zero or several senders share the group ID, while a single sender gets a stable per-sender
     * ID. The group entry is not counted. Sender A gets 91 and then sender B gets 97, whether or
     * not a group notification was posted first.
     */
    private int getChatNotificationId(List<ColleagueInfo> listOfSenders) {
        int notificationId;
        if (listOfSenders.isEmpty() || listOfSenders.size() > 1) {
            notificationId = GROUP_CHAT_NOTIFICATION_ID;
            // The null key marks that the group ID was handed out, so cancelChatNotification and
            // setChattingWithPersonId(null) can both reach it.
            mChatNotificationIdMap.put(null, GROUP_CHAT_NOTIFICATION_ID);
        } else {
            String senderId = listOfSenders.get(0).getPersonnelCode();
            Integer notificationIdValue = mChatNotificationIdMap.get(senderId);
            if (notificationIdValue != null) {
                notificationId = notificationIdValue;
            } else {
                // Counts the senders already given IDs, leaving out the group entry: with A and B
                // known, a third sender C gets index 2 and so ID 98.
                int senderIndex = mChatNotificationIdMap.size()
                        - (mChatNotificationIdMap.containsKey(null) ? 1 : 0);
                notificationId = senderIndex == 0
                        ? START_CHAT_NOTIFICATION_ID : SIP_NOTIFICATION_ID + senderIndex;
                // Index 1242 would land on 1338, the sticky ID. That ID and every later one move
                // up by one, so 1337 is followed by 1339 and no ID repeats.
                if (notificationId >= STICKY_NOTIFICATION_ID) {
                    notificationId++;
                }
                mChatNotificationIdMap.put(senderId, notificationId);
            }
        }
        return notificationId;
    }

    private String getChatMessageText(List<ColleagueInfo> listOfSenders) {
        String listOfSendersString = "";
        for(int i = 0; i < listOfSenders.size(); i++) {
            ColleagueInfo sender = listOfSenders.get(i);
            // Names are joined by a bare comma with no space, so ["Anna", "Bo"] becomes "Anna,Bo",
            // which getPluralString splits again to count.
            listOfSendersString = listOfSendersString + sender.getName();
            if(i != listOfSenders.size() - 1) {
                listOfSendersString = listOfSendersString + ",";
            }
        }
        return getPluralString(R.plurals.chat_notification_text, listOfSendersString);
    }

    /**
     * Returns true to suppress. While the colleague list is shown, every chat notification is
     * dropped; otherwise only a list left empty once the open chat partner is removed is dropped.
     * In either case the callback, if one is set, is told instead.
     */
    private boolean shouldShowChatNotification(List<ColleagueInfo> listOfSenders) {
        boolean chatPersonInList = false;
        if (mChattingWithPersonId != null) {
            for (int i = 0; i < listOfSenders.size(); i++) {
                ColleagueInfo colleagueInfo = listOfSenders.get(i);
                if (colleagueInfo.getPersonnelCode().equals(mChattingWithPersonId)) {
                    // Only the first matching entry is removed, and it is removed from the
                    // caller's own list.
                    listOfSenders.remove(i);
                    chatPersonInList = true;
                    break;
                }
            }
        }

        if (mIsInColleagueListFragment || (listOfSenders.isEmpty() && chatPersonInList)) {
            if (mShowNotificationCallBack != null) {
                mShowNotificationCallBack.onShow();
            }
            return true;
        }
        return false;
    }

    public Notification.Builder getNotificationBuilder(Intent notificationIntent,
                                                       String contentText,
                                                       boolean ongoing,
                                                       boolean isAlarm,
                                                       int notificationId) {
        // The given text becomes the title, and the second line is always the app name followed by
        // the company name.
        String subTitle = String.format("%s - %s",
                getString(R.string.app_name),
                getString(R.string.company_name));

        Notification.Builder builder = new Notification.Builder(mContext)
                .setOngoing(ongoing)
                .setContentTitle(contentText)
                .setContentText(subTitle)
                .setSmallIcon(R.drawable.ic_notification);

            // Every notification gets this fixed accent colour.
            builder.setColor(Color.argb(255, 237, 27, 44));

        if (!isAlarm) {
            // The notification's id is the request code, so each notification keeps its own
            // PendingIntent; FLAG_CANCEL_CURRENT replaces only the one of the notification it
            // replaces, and the newest extras, such as visit_id, are the ones delivered.
            builder.setContentIntent(PendingIntent.getActivity(
                    mContext,
                    notificationId,
                    notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Ongoing notifications use the low-importance sticky channel, and all other
                // non-alarm ones use the default channel.
                builder.setChannelId(ongoing ? CHANNEL_ID_STICKY : CHANNEL_ID_DISMISSIBLE);
            }
        } else {
            // Alarms and calls get no content intent; their full-screen intent opens the screen
            // directly. UPDATE_CURRENT keeps an existing PendingIntent with the same request code
            // and matching intent, but gives it the new extras.
            builder.setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setFullScreenIntent(PendingIntent.getActivity(mContext, notificationId, notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT), true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL_ID_HIGH_IMPORTANCE);
            }
        }

        return builder;
    }

    /**
     * An incoming call opens its screen full-screen, as an alarm does.
     */
    public Notification.Builder getNotificationBuilder(Intent notificationIntent, String contentText,
                                                       boolean ongoing, boolean isAlarm, boolean isSip) {
        // Alarm and call builders both use SIP_NOTIFICATION_ID as the request code, so their
        // full-screen PendingIntents share one slot whenever their intents otherwise match.
        Notification.Builder builder = getNotificationBuilder(notificationIntent, contentText, ongoing, isAlarm || isSip,
                SIP_NOTIFICATION_ID);
        if (isSip) {
            builder.setCategory(Notification.CATEGORY_CALL);
        }
        return builder;
    }

    /**
     * Posts the given builder under the call ID, replacing any call notification already shown.
     */
    public void sendSipNotification(Notification.Builder builder) {
        mNotificationManager.notify(SIP_NOTIFICATION_ID, builder.build());
    }

    public void cancelSipNotification() {
        mNotificationManager.cancel(SIP_NOTIFICATION_ID);
    }

    public void sendAlarmNotification(Notification.Builder builder) {
        // Looks the system service up again instead of using the injected one, and posts nothing
        // if that lookup returns null.
        android.app.NotificationManager mgr = (android.app.NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if(mgr!=null) {
            mgr.notify(ALARM_NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * Cancels, through the injected service, the notification that sendAlarmNotification posted
     * under the alarm ID.
     */
    public void cancelAlarmNotification() {
        mNotificationManager.cancel(ALARM_NOTIFICATION_ID);
    }

    /**
     * While the flag is true, every chat notification is dropped. Turning it on also removes the
     * group notification, while per-sender notifications stay.
     */
    public void setIsInColleagueListFragment(boolean blockChatNotification) {
        mIsInColleagueListFragment = blockChatNotification;

        if (blockChatNotification) {
            mNotificationManager.cancel(GROUP_CHAT_NOTIFICATION_ID);
        }
    }

    public void setShowNotificationCallBack(ShowNotificationCallBack showNotificationCallBack) {
        mShowNotificationCallBack = showNotificationCallBack;
    }

    public void setChattingWithPersonId(String chattingWithPersonId) {
        // Clears the notification of the sender whose chat is being opened, if that sender was
        // ever given an ID. A null argument matches the group entry, so it clears the group
        // notification instead.
        Integer notificationIdValue = mChatNotificationIdMap.get(chattingWithPersonId);
        if (notificationIdValue != null) {
            mNotificationManager.cancel(notificationIdValue);
        }
        mChattingWithPersonId = chattingWithPersonId;
    }

    public interface ShowNotificationCallBack {
        void onShow();
    }

    public void showMessageNotification(int unreadMessages) {
        Resources res = mContext.getResources();
        // The count both picks the plural form and fills it, so 3 gives the text for three unread
        // messages.
        String notificationText = res.getQuantityString(R.plurals.notification_unread_messages, unreadMessages, unreadMessages);

        Intent notificationIntent = new Intent(mContext, NavigationUtil.getStartActivityClass(mCheckPermission));
        notificationIntent.putExtra("NOTIFICATION_NEW_MESSAGES", true);
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Notification.Builder notificationBuilder = getNotificationBuilder(
                notificationIntent,
                notificationText,
                false,
                false,
                MESSAGE_NOTIFICATION_ID);

        notificationBuilder.setAutoCancel(true);

        // Uses the shared message ID, so it replaces a schedule-updated notification.
        mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Posted under the unread-message ID, so each of the two notifications replaces the other.
     */
    public void showScheduleUpdatedNotification() {
        String notificationText = mContext.getResources().getString(R.string.schedule_updated);

        Intent notificationIntent = new Intent(mContext, NavigationUtil.getStartActivityClass(mCheckPermission));
        notificationIntent.putExtra("NOTIFICATION_SCHEDULE_UPDATED", true);
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Notification.Builder notificationBuilder = getNotificationBuilder(
                notificationIntent,
                notificationText,
                false,
                false,
                MESSAGE_NOTIFICATION_ID);

        notificationBuilder.setAutoCancel(true);

        mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Also removes an unread-message notification, since both share this ID.
     */
    public void hideScheduleUpdatedNotification() {
        mNotificationManager.cancel(MESSAGE_NOTIFICATION_ID);
    }
}
