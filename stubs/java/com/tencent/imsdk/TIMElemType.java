/* Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): kinds of message elements; the app sends and
 * reads only custom elements. */
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid,
    Custom
}
