/* Stand-in for vivo push (com.vivo.push): the result of a PushClient action; state 0 means
 * success. */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
