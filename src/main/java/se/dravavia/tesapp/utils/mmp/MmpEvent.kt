/*
 * Enumerates four event kinds: registering, login, logout and network connectivity change.
 */
package se.dravavia.tesapp.utils.mmp

enum class MmpEvent {
    REGISTERING,
    LOGIN,
    LOGOUT,
    NETWORK_CONNECTIVITY_CHANGE
}
