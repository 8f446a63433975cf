/*
 * Holds one reply in the recognition window: the style it was asked in, and the reply text, which
 * can start empty and be filled in later through setContent.
 */
package com.galreza.keyboardplugin;

/**
 * One reply in the recognition window: the style it was asked in and the reply's text.
 */
public class ShituMessage {
    private final int index;
    private final int styleId;
    private final int customId;
    private final String title;
    private String content;
    /**
     * Never null, because setEmoji turns null into an empty string; the adapter's startsWith check
     * depends on that.
     */
    private String emoji = "";

    public ShituMessage(int index, int styleId, int customId, String title, String content) {
        this.index = index;
        this.styleId = styleId;
        this.customId = customId;
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji == null ? "" : emoji;
    }
}
