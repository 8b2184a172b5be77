/*
 * Fetches a person's notes through the service and turns the raw response body into a list of note
 * objects. The body text is parsed first as a wrapper object holding a notes list and, if that
 * throws, as a bare JSON array of notes. If both attempts fail, the error and the text are logged
 * and an empty list is returned, so the stream does not fail on bad JSON.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import okhttp3.ResponseBody
import se.dravavia.tesapp.tesrest.actionhandler.BaseAction
import se.dravavia.tesapp.tesrest.model.generaldata.NoteDto
import se.dravavia.tesapp.tesrest.model.generaldata.NotesDto
import se.dravavia.tesapp.tesrest.tes.TesService
import timber.log.Timber
import java.lang.reflect.Type
import java.util.ArrayList

class GetCustomerNotesAction(private val mPersonId: String) : BaseAction<List<NoteDto>>() {
    override fun createObservable(token: String, tesService: TesService): Observable<List<NoteDto>> {
        return tesService.getCustomerNotes(token, departmentGuid, mPersonId)
                .map { convertResponse(it) }
    }

    private fun convertResponse(responseBody: ResponseBody) : List<NoteDto> {
        // The body can be read only once, so its text is kept here for both parse attempts.
        val notes = responseBody.string()

        val gson = Gson()
        try {
            return gson.fromJson(notes, NotesDto::class.java).notes
        } catch(ex: Exception) {
            Timber.w("Encountered $ex when trying to parse notes, might be because of old TES, falling back to old parsing")
        }

        return try {
            gson.fromJson(notes, noteListType)
        } catch(ex: Exception) {
            Timber.e(ex, "Error parsing notes response from tes - %s ", notes)
            emptyList()
        }
    }

    companion object {
        private val noteListType: Type by lazy {
            object : TypeToken<ArrayList<NoteDto>>() {

            }.type
        }
    }
}
