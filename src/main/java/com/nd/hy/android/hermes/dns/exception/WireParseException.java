/*
 * IOException subtype for errors while parsing wire-format data; its four constructors only pass
 * the message and cause on to IOException.
 */
package com.nd.hy.android.hermes.dns.exception;

import java.io.IOException;

public class WireParseException extends IOException {
	public WireParseException() {
		super();
	}
	
	public WireParseException(String s) {
		super(s);
	}
	
	public WireParseException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public WireParseException(Throwable cause) {
		super(cause);
	}
}
