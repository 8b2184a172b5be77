/*
 * Shows the name, time and description of one timeline entry, looked up by the id passed in its
 * arguments. The session Realm is searched first for a registered Activity by its Id, then for a
 * planned PersonnelActivity by its ActivityID. If neither matches, only a not-found name is set
 * and the other fields keep what the layout gives them.
 */
package se.dravavia.tesapp.fragments.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.realm.Realm;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.data.models.Activity;
import se.dravavia.tesapp.data.models.PersonnelActivity;
import se.dravavia.tesapp.fragments.base.BaseContract;
import se.dravavia.tesapp.fragments.base.BaseFragment;
import se.dravavia.tesapp.utils.CalendarUtil;

/**
 * One activity of the timeline: a registered activity of the user, or a planned activity of the
 * schedule, found by its id.
 */
public class ActivityFragment extends BaseFragment<BaseContract> {

    private static final String ARG_ACTIVITY_ID = "activity_id";

    /**
     * The only path that sets the arguments createView reads; a fragment built any other way has
     * no id to look up.
     */
    public static ActivityFragment newInstance(String activityId) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACTIVITY_ID, activityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String viewName() {
        return "Activity";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        TextView name = view.findViewById(R.id.activity_name);
        TextView time = view.findViewById(R.id.activity_time);
        TextView description = view.findViewById(R.id.activity_description);
        String id = getArguments().getString(ARG_ACTIVITY_ID);
        Realm realm = TESApp.staticComponent().realmFactory().getSessionRealm();
        Activity activity = realm.where(Activity.class).equalTo("Id", id).findFirst();
        if (activity != null) {
            name.setText(activity.getActivityType());
            // A registered activity shows start – stop, or the start time alone while it has no
            // stop date yet.
            time.setText(CalendarUtil.getFormatTime(activity.getStartDate())
                    + (activity.getStopDate() != null ? " – " + CalendarUtil.getFormatTime(activity.getStopDate()) : ""));
            description.setText(activity.getDepartment());
        } else {
            PersonnelActivity planned = realm.where(PersonnelActivity.class).equalTo("ActivityID", id).findFirst();
            if (planned != null) {
                name.setText(planned.getActivityName());
                // A planned activity has a start and a duration instead of a stop, and both are
                // filled into the planned-time string.
                time.setText(getString(R.string.activity_planned_time,
                        CalendarUtil.getFormatTime(planned.getStartDateTime()), planned.getDuration()));
                description.setText(planned.getDescription());
            } else {
                name.setText(R.string.activity_not_found);
            }
        }
        return view;
    }
}
