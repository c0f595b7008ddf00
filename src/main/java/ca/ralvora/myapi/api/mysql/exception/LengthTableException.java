/*
 * Checked exception holding just a message; DataManager throws it when name and value counts
 * differ.
 */
package ca.ralvora.myapi.api.mysql.exception;

public class LengthTableException extends Exception {

	public LengthTableException(String message){
		super(message);
	}
}
