/* Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): conversation kinds; the app uses only
 * one-to-one chats. */
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C
}
