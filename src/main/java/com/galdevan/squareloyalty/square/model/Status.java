package com.galdevan.squareloyalty.square.model;

/**
 * This enum is used to check status of a loading
 */
public enum Status {

	/**
	 * SUCCESS or ERROR once a load ends, LOADING while it runs.
	 */
	SUCCESS,
	ERROR,
	LOADING;
}
