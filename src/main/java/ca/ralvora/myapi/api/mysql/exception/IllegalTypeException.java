/*
 * Checked exception holding just a message; TableProperties throws it for unsupported values.
 */
package ca.ralvora.myapi.api.mysql.exception;

public class IllegalTypeException extends Exception {

	public IllegalTypeException(String message){
		super(message);
	}
}
