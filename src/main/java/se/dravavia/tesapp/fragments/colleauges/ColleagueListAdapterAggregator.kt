/*
 * Builds the flat row list for the colleague list, made of header rows and colleague rows. One
 * overload groups colleagues by department UUID, with the selected department first, then the
 * other groups in key order, then everyone without a department name. The other overload returns a
 * plain list with no headers. Both can first order colleagues by alarm state.
 */
package se.dravavia.tesapp.fragments.colleauges

import se.dravavia.tesapp.data.models.ColleagueInfo

class ColleagueListAdapterAggregator {

    companion object {
        /**
         * The selectedDepartment value is compared against departmentUuid keys, not against
         * department names. Colleagues with a null or empty departmentName form a single trailing
         * group. That group is never sorted by alarm, even when sortByAlarm is true.
         */
        fun getColleagueListAdapter(
            colleagueList: MutableList<ColleagueInfo>,
            selectedDepartment: String,
            sortByAlarm: Boolean
        ): ArrayList<ColleagueListAdapterItem> {

            val resList = ArrayList<ColleagueListAdapterItem>()


            val splitKnownAndUnknownDep =
                colleagueList.partition { !it.departmentName.isNullOrEmpty() }

            //grouped by departmentUuid!!
            val map = splitKnownAndUnknownDep.first.groupBy { it.departmentUuid }.toMutableMap()

            if (sortByAlarm) {
                for(key in map.keys){
                    // Each group is copied into a mutable list and written back under the same
                    // key. The sort therefore never touches the caller's list.
                    val list = map[key]?.toMutableList() ?: mutableListOf()
                    sortListByAlarm(list)
                    map[key] = list
                }
            }

            val sortedMap = map.toSortedMap()
            // Removing the selected group keeps it from being added a second time in the loop
            // below. If no group has that key, the result is null and adds no rows.
            val selectedDepartmentList = sortedMap.remove(selectedDepartment)
            val listFirst = convertListToAdapterList(selectedDepartmentList)


            resList.addAll(listFirst)

            for (list in sortedMap.values) {
                resList.addAll(convertListToAdapterList(list))
            }


            val listSecond = convertListToAdapterList(splitKnownAndUnknownDep.second)
            resList.addAll(listSecond)

            return resList
        }

        /**
         * Unlike the grouped overload, this one sorts the caller's list in place when sortByAlarm
         * is true. Every row is a non-header row.
         */
        fun getColleagueListAdapter(
            colleagueList: MutableList<ColleagueInfo>,
            sortByAlarm: Boolean
        ): ArrayList<ColleagueListAdapterItem> {

            val resList = ArrayList<ColleagueListAdapterItem>()

            if (sortByAlarm) {
                sortListByAlarm(colleagueList)
            }
            colleagueList.forEach {
                resList.add(ColleagueListAdapterItem(false, it))
            }

            return resList
        }

        // state 3 first, then state 0, then all other states
        private fun sortListByAlarm(list: MutableList<ColleagueInfo>) {
            // The sortBy call is stable, so colleagues with the same rank keep their relative
            // order. For example, states [1, 0, 3, 0] become [3, 0, 0, 1].
            if (list.size > 1) {
                list.sortBy {
                    when (it.state) {
                        0 -> 1
                        3 -> 0
                        else -> 2
                    }
                }
            }
        }

        private fun convertListToAdapterList(colleagueList: List<ColleagueInfo>?): ArrayList<ColleagueListAdapterItem> {
            val output =  ArrayList<ColleagueListAdapterItem>()

            if(colleagueList.isNullOrEmpty()){
                return output
            }

            // The header row carries the first colleague of the group. That same colleague is
            // added again below as an ordinary row, so a group of n colleagues yields n+1 rows.
            output.add(ColleagueListAdapterItem(true, colleagueList[0])) // department: the first element in list
            colleagueList.forEach {
                output.add(ColleagueListAdapterItem(false, it))
            }
            return output
        }
    }
}
