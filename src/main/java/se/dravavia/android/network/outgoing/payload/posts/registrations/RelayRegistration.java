/*
 * Builds an element rooted at Note that carries a person ID, a start time, and an attachment's
 * type and data, each as a required child.
 */
package se.dravavia.android.network.outgoing.payload.posts.registrations;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

@Root(name = "Note")
@Default
public class RelayRegistration implements Registration {

	private String PersonID;
	private Date StartTime;
	private String AttachmentType;
	private String AttachmentData;

	public RelayRegistration(String PersonID, Date StartTime, String AttachmentType, String Attachment) {
		this.PersonID = PersonID;
		this.StartTime = StartTime;
		this.AttachmentType = AttachmentType;
		this.AttachmentData = Attachment;
	}

	@Override
	public String toString() {
		// The attachment data is replaced by a fixed marker, so logged output never contains the
		// attachment itself.
		return "RelayRegistration{" +
				"StartTime=" + StartTime +
				", PersonID='" + PersonID + '\'' +
				", AttachmentType='" + AttachmentType + '\'' +
				", AttachmentData='EXCLUDED_FROM_LOG" + '\'' +
				'}';
	}
}
