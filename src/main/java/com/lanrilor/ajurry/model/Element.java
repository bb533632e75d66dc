/*
 * Holds one bundled-database row's title, ids, type and extension. It builds the row's forum links
 * by appending the attachment id or the thread id, as a query value, to the fixed forum base.
 */
package com.lanrilor.ajurry.model;

/**
 * One row of the bundled attachment database. The file and its thread are on the forum, found by
 * their ids.
 */
public class Element {
    private static final String FORUM = "http://www.forum.example/vb/";

    private String title;
    private String attachmentId;
    private String threadId;
    private ElementType type;
    private String extension;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public void setType(ElementType type) {
        this.type = type;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * An id left unset is appended as the text null, since string concatenation turns a null
     * reference into that word.
     */
    public String getFileUrl() {
        return FORUM + "attachment.php?attachmentid=" + attachmentId;
    }

    public String getThreadUrl() {
        return FORUM + "showthread.php?t=" + threadId;
    }
}
