/* Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): receives new incoming messages. In the
 * stand-in they come only through TIMManager.deliverIncomingMessage. The return value (true =
 * consumed, later listeners are skipped) is honoured. */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
