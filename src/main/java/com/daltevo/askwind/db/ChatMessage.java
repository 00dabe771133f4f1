/*
 * Carries one chat message as fourteen String properties with plain getters and setters and no
 * checks, so any field reads null until it is set. Implementing Serializable lets an instance be
 * written to an object stream or passed as a Serializable extra, and because every field is a
 * String the whole object serializes without extra code.
 */
package com.daltevo.askwind.db;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives the stream version from the class structure;
 * adding, removing or retyping a field changes it, and copies serialized before the change no
 * longer read back.
 */
public class ChatMessage implements Serializable {
    private String id;
    /**
     * Flag-like values such as self, isCancel and notread are text, not booleans: tests must
     * compare strings, and null is a third state alongside whatever two values callers store.
     */
    private String self;
    private String isCancel;
    private String sessionId;
    private String subType;
    private String time;
    private String type;
    private String content;
    private String notread;
    private String status;
    private String senderType;
    private String head;
    private String name;
    private String tagloading;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNotread() {
        return notread;
    }

    public void setNotread(String notread) {
        this.notread = notread;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagloading() {
        return tagloading;
    }

    public void setTagloading(String tagloading) {
        this.tagloading = tagloading;
    }
}
