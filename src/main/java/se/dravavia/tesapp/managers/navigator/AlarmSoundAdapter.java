/*
 * Fills each row of list_item_alarm_sound from one AlarmSound in the given list. createViewHolder
 * looks up the row's priority text, silent-hours text and type icon once per row view. updateView
 * then writes each item's priority, an icon chosen from its sound and vibration flags, and its
 * silent-hours range into those views.
 */
package se.dravavia.tesapp.managers.navigator;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.AlarmSound;
import se.dravavia.tesapp.utils.CalendarUtil;
import se.dravavia.tesapp.views.adapters.ViewHolderAdapter;

public class AlarmSoundAdapter extends ViewHolderAdapter<AlarmSound, AlarmSoundAdapter.AlarmSoundViewHolder>{

    public AlarmSoundAdapter(Context context, List<AlarmSound> list) {
        super(context, R.layout.list_item_alarm_sound, list);
    }

    @Override
    protected void updateView(AlarmSound alarm, AlarmSoundAdapter.AlarmSoundViewHolder holder, int position) {

        holder.priority.setText(getContext().getString(R.string.alarm_sound_priority, alarm.getPriority()));
        holder.type.setImageResource(getImageRes(alarm));

        // Silent hours are shown only when sound is on, silent hours are enabled and a start time
        // exists. Every other case hides the line with GONE, so its space collapses and no text
        // from an earlier bind stays visible.
        if (alarm.isSound() && alarm.isSilentHoursEnabled() && alarm.getStartOff() != null) {
            holder.silentHours.setVisibility(View.VISIBLE);
            holder.silentHours.setText(getContext().getString(R.string.silent_hours, CalendarUtil.getFormatTime(alarm.getStartOff()), CalendarUtil.getFormatTime(alarm.getEndOff())));
        }else{
            holder.silentHours.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of four icons: neither flag gives the off icon, and both flags give the
     * sound-and-vibration icon. Sound alone gives the sound icon, and the remaining case,
     * vibration alone, gives the vibration icon.
     */
    private int getImageRes(AlarmSound alarm){
        if (!alarm.isSound() && !alarm.isVibration())
            return R.drawable.ic_alarm_off;
        else if(alarm.isSound() && alarm.isVibration())
            return R.drawable.ic_alarm_sound_vibration;
        else if (alarm.isSound())
            return R.drawable.ic_alarm_sound;
        else
            return R.drawable.ic_alarm_vibration;
    }

    @Override
    protected AlarmSoundViewHolder createViewHolder(View v) {
        AlarmSoundViewHolder holder = new AlarmSoundViewHolder();
        holder.priority = v.findViewById(R.id.alarm_priority);
        holder.silentHours = v.findViewById(R.id.alarm_silent_hours);
        holder.type = v.findViewById(R.id.alarm_type);
        return holder;
    }

    public static class AlarmSoundViewHolder {
        TextView priority;
        TextView silentHours;
        ImageView type;
    }
}
