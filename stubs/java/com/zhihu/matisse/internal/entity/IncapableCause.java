/* Stand-in for the Matisse library (com.zhihu.matisse): why a filter refuses a picked item; the
 * message is shown to the user as a toast. */
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
