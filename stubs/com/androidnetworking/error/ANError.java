/* Stand-in for Fast Android Networking's error (see AndroidNetworking). */
package com.androidnetworking.error;

public class ANError extends Exception {
    /**
     * Holds only the cause, without the library's error code, body or detail.
     */
    public ANError(Throwable cause) {
        super(cause);
    }
}
