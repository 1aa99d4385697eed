/*
 * Holds one disclaimer's language, title, description and link (URL plus display text), set only
 * by the constructor and exposed through getters.
 */
package us.zoom.sdk;

public class DisclaimerInfo {
    private String mLanguage;
    private String mTitle;
    private String mDescription;
    private String mLinkUrl;
    private String mLinkText;

    /**
     * Stores each argument as given, with no null or empty checks, so any getter may return null.
     */
    public DisclaimerInfo(String language, String title, String description, String linkUrl, String linkText) {
        this.mLanguage = language;
        this.mTitle = title;
        this.mDescription = description;
        this.mLinkUrl = linkUrl;
        this.mLinkText = linkText;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getLinkText() {
        return mLinkText;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public String toString() {
        // A null field prints inside the quotes as mTitle='null', which looks the same as the
        // literal string "null".
        return "DisclaimerInfo{" +
                "mLanguage='" + mLanguage + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mLinkUrl='" + mLinkUrl + '\'' +
                ", mLinkText='" + mLinkText + '\'' +
                '}';
    }
}
