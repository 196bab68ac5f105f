// Stand-in for the Easemob chat SDK's EaseMobException (the SDK is not served by any registry).
package com.easemob.exceptions;

/**
 * A chat-service call that the service refused.
 */
public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
