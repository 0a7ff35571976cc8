/*
 * Event for a click on a single question, holding the question text, an origin type and an origin
 * key. It overrides no toString, so its string form is Object's default.
 */
package com.talletia.softda.ai.event;

public class OneQuestionClickEvent {
    private String question;
    private int originType;
    private String originKey;

    public OneQuestionClickEvent(String question, int originType, String originKey) {
        this.question = question;
        this.originType = originType;
        this.originKey = originKey;
    }

    public String getQuestion() {
        return question;
    }

    public int getOriginType() {
        return originType;
    }

    public String getOriginKey() {
        return originKey;
    }
}
