/*
 * Serializes as an Activity element holding the activity and instance IDs; @Default maps both
 * final fields to required child elements named exactly as the fields.
 */
package se.dravavia.android.network.outgoing.payload.posts.registrations;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

@Root(name = "Activity")
@Default
public class ActivityRegistration implements Registration {

	private final String ActivityID;
	private final String InstanceID;
	public ActivityRegistration(String ActivityID, String InstanceID) {
		this.ActivityID = ActivityID;
		this.InstanceID = InstanceID;
	}

	@Override
	public String toString() {
		return "ActivityRegistration{" +
				"ActivityID='" + ActivityID + '\'' +
				", InstanceID='" + InstanceID + '\'' +
				'}';
	}
}
