/*
 * Outcome codes returned by MyApi operations, also carried inside TableData results.
 */
package ca.ralvora.myapi.api;

public enum ApiResponse {
	ERROR,
	SUCCESS,
	/**
	 * MyApi returns this when called before either init method.
	 */
	DATABASE_NOT_CONNECT,
	MYAPI_NOT_INITIALISE
}
