package com.raltetor.txg.offer.model;

/**
 * 地址选择中的区县（接口 prefecture/child_new 返回的 id、name）
 */
public class County {
    // 公有字段，调用处直接读写
    public int id;
    public String name;
}
