/*
 * Builds a Visit element with a visit ID, an optional name, actions, exception ID and notes, a
 * list of person IDs and an optional time-changed flag.
 */
package se.dravavia.android.network.outgoing.payload.posts.registrations;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.ActionDto;

@Root(name = "Visit")
@Default
public class VisitRegistration implements Registration {

	@Element(required = false)
	private String Notes;

	private String VisitID;
	@Element(required = false)
	private String Name;
	@ElementList(entry = "Action", required = false)
	private List<ActionDto> Actions;
	@Element(required = false)
	private String ExceptionID;
	/**
	 * inline = true writes each ID as a repeated PersonID element directly under Visit, with no
	 * wrapping list element.
	 */
	@ElementList(inline = true, entry = "PersonID")
	private List<String> PersonID;

	/**
	 * Boxed so it can stay null: the constructor sets it only when true, so a false flag leaves it
	 * null and the optional element is not written.
	 */
	@Element(required = false)
	private Boolean TimeChanged;

	public VisitRegistration(String VisitID, String Name, List<ActionDto> actions, String ExceptionID, List<String> PersonID, boolean TimeChanged) {

		this.VisitID = VisitID;
		this.Name = Name;
		this.Actions = actions;
		this.ExceptionID = ExceptionID;
		this.PersonID = PersonID;

		if(TimeChanged) {
			this.TimeChanged = true;
		}
	}

	@Override
	public String toString() {
		return "VisitRegistration{" +
				"VisitID='" + VisitID + '\'' +
				", PersonID=" + PersonID +
				", Name='" + Name + '\'' +
				", ExceptionID='" + ExceptionID + '\'' +
				", Notes='" + Notes + '\'' +
				", Actions=" + Actions +
				", TimeChanged=" + TimeChanged +
				'}';
	}
}
