/*
 * Stand-in for the ad mediation SDK's ration: one ad network's slot, named by its key.
 */
package com.adsmogo.model.obj;

public class Ration {

	public final String key;

	public Ration(String key) {
		this.key = key;
	}
}
