package com.nornerel.maxim.entity.smartmarketing;

/**
 * One question of a contact form or survey. option holds the choices as text.
 */
public class FormQuestion {

    private int questionID;
    private int sequence;
    private String question;
    private String type;
    private String option;

    public FormQuestion(int questionID, String question, String type, String option) {
        this.questionID = questionID;
        this.question = question;
        this.type = type;
        this.option = option;
    }

    public FormQuestion(int questionID, int sequence, String question, String type, String option) {
        this.questionID = questionID;
        this.sequence = sequence;
        this.question = question;
        this.type = type;
        this.option = option;
    }

    public int getQuestionID() {
        return questionID;
    }

    public int getSequence() {
        return sequence;
    }

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

    public String getOption() {
        return option;
    }
}
