package com.raltetor.txg.offer.citys;

import java.util.List;

/**
 * 接收 {@link AddressProvider} 异步取回的一级地址。
 */
public interface AddressReceiver<T> {
    void send(List<T> data);
}
