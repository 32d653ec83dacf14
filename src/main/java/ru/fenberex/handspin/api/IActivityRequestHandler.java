/*
 * Lets game code ask the platform layer to show or hide its banner.
 */
package ru.fenberex.handspin.api;

public interface IActivityRequestHandler {
	void showAdMob(boolean show);
}
