/* Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): base class of the parts a message is made
 * of. */
package com.tencent.imsdk;

public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
