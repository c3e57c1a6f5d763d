/*
 * Holds one forum notice as a flat set of fields filled through setters and read back unchanged.
 * These are the ids (id, uid, authorId, fromId, tid), author name, note text, time, type,
 * category, status, paging values and a nested DeckInfo. Every value except deckInfo is a String,
 * including isNew and the page values. No parsing, defaults or range checks happen here, so
 * callers get the raw text.
 */
package com.dramevik.bbs.entity;

import com.dramevik.bbs.forum.model.DeckInfo;

/**
 * 论坛通知
 */
public class ForumNotice {
    private String id;
    private String uid;
    private String type;
    /**
     * Kept as text and never turned into a boolean here, so whatever value was set, an empty one
     * included, is passed on as is.
     */
    private String isNew;
    private String authorId;
    private String author;
    private String note;
    private String dateline;
    /**
     * fromId, fromIdType and fromNum are independent fields; setting one does not change the
     * others.
     */
    private String fromId;
    private String fromIdType;
    private String fromNum;
    private String category;
    private String status;
    /**
     * page and newPage are separate text fields; nothing here checks that either is a number or
     * relates one to the other.
     */
    private String page;
    private String newPage;
    private String tid;
    private String dis;
    /**
     * Null until setDeckInfo is called; the getter returns the same DeckInfo object that was set,
     * so changes made through it show up here too.
     */
    private DeckInfo deckInfo;//楼中楼

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromIdType() {
        return fromIdType;
    }

    public void setFromIdType(String fromIdType) {
        this.fromIdType = fromIdType;
    }

    public String getFromNum() {
        return fromNum;
    }

    public void setFromNum(String fromNum) {
        this.fromNum = fromNum;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getNewPage() {
        return newPage;
    }

    public void setNewPage(String newPage) {
        this.newPage = newPage;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public DeckInfo getDeckInfo() {
        return deckInfo;
    }

    public void setDeckInfo(DeckInfo deckInfo) {
        this.deckInfo = deckInfo;
    }
}
