/*
 * Holds one row of the colleague list, either a department header or a colleague.
 */
package se.dravavia.tesapp.fragments.colleauges

import se.dravavia.tesapp.data.models.ColleagueInfo

class ColleagueListAdapterItem(val isHeader: Boolean, val colleagueInfo : ColleagueInfo) {


}
