/*
 * Names the three bearer choices: Default, Mobile and WiFi.
 */
package se.dravavia.tesapp.domain;

public enum DataBearer {
	Default, Mobile, WiFi
}
