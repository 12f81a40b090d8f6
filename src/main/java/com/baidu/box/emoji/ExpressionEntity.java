/*
 * Public mutable fields filled in by whoever builds a tappable emoji; the constructor sets only
 * isGif.
 */
package com.baidu.box.emoji;

/**
 * What a tap on a gif emoji in a text opens: the pack and the emoji, and where the gif is.
 */
public class ExpressionEntity {

    public boolean isGif;
    public boolean isLocal;
    public String pathUrl;
    public String lookId;
    public String lookName;
    public String expressionId;
    public String expressionName;

    public ExpressionEntity(boolean isGif) {
        this.isGif = isGif;
    }

    /**
     * Reads the ids from a network gif's url, which ends in "lookId/expressionId.gif".
     */
    public void generateIdsFromUrl() {
        // Takes the last two path segments: a url ending in 12/34.gif gives expressionId 34 and
        // lookId 12. A name without a dot is used whole, and fewer than two segments leave the ids
        // unchanged.
        if (pathUrl == null) {
            return;
        }
        String[] parts = pathUrl.split("/");
        if (parts.length >= 2) {
            String file = parts[parts.length - 1];
            int dot = file.lastIndexOf('.');
            expressionId = dot < 0 ? file : file.substring(0, dot);
            lookId = parts[parts.length - 2];
        }
    }
}
