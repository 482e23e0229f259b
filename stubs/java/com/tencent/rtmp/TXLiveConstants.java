/* Stand-in for Tencent LiteAV constants (com.tencent.rtmp.TXLiveConstants): only the render mode the
 * app uses, with the SDK's value. */
package com.tencent.rtmp;

public class TXLiveConstants {
    /** Fill the view, cropping the picture as needed. */
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;

    private TXLiveConstants() {
    }
}
