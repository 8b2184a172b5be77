/*
 * Builds a Note element with a person ID, a start time and the note text, each written as a
 * required child element named after its field.
 */
package se.dravavia.android.network.outgoing.payload.posts.registrations;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

@Root(name = "Note")
@Default
public class NoteRegistration implements Registration {

	private String PersonID;
	private Date StartTime;
	private String Note;

	public NoteRegistration(String PersonID, Date StartTime, String Note) {
		this.PersonID = PersonID;
		this.StartTime = StartTime;
		this.Note = Note;
	}

	@Override
	public String toString() {
		return "NoteRegistration{" +
				"StartTime=" + StartTime +
				", PersonID='" + PersonID + '\'' +
				", Note='" + Note + '\'' +
				'}';
	}
}
