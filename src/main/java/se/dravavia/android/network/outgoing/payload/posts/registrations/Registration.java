package se.dravavia.android.network.outgoing.payload.posts.registrations;

/**
 * The event-specific part of a RegistrationPost, written as its Payload.
 */
public interface Registration {
}
