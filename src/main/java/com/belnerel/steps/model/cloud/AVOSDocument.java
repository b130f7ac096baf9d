package com.belnerel.steps.model.cloud;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVFile;
import com.belnerel.steps.model.local.Document;

@AVClassName(value = "Document")
public class AVOSDocument extends AVOSObject {

    public void setFile(AVFile file) {
        put("file", file);
    }

    public AVFile getFile() {
        return getAVFile("file");
    }

    public void setOriginalName(String originalName) {
        put("originalName", originalName);
    }

    public void setUrl(String url) {
        put("url", url);
    }

    public String getUrl() {
        return getString("url");
    }

    public void fillFrom(Document local) {
        setOriginalName(local.getOriginalName());
        setContentType(local.getContentType());
        setUrl(local.getUrl());
    }

    public void setContentType(String contentType) {
        put("contentType", contentType);
    }

    public String getContentType() {
        return getString("contentType");
    }

    public String getOriginalName() {
        return getString("originalName");
    }

    /**
     * Passing 0, 0 disables thumbnails, so the result carries the file's full URL.
     */
    public Document toDocument(String rowStatus) {
        return toDocumentWithThumbnail(rowStatus, 0, 0);
    }

    public void copyTo(Document local) {
        local.setContentType(getContentType());
        local.setOriginalName(getOriginalName());
        local.setUrl(getUrl());
        local.setUpdatedAt(getUpdatedAt());
        local.setCreatedAt(getCreatedAt());
        local.setCloudId(getObjectId());
        local.save();
    }

    /**
     * Returns null without saving when no "file" is attached; otherwise the new Document always
     * gets saved.
     */
    public Document toDocumentWithThumbnail(String rowStatus, int width, int height) {
        AVFile file = getAVFile("file");
        if (file != null) {
            Document document = new Document();
            // Both sizes must be non-zero: 200×150 asks for a thumbnail URL, while 200×0 falls
            // back to the plain file URL.
            if ((width != 0) && (height != 0)) {
                document.setUrl(file.getThumbnailUrl(true, width, height));
            } else {
                document.setUrl(file.getUrl());
            }
            // A null rowStatus argument means keep the row status stored on this cloud object.
            if (rowStatus != null) {
                document.setRowStatus(rowStatus);
            } else {
                document.setRowStatus(getRowStatus());
            }
            document.setOriginalName(file.getOriginalName());
            document.save();
            return document;
        }
        return null;
    }
}
