/* Stand-in for the Matisse library (com.zhihu.matisse): where a camera capture would be stored. The
 * system picker that this stand-in opens has no camera, so it is only kept with the request. */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
