/*
 * Persists a document row that belongs to a step either as an attachment or as a photo, with its
 * stored name, URL, original name and the cloud id of the document it was copied from. Rows come
 * from the public constructors, from the builder, or from fastjson, which fills originalName from
 * the JSON key name and the cloud id from the key id. deepClone turns a copy into a new local row
 * that points back at its source through referenceDocumentCloudId. Linking to a step also sets
 * contentType, so both step setters and setContentType write the same column.
 */
package com.belnerel.steps.model.local;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.IOException;
import java.util.Date;

@Table(name = "Document")
public class Document extends BaseEntity {

    @Column(name = "contentType")
    private String contentType;

    @Column(name = "originalName")
    @JSONField(name = "name")
    private String originalName;

    @Column(name = "referenceDocumentCloudId")
    private String referenceDocumentCloudId;

    /**
     * Set through setStepOfAttachments, which also writes contentType "Attachment"; a row linked
     * to both steps keeps the content type of whichever step setter ran last.
     */
    @Column(name = "stepOfAttachments")
    private Step stepOfAttachments;

    @Column(name = "stepOfPhotos")
    private Step stepOfPhotos;

    @Column(name = "storedName")
    private String storedName;

    @Column(name = "url")
    private String url;

    public Document() {
        super();

    }

    /** @noinspection deprecation*/
    public Document(String rowStatus, Date createTimeInThisDevice, String cloudId, Date updatedAt, String contentType,String originalName,
                    String referenceDocumentCloudId, String storedName, String url) {
        // The base constructor takes cloudId, createTime, rowStatus, updatedAt in its own order,
        // not this constructor's order; contentType is stored as given and no step is linked.
        super(cloudId, createTimeInThisDevice, rowStatus, updatedAt);
        this.setContentType(contentType);
        this.setOriginalName(originalName);
        this.setReferenceDocumentCloudId(referenceDocumentCloudId);
        this.setStoredName(storedName);
        this.setUrl(url);
    }

    public String getContentType() {
        return contentType;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getReferenceDocumentCloudId() {
        return referenceDocumentCloudId;
    }

    public Step getStepOfAttachments() {
        return stepOfAttachments;
    }

    public Step getStepOfPhotos() {
        return stepOfPhotos;
    }

    public String getStoredName() {
        return storedName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * fastjson calls this for the JSON key id, so a parsed document's cloud id comes from there.
     */
    @JSONField(name = "id")
    public void setCloudIdForJson(String cloudId) {
        setCloudId(cloudId);
    }

    public Document setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public Document setOriginalName(String originalName) {
        this.originalName = originalName;
        return this;
    }

    public Document setReferenceDocumentCloudId(String referenceDocumentCloudId) {
        this.referenceDocumentCloudId = referenceDocumentCloudId;
        return this;
    }

    /**
     * Linking as an attachment forces contentType to "Attachment", replacing any earlier value
     * such as "Photo".
     */
    public void setStepOfAttachments(Step stepOfAttachments) {
        this.setContentType("Attachment");
        this.stepOfAttachments = stepOfAttachments;
    }

    /**
     * Same as for attachments, but contentType becomes "Photo".
     */
    public void setStepOfPhotos(Step stepOfPhotos) {
        this.setContentType("Photo");
        this.stepOfPhotos = stepOfPhotos;
    }

    public Document setStoredName(String storedName) {
        this.storedName = storedName;
        return this;
    }

    public Document setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public Document deepClone() throws IOException, ClassNotFoundException {
        // Passing null keeps the row status the base copy already has.
        return deepClone(null);
    }

    public Document deepClone(String rowStatus) throws IOException, ClassNotFoundException {
        // Works on the copy made by the base class; a non-null rowStatus replaces the copied
        // status, null leaves it.
        Document document = (Document) super.deepClone();
        if (rowStatus != null) {
            document.setRowStatus(rowStatus);
        }
        // The copy records its source: a source with cloud id "abc" yields a copy whose
        // referenceDocumentCloudId is "abc" and whose cloud id is null. For a source without a
        // cloud id the reference stays as the base copy holds it.
        if (this.getCloudId() != null) {
            document.setReferenceDocumentCloudId(this.getCloudId());
        }

        document.setCloudId(null);
        // Saved before returning, so each call adds one local row.
        document.saveWithTime();

        return document;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Only the five builder fields are set; the result is not saved here and has no step link, row
     * status or cloud id.
     */
    private Document(Builder builder) {
        setContentType(builder.contentType);
        setOriginalName(builder.originalName);
        setReferenceDocumentCloudId(builder.referenceDocumentCloudId);
        setStoredName(builder.storedName);
        setUrl(builder.url);
    }

    public static final class Builder {
        private String contentType;
        private String originalName;
        private String referenceDocumentCloudId;
        private String storedName;
        private String url;

        private Builder() {
        }

        public Builder withContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder withOriginalName(String originalName) {
            this.originalName = originalName;
            return this;
        }

        public Builder withReferenceDocumentCloudId(String referenceDocumentCloudId) {
            this.referenceDocumentCloudId = referenceDocumentCloudId;
            return this;
        }

        public Builder withStoredName(String storedName) {
            this.storedName = storedName;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public Document build() {
            return new Document(this);
        }
    }
}
