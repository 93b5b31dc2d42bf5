package com.nornerel.maxim.entity.smartmarketing;

/**
 * A contact form. fields holds the JSON array of its questions.
 */
public class ContactForm {

    private int ID;
    private String name;
    private String title;
    private String message;
    private String fields;
    private String status;

    public ContactForm(int ID, String name, String title, String message, String fields, String status) {
        this.ID = ID;
        this.name = name;
        this.title = title;
        this.message = message;
        this.fields = fields;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getFields() {
        return fields;
    }
}
