/*
 * Binds timeline rows for a RecyclerView: visits and activities use one layout, and workshift and
 * schedule start and stop markers use another. getItemViewType sorts each entry into one of the
 * two view types. onCreateViewHolder inflates the matching layout, and ViewHolder looks up only
 * that layout's views. onBindViewHolder sends each entry through updateView to the visit/activity
 * binder or the schedule binder. Binding reads shared state: the start date, the schedule update
 * time, session and settings flags, and the fragment's approve mode and selection. setFragment
 * must be called before visits are bound, and clear/addAll do not notify the RecyclerView
 * themselves.
 */
package se.dravavia.tesapp.fragments.main.timeline;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.utils.CalendarUtil;
import se.dravavia.tesapp.views.models.TimelineEntry;
import se.dravavia.tesapp.views.models.TimelineEntry.Type;

/**
 * Every bind resets each view it touches, either showing or hiding it, because holders are
 * recycled and would otherwise keep the state of an earlier entry.
 */
public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.ViewHolder> {

    /**
     * These two values are the only view types the adapter inflates. Any other entry type maps to
     * -1.
     */
    private static final int VISIT_VIEW_TYPE = 0;
    private static final int SCHEDULE_VIEW_TYPE = 1;

    private final Context mContext;

    public interface EntryClickListener {
        void onEntryClick(TimelineEntry entry);
    }

    private TimelineFragment mTimelineFragment;

    private EntryClickListener mListener;

    private Date mStart;

    /**
     * Kept in display order, because a visit's day header and travel time are worked out from the
     * entry just before it.
     */
    private final ArrayList<TimelineEntry> mEntries = new ArrayList<>();

    private final ApplicationSettings mApplicationSettings;
    private final Session mSession;

    /**
     * Formats only the clock part of the schedule update time as 24-hour hours and minutes, for
     * example 14:05. It is one static instance shared by every adapter.
     */
    private static final SimpleDateFormat timeOnly = new SimpleDateFormat("HH:mm", Locale.US);

    /**
     * When null, schedule start rows hide the "updated at" line.
     */
    private Date mScheduleUpdateTime;

    /**
     * Settings and session come from the application's static component, so they must already
     * exist when the adapter is built.
     */
    public TimelineAdapter(Context context) {
        mContext = context;
        mApplicationSettings = TESApp.staticComponent().applicationSettings();
        mSession = TESApp.staticComponent().session();
    }

    public void setOnEntryClickListener(EntryClickListener entryClickListener) {
        mListener = entryClickListener;
    }

    public void setScheduleUpdateTime(Date timestamp) {
        mScheduleUpdateTime = timestamp;
    }

    /**
     * Visits and activities get the full row. Every other type falls through to the schedule
     * marker binder.
     */
    private void updateView(TimelineEntry entry, ViewHolder holder, int position) {
        switch (entry.type) {
            case Visit:
            case Activity:
                updateTimelineEntry(entry, holder, position);
                break;
            default:
                updateScheduleRelatedView(entry, holder);
        }
    }

    /**
     * Handles start and stop markers of both workshifts and schedules. Start types show the top
     * timeline segment, and stop or unknown types show the bottom one.
     */
    private void updateScheduleRelatedView(TimelineEntry entry, ViewHolder holder) {
        // Reset first, since only workshift-start rows are bold and a recycled holder may still be
        // bold.
        holder.startTime.setTypeface(null, Typeface.NORMAL);
        switch (entry.type) {
            case WorkShiftStart:
            case ScheduleStart:
                holder.timeLineStart.setVisibility(View.VISIBLE);//mark start visit
                holder.timeLineStop.setVisibility(View.GONE);
                if (entry.type == Type.WorkShiftStart) {
                    holder.startTime.setTypeface(null, Typeface.BOLD);
                    holder.startTime.setText(getContext().getString(R.string.workshift_start, getClockTime(entry.startTime, entry.sortingDate)));
                    holder.updatedAtText.setVisibility(View.GONE);
                } else {
                    holder.startTime.setText(getContext().getString(R.string.starts_with_time, getClockTime(entry.startTime, entry.sortingDate)));
                    if (mScheduleUpdateTime != null) {
                        holder.updatedAtText.setVisibility(View.VISIBLE);
                        holder.updatedAtText.setText(getContext().getString(R.string.updated_at_time, timeOnly.format(mScheduleUpdateTime)));
                    } else
                        holder.updatedAtText.setVisibility(View.GONE);
                }
                break;
            case WorkShiftStop:
            case ScheduleStop:
            default:
                holder.timeLineStart.setVisibility(View.GONE);//hide view
                holder.timeLineStop.setVisibility(View.VISIBLE);//show end line
                holder.updatedAtText.setVisibility(View.GONE);
                if (entry.type == Type.WorkShiftStop) {
                    holder.startTime.setText(getContext().getString(R.string.workshift_stop, getClockTime(entry.startTime, entry.sortingDate)));
                } else {
                    holder.startTime.setText(getContext().getString(R.string.ends_with_time, getClockTime(entry.startTime, entry.sortingDate)));
                }
                break;
        }
        // Marker rows have no detail to open, so touch feedback is turned off on every bind.
        holder.itemView.setClickable(false);//disabled any click feedback
    }

    /**
     * Prefixes the entry's time text with the day and date of its sorting date, so a marker shows
     * both.
     */
    private String getClockTime(String timeString, Date date) {
        return CalendarUtil.getDayAndDate(date, mContext) + " " + timeString;
    }

    /**
     * Shows the day header above a row, using the entry's own sorting date.
     */
    private void setDay(TimelineEntry entry, ViewHolder holder) {
        holder.newDay.setVisibility(View.VISIBLE);
        holder.newDay.setText(CalendarUtil.getDayAndDate(entry.sortingDate, mContext));
    }

    /**
     * Fills a visit or activity row. The day header and travel time depend on the previous entry,
     * or on mStart for the first row. After that come the start text, title, department, duration,
     * status, key info, fading, double staffing, subtitle and colours.
     */
    private void updateTimelineEntry(TimelineEntry entry, ViewHolder holder, int position) {
        holder.entry = entry;

        // Hidden by default. They are shown again only by the branches below.
        holder.newDay.setVisibility(View.GONE);
        holder.approveCheckbox.setVisibility(View.GONE);

        // Any row after the first gets a header only when its day differs from the previous
        // entry's day.
        if (position > 0) {
            TimelineEntry previousEntry = getItem(position - 1);

            // Check if a header should be displayed between previous entry and this entry
            if (!CalendarUtil.isSameDay(previousEntry.sortingDate, entry.sortingDate))
                setDay(entry, holder);

            // Travel time comes from the previous entry's getTravelTime for this entry. The text
            // is set only when the session allows it, but the view and its travel icon stay
            // visible either way.
            holder.travelTime.setVisibility(View.VISIBLE);
            showTravelMode(entry, holder);
            if (mSession.showTravelTime())
                holder.travelTime.setText(getTravelTime(previousEntry.getTravelTime(entry)));

        } else {
            // The first row always starts a day, so it always gets a header.
            setDay(entry, holder);
            // With no start date there is no earlier point to measure from, so the first row's
            // travel time is hidden. Otherwise it is the minutes between mStart and the entry's
            // sorting date.
            if (mStart != null) {
                holder.travelTime.setVisibility(View.VISIBLE);
                showTravelMode(entry, holder);
                if (mSession.showTravelTime())
                    holder.travelTime.setText(getTravelTime(CalendarUtil.minutesBetween(mStart, entry.sortingDate)));
            } else
                holder.travelTime.setVisibility(View.GONE);
        }

        // createStartTime may also change the start text's visibility, so it needs the holder as
        // well as the entry.
        holder.startTime.setText(createStartTime(entry, holder));

        holder.title.setText(entry.title);

        showDepartment(entry, holder);

        showDuration(entry, holder);

        if (entry.type == Type.Visit) {
            showTemporaryNoteIcon(entry, holder);
            showStatusIconOrCheckbox(entry, holder);
        } else {
            // Activity
            setStatusIcon(entry, holder);
        }

        // showKeyInfo both fills the key info view and reports whether anything was shown. The
        // divider follows that result, and both views are hidden when there is no key info.
        if (entry.keyInfo != null && entry.keyInfo.showKeyInfo(getContext(), holder.keyInfo))
            holder.keyDivider.setVisibility(View.VISIBLE);
        else {
            holder.keyDivider.setVisibility(View.GONE);
            holder.keyInfo.setVisibility(View.GONE);
        }

        // Finished entries are dimmed to half opacity, and all others are fully opaque.
        if (entry.isDone) {
            holder.background.setAlpha(0.5f);
        } else {
            holder.background.setAlpha(1.0f);
        }

        if (!entry.isDoubleStaffing) {
            holder.doubleStaffing.setVisibility(View.GONE);
        } else {
            holder.doubleStaffing.setVisibility(View.VISIBLE);
            holder.doubleStaffing.setImageResource(entry.isDoubleStaffingMain ?
                    R.drawable.ic_group_of_two_users :
                    R.drawable.ic_group_of_two_users_mirrored);
        }

        // Visible by default. Each branch below hides the subtitle again when the entry has none.
        holder.subtitle.setVisibility(View.VISIBLE);
        holder.exception.setVisibility(View.GONE);

        // Activities use -1 for both text colours, which as an ARGB int is opaque white, and they
        // use their own selector background.
        if (entry.type == Type.Activity) {
            if (TextUtils.isEmpty(entry.subTitle))
                holder.subtitle.setVisibility(View.GONE);
            holder.subtitle.setText(entry.subTitle);

            setupColors(-1, -1, holder, ContextCompat.getDrawable(getContext(), R.drawable.selector_timeline_activity));
        } else {
            if (TextUtils.isEmpty(entry.subTitle))
                holder.subtitle.setVisibility(View.GONE);
            else
                holder.subtitle.setText(entry.subTitle);
            if (entry.hasException)
                holder.exception.setVisibility(View.VISIBLE);

            // Visits use the timeline colours and the white rounded background. Only visits can
            // show the exception reason.
            setupColors(ContextCompat.getColor(getContext(), R.color.timeline_primary),
                    ContextCompat.getColor(getContext(), R.color.timeline_secondary), holder,
                    ContextCompat.getDrawable(getContext(), R.drawable.rounded_corner_white_bg_pressed));
        }
    }

    private Context getContext() {
        return mContext;
    }

    private void showDepartment(TimelineEntry entry, ViewHolder holder) {
        if (entry.type == Type.Visit) {
            if (!TextUtils.isEmpty(entry.department)) {
                holder.department.setVisibility(View.VISIBLE);
                holder.department.setText(entry.department);
            } else {
                holder.department.setVisibility(View.GONE);
            }
        } else
            holder.department.setVisibility(View.GONE);
    }

    /**
     * Returns -1 for an unknown view type, which would make inflation in onCreateViewHolder fail.
     */
    protected int getLayoutResourceForViewType(int viewType) {
        switch (viewType) {
            case SCHEDULE_VIEW_TYPE:
                return R.layout.list_item_timeline_workshift;
            case VISIT_VIEW_TYPE:
                return R.layout.list_item_timeline;
            default:
                return -1;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is passed on, so the holder looks up only the views that exist in the
        // inflated layout.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(getLayoutResourceForViewType(viewType), parent, false);
        return new ViewHolder(listItem, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        updateView(mEntries.get(position), holder, position);
    }

    /**
     * Groups entry types into the two layouts: visits and activities share one, and all four
     * marker types share the other.
     */
    @Override
    public int getItemViewType(int position) {
        Type type = getItem(position).type;

        switch (type) {
            case Visit:
            case Activity:
                return VISIT_VIEW_TYPE;
            case WorkShiftStart:
            case WorkShiftStop:
            case ScheduleStart:
            case ScheduleStop:
                return SCHEDULE_VIEW_TYPE;
            default:
                return -1;
        }
    }

    @Override
    public int getItemCount() {
        return mEntries.size();
    }

    /**
     * Splits minutes into hours and remaining minutes, with the unit labels taken from string
     * resources. For example, 135 gives "2 h 15 min" and 120 gives "2 h " with a trailing space. 0
     * gives "0 min", and -5 also gives "0 min" through the Math.max clamp.
     */
    private String getTravelTime(int minutes) {
        int hours = minutes / 60;
        int min = minutes % 60;
        StringBuilder builder = new StringBuilder();

        if (hours > 0) {
            builder.append(hours);
            builder.append(" ");
            builder.append(getContext().getString(R.string.abbr_hour));
            builder.append(" ");
        }

        // The minutes part is written when there are leftover minutes, or when there are no whole
        // hours, so a value under an hour is never empty.
        if (min > 0 || hours == 0) {
            builder.append(Math.max(0, min));
            builder.append(" ");
            builder.append(getContext().getString(R.string.abbr_minutes));
        }

        return builder.toString();
    }

    /**
     * Duration is shown when it is positive and the session allows planned visit time. It is
     * always shown for done entries.
     */
    private void showDuration(TimelineEntry entry, ViewHolder holder) {
        if ((entry.durationMinutes > 0 && mSession.showPlannedVisitTime()) || entry.isDone) {
            holder.duration.setVisibility(View.VISIBLE);
            holder.durationDescriptor.setVisibility(View.VISIBLE);
            holder.duration.setText(getDuration(entry));
            holder.durationDescriptor.setText(getDurationDescriptor(entry.durationMinutes));
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so rows with and without a
            // duration stay aligned.
            holder.duration.setVisibility(View.INVISIBLE);
            holder.durationDescriptor.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Started entries use the "started" format. Otherwise the "start" format is used when settings
     * show visit times. In the remaining case the result is an empty string and the start text
     * view is made visible.
     */
    private String createStartTime(TimelineEntry entry, ViewHolder holder) {
        if (entry.isStarted && (!mApplicationSettings.getShowVisitTime() || mApplicationSettings.getShowVisitTime())) {
            return String.format(getContext().getString(R.string.timeline_started), entry.startTime);
        } else if (mApplicationSettings.getShowVisitTime()) {
            return String.format(getContext().getString(R.string.timeline_start), entry.startTime);
        } else {
            holder.startTime.setVisibility(View.VISIBLE);
            return String.format("", "");
        }
    }

    /**
     * Reads the approve mode from the fragment, so setFragment must have been called. While
     * approving or signing, done entries that are neither approved nor attested swap their status
     * and note icons for a checkbox. Every other entry keeps its status icon.
     */
    private void showStatusIconOrCheckbox(TimelineEntry entry, ViewHolder holder) {
        switch (mTimelineFragment.getApproveMode()) {
            case APPROVAL_ONGOING:
                removeTemporaryNoteIcon(holder);
            case SIGNING_ONGOING:
                removeTemporaryNoteIcon(holder);
                if (entry.isDone &&
                        !entry.approved &&
                        !entry.attested) {

                    holder.status.setVisibility(View.GONE);
                    holder.note.setVisibility(View.GONE);
                    holder.approveCheckbox.setVisibility(View.VISIBLE);
                    // The checked state comes from the fragment's selection, not from the view.
                    // Because of this, recycled checkboxes match the current selection.
                    holder.approveCheckbox.setChecked(mTimelineFragment.isSelectedId((holder.entry.ID)));

                } else {
                    holder.approveCheckbox.setVisibility(View.GONE);
                    setStatusIcon(entry, holder);
                }
                break;
            default:
                holder.approveCheckbox.setVisibility(View.GONE);
                setStatusIcon(entry, holder);
                break;
        }
    }

    /**
     * Picks one icon by priority: attested, then approved, skipped, done, planned and started.
     * With none of these, the icon is hidden. The first four states also hide the note icon. Done
     * and started use alternative icons for activities.
     */
    private void setStatusIcon(TimelineEntry entry, ViewHolder holder) {
        holder.status.setVisibility(View.VISIBLE);
        if (entry.attested) {
            removeTemporaryNoteIcon(holder);
            holder.status.setImageResource(R.drawable.ic_list_attested);
        } else if (entry.approved) {
            removeTemporaryNoteIcon(holder);
            holder.status.setImageResource(R.drawable.ic_list_approved);
        } else if (entry.skipped) {
            removeTemporaryNoteIcon(holder);
            holder.status.setImageResource(R.drawable.ic_list_skipped);
        } else if (entry.isDone) {
            removeTemporaryNoteIcon(holder);
            if (entry.type.equals(Type.Activity))
                holder.status.setImageResource(R.drawable.ic_list_done_alt);
            else
                holder.status.setImageResource(R.drawable.ic_list_done);
        } else if (entry.planned) {
            holder.status.setImageResource(R.drawable.ic_list_planned);
        } else if (entry.isStarted) {
            if (entry.type.equals(Type.Activity))
                holder.status.setImageResource(R.drawable.ic_list_ongoing_alt);
            else
                holder.status.setImageResource(R.drawable.ic_list_ongoing);
        } else {
            holder.status.setVisibility(View.GONE);
        }
    }

    /**
     * The note icon shows only for entries that have a temporary note and were not skipped.
     */
    private void showTemporaryNoteIcon(TimelineEntry entry, ViewHolder holder) {
        if (TextUtils.isEmpty(entry.temporaryNote) || entry.skipped) {
            holder.note.setVisibility(View.GONE);
        } else
            holder.note.setVisibility(View.VISIBLE);
    }

    private void removeTemporaryNoteIcon(ViewHolder holder) {
        holder.note.setVisibility(View.GONE);
    }

    /**
     * Car, bike and walk each map to an icon. Any other mode leaves the resource at 0, which
     * removes the left drawable.
     */
    private void showTravelMode(TimelineEntry entry, ViewHolder holder) {
        @DrawableRes int icon = 0;
        switch (entry.travelMode) {
            case Car:
                icon = R.drawable.ic_travel_car;
                break;
            case Bike:
                icon = R.drawable.ic_travel_bike;
                break;
            case Walk:
                icon = R.drawable.ic_travel_walk;
                break;
        }
        holder.travelTime.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    /**
     * More than one whole hour gives the hour label, and anything else gives minutes. This matches
     * getDuration, where 90 minutes prints as "90" and 150 as "2:30".
     */
    @StringRes
    private int getDurationDescriptor(int minutes) {
        int hours = minutes / 60;

        if (hours > 1) {
            return R.string.abbr_hour;
        } else {
            return R.string.abbr_minutes;
        }
    }

    /**
     * Two or more hours print as hours, with ":mm" added when there are leftover minutes. For
     * example, 120 gives "2" and 150 gives "2:30". Between one and two hours, the value prints as
     * total minutes, so 90 gives "90". Under an hour, only the minutes are printed.
     */
    private Spanned getDuration(TimelineEntry entry) {
        int hours = entry.durationMinutes / 60;
        int minutes = entry.durationMinutes % 60;
        String output;

        if (hours > 1) {
            output = String.valueOf(hours);
            if (minutes > 0) {
                output += String.format(":%02d", minutes);
            }
        } else if (hours == 1) {
            output = String.valueOf(minutes + 60);
        } else {
            output = String.valueOf(minutes);
        }
        // Started entries that are not done are shown in italics.
        if (entry.isStarted && !entry.isDone)
            return Html.fromHtml("<i>" + output + "</i>");
        else
            return Html.fromHtml(output);
    }

    /**
     * Colours are applied to the duration, title, start text and subtitle, and the row background
     * is replaced. Call this only with visit-layout holders, whose fields are set.
     */
    public void setupColors(int primary, int secondary, ViewHolder holder, Drawable background) {
        holder.duration.setTextColor(primary);
        holder.durationDescriptor.setTextColor(primary);
        holder.startTime.setTextColor(secondary);
        holder.title.setTextColor(primary);
        holder.subtitle.setTextColor(secondary);
        holder.background.setBackground(background);
    }

    /**
     * Changing the start date affects the first row's travel time, so every row is rebound.
     */
    public void setStart(Date start) {
        this.mStart = start;
        notifyDataSetChanged();
    }

    public void setFragment(TimelineFragment checkListener) {
        this.mTimelineFragment = checkListener;
    }

    public TimelineEntry getItem(int position) {
        return mEntries.get(position);
    }

    /**
     * Neither clear nor addAll notifies the RecyclerView. The caller has to trigger a refresh
     * after changing the list.
     */
    public void clear() {
        mEntries.clear();
    }

    public void addAll(List<TimelineEntry> entries) {
        mEntries.addAll(entries);
    }

    /**
     * Which fields are set depends on the view type. Visit rows leave the marker fields null, and
     * marker rows set only the start text, updated-at text and timeline segments.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TimelineEntry entry;
        TextView startTime;
        TextView updatedAtText;
        TextView title;
        TextView newDay;
        TextView travelTime;
        TextView subtitle;
        TextView duration;
        TextView durationDescriptor;
        ImageView status;
        ImageView note;
        CheckBox approveCheckbox;
        View background;
        ImageView doubleStaffing;
        TextView exception;
        TextView department;
        TextView key;
        TextView gateKey;
        ImageView personalLock;
        ImageView gateLock;
        ImageView personalLockBattery;
        ImageView gateLockBattery;
        View keyInfo;
        View keyDivider;
        View timeLineStart;
        View timeLineStop;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            // The click handler reads entry when the click happens, so it sees the most recently
            // bound entry. Only visit and activity binds set entry, and the handler expects a
            // listener to have been set.
            itemView.setOnClickListener(view -> mListener.onEntryClick(entry));

            switch (viewType) {
                case VISIT_VIEW_TYPE:
                    startTime = itemView.findViewById(R.id.start_text);
                    title = itemView.findViewById(R.id.title);
                    newDay = itemView.findViewById(R.id.new_day);
                    department = itemView.findViewById(R.id.department);
                    background = itemView.findViewById(R.id.background);
                    travelTime = itemView.findViewById(R.id.travel_time);
                    subtitle = itemView.findViewById(R.id.subtitle);
                    duration = itemView.findViewById(R.id.duration);
                    durationDescriptor = itemView.findViewById(R.id.duration_descriptor);
                    status = itemView.findViewById(R.id.status_icon);
                    note = itemView.findViewById(R.id.note_icon);
                    approveCheckbox = itemView.findViewById(R.id.approve_checkbox);
                    // Selection is toggled in the fragment by the bound entry's ID. The checkbox's
                    // own checked state is set again on the next bind.
                    approveCheckbox.setOnClickListener(view -> mTimelineFragment.onCheckBoxClicked(entry.ID));
                    doubleStaffing = itemView.findViewById(R.id.double_staffing);
                    key = itemView.findViewById(R.id.key_nbr);
                    gateKey = itemView.findViewById(R.id.gate_key);
                    personalLock = itemView.findViewById(R.id.lock_icon);
                    gateLock = itemView.findViewById(R.id.lock_gate_icon);
                    keyInfo = itemView.findViewById(R.id.key_info);
                    keyDivider = itemView.findViewById(R.id.divider);
                    exception = itemView.findViewById(R.id.exception_reason);
                    break;
                case SCHEDULE_VIEW_TYPE:
                    startTime = itemView.findViewById(R.id.time_text);
                    updatedAtText = itemView.findViewById(R.id.updated_at_text);
                    timeLineStart = itemView.findViewById(R.id.timeline_start);
                    timeLineStop = itemView.findViewById(R.id.timeline_stop);
                    break;
            }
        }
    }

}
