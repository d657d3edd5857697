/*
 * Public fields hold the total item count, the count on this page and this page's items.
 */
package com.jr.jrshop.entities;

import java.util.List;

/**
 * 分页列表结果
 */
public class ListResultVo<T> {
    public int TotalCount;
    public int CurrentCount;
    public List<T> Data;
}
