/*
 * Wraps a string map in a Serializable object so it can be put into a Bundle. It keeps the map
 * reference exactly as given.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 用于在 Bundle 中传递 Map（第三方登录返回的用户信息）
 */
public class SerializableMap implements Serializable {

    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
