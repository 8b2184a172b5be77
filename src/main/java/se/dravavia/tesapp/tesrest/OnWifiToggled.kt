/*
 * Callback invoked once wifi is in the requested state.
 */
package se.dravavia.tesapp.tesrest

interface OnWifiToggled {
    fun wifiToggled()
}
