package com.zenlato.i;

/**
 * Represents a plain data structure of string values.
 *
 */
public final class RecordData {
    /**
     * All ten fields start as null and stay null until their setter runs. No constructor or
     * default fills them in.
     */
    private String label;
    private String hint;
    private String group;
    private String token;
    private String channel;
    private String section;
    private String status;
    private String origin;
    private String caption;
    private String footer;

    /**
     * Gets caption.
     *
     * @return the caption
     */
    public final String getCaption() {
        // Getters return the stored reference as is, with no trimming or null substitution, so
        // callers must handle null.
        return caption;
    }

    /**
     * Sets caption.
     *
     * @param caption the caption
     */
    public final void setCaption(String caption) {
        // Setters accept any value, including null, and overwrite the previous one without checks.
        this.caption = caption;
    }

    /**
     * Gets footer.
     *
     * @return the footer
     */
    public final String getFooter() {
        return footer;
    }

    /**
     * Sets footer.
     *
     * @param footer the footer
     */
    public final void setFooter(String footer) {
        this.footer = footer;
    }

    /**
     * Gets origin.
     *
     * @return the origin
     */
    public final String getOrigin() {
        return origin;
    }

    /**
     * Sets origin.
     *
     * @param origin the origin
     */
    public final void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * Gets label.
     *
     * @return the label
     */
    public final String getLabel() {
        // RecordData does not extend RecordBase. ReportRecord repeats these same ten field names
        // but keeps its own fields, so values are never shared between the two.
        return label;
    }

    /**
     * Sets label.
     *
     * @param label the label
     */
    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * Gets hint.
     *
     * @return the hint
     */
    public final String getHint() {
        return hint;
    }

    /**
     * Sets hint.
     *
     * @param hint the hint
     */
    public final void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Gets group.
     *
     * @return the group
     */
    public final String getGroup() {
        return group;
    }

    /**
     * Sets group.
     *
     * @param group the group
     */
    public final void setGroup(String group) {
        this.group = group;
    }

    /**
     * Gets token.
     *
     * @return the token
     */
    public final String getToken() {
        return token;
    }

    /**
     * Sets token.
     *
     * @param token the token
     */
    public final void setToken(String token) {
        this.token = token;
    }

    /**
     * Gets channel.
     *
     * @return the channel
     */
    public final String getChannel() {
        return channel;
    }

    /**
     * Sets channel.
     *
     * @param channel the channel
     */
    public final void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Gets section.
     *
     * @return the section
     */
    public final String getSection() {
        return section;
    }

    /**
     * Sets section.
     *
     * @param section the section
     */
    public final void setSection(String section) {
        this.section = section;
    }

    /**
     * Gets status.
     *
     * @return the status
     */
    public final String getStatus() {
        return status;
    }

    /**
     * Sets status.
     *
     * @param status the status
     */
    public final void setStatus(String status) {
        this.status = status;
    }
}
