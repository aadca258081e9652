/*
 * Checked IOException subtype for failures in a DNS response; its four constructors only forward
 * the message and cause to IOException.
 */
package com.nd.hy.android.hermes.dns.exception;

import java.io.IOException;

public class DnsRespException extends IOException {
    public DnsRespException() {
        super();
    }

    public DnsRespException(String message) {
        super(message);
    }

    public DnsRespException(String message, Throwable cause) {
        super(message, cause);
    }

    public DnsRespException(Throwable cause) {
        super(cause);
    }
}
