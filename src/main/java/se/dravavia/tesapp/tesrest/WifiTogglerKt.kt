/*
 * Broadcast action name for wifi toggle requests; JvmName fixes the generated Java class name.
 */
@file:JvmName("WifiTogglerKt")

package se.dravavia.tesapp.tesrest

const val TOGGLE_WIFI_ACTION: String = "toggle-wifi-action"
