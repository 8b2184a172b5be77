package se.dravavia.android.network.login;

/**
 * How the user logs in: with a password or through a federated identity.
 */
public enum LoginType {
    Password,
    Federated
}
