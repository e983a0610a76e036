// Stand-in for the platform's own account/pay SDK (com.dordavex7), which can't be had here.
package com.dordavex7.common;

public interface InitListener {
    void Success(String msg);

    void fail(String msg);
}
