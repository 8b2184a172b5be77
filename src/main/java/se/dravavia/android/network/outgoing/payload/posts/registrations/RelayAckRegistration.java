/*
 * Writes a root element named Note with one PersonID child; with no @Default, only the annotated
 * field is serialized.
 */
package se.dravavia.android.network.outgoing.payload.posts.registrations;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Note")
public class RelayAckRegistration implements Registration {

	@Element(name = "PersonID")
	private String PersonID;

	public RelayAckRegistration(String PersonID) {
		this.PersonID = PersonID;
	}

	@Override
	public String toString() {
		return "RelayAckRegistration{" +
				"PersonID='" + PersonID + '\'' +
				'}';
	}
}
