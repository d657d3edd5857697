/*
 * ActiveAndroid row of the Messages table; each public field is stored in the column its
 * annotation names, and Model supplies saving and loading.
 */
package com.jr.jrshop.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 推送消息。status 0 未读，1 已读；userId "0" 发给所有人，否则为会员 UID。
 */
@Table(name = "Messages")
public class tMessage extends Model {
    @Column(name = "title")
    public String title;
    @Column(name = "content")
    public String content;
    @Column(name = "status")
    public int status;
    @Column(name = "userId")
    public String userId;
    @Column(name = "createTime")
    public long createTime;
}
