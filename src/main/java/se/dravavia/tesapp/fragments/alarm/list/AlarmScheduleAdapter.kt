/*
 * Binds patient schedule entries to ongoing-alarm list rows, showing each entry's name, performer
 * and planned start. createViewHolder finds a row's three text views and keeps them in a holder,
 * which updateView fills for a given entry, skipping any view that was not found.
 */
package se.dravavia.tesapp.fragments.alarm.list

import android.content.Context
import android.view.View
import android.widget.TextView

import se.dravavia.tesapp.R
import se.dravavia.tesapp.tesrest.model.generaldata.PatientScheduleDto
import se.dravavia.tesapp.utils.CalendarUtil
import se.dravavia.tesapp.views.adapters.ViewHolderAdapter

internal class AlarmScheduleAdapter(context: Context, objects: List<PatientScheduleDto>) : ViewHolderAdapter<PatientScheduleDto, AlarmScheduleAdapter.ViewHolder>(context, R.layout.list_item_ongoing_alarm, objects) {

    override fun updateView(patientScheduleDto: PatientScheduleDto, holder: ViewHolder, position: Int) {
        if (holder.title != null) {
            holder.title!!.text = patientScheduleDto.name
        }
        if (holder.subtitle != null) {
            // When the entry has no performer, null is passed as the format argument.
            holder.subtitle!!.text = context.getString(R.string.executed_by,
                    patientScheduleDto.performer?.name)
        }

        if (holder.time != null) {
            holder.time!!.text = CalendarUtil.getDateWithUnit(patientScheduleDto.plannedStart,
                    context.getString(R.string.now), false)
        }
    }

    override fun createViewHolder(view: View): ViewHolder {
        val holder = ViewHolder()
        // An id absent from the row's layout leaves its field null, and updateView then skips that
        // view.
        holder.time = view.findViewById<View>(R.id.time) as TextView?
        holder.title = view.findViewById<View>(R.id.alarm_type) as TextView?
        holder.subtitle = view.findViewById<View>(R.id.person_name) as TextView?
        return holder
    }

    /**
     * Plain holder for the three row views; the fields stay null until createViewHolder sets them.
     */
    internal class ViewHolder {

        internal var subtitle: TextView? = null
        internal var time: TextView? = null
        internal var title: TextView? = null

    }
}
