/* Stand-in for Tencent LiteAV/TRTC error codes (com.tencent.liteav.TXLiteAVCode): only the code the
 * app compares, with the SDK's value. */
package com.tencent.liteav;

public class TXLiteAVCode {
    /** Entering the room failed. */
    public static final int ERR_ROOM_ENTER_FAIL = -3301;

    private TXLiteAVCode() {
    }
}
