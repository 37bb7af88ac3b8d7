/*
 * Holds a message's id and content alongside two flags that start false; content can be replaced
 * through its setter, while the id has only a getter.
 */
package com.jz.bpm.module.menu.entity;

/**
 * A getMyMessage row. isRead and isEndGetMore are set by the client.
 */
public class MessageBean {
    String Id;
    String Content;
    boolean isRead;
    boolean isEndGetMore;

    public String getId() {
        return Id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isEndGetMore() {
        return isEndGetMore;
    }

    public void setIsEndGetMore(boolean isEndGetMore) {
        this.isEndGetMore = isEndGetMore;
    }
}
