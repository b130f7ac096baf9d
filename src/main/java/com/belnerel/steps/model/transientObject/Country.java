/*
 * Carries one destination's two names and its cover image URL; the bean has no logic and every
 * field starts null.
 */
package com.belnerel.steps.model.transientObject;

/**
 * A hot destination (cloud function "getHotDestinations").
 */
public class Country extends BaseTransientObject {
    /**
     * name and nameCn are kept apart; choosing which one to show is left to the caller.
     */
    private String name;
    private String nameCn;
    private String coverImageUrl;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNameCn() { return nameCn; }
    public void setNameCn(String nameCn) { this.nameCn = nameCn; }
    public String getCoverImageUrl() { return coverImageUrl; }
    public void setCoverImageUrl(String coverImageUrl) { this.coverImageUrl = coverImageUrl; }
}
