/*
 * Per-id record of two flags that AnswerModeDataman turns into JSON and back with Gson. @Expose
 * marks the fields Gson includes when it is set to honour that annotation.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AnswerModeActicle implements Serializable {

    @Expose
    private String id;
    /**
     * Boxed Boolean fields read as null when the stored JSON lacks them, such as a record parsed
     * from an empty object.
     */
    @Expose
    private Boolean alertIs;
    @Expose
    private Boolean goToIs;

    public Boolean getAlertIs() {
        return alertIs;
    }

    public Boolean getGoToIs() {
        return goToIs;
    }

    public AnswerModeActicle(String id, Boolean alertIs, Boolean goToIs) {
        this.id = id;
        this.alertIs = alertIs;
        this.goToIs = goToIs;
    }

    public AnswerModeActicle() {

    }

    public String getId() {
        return id;
    }

    public void setAlertIs(Boolean alertIs) {
        this.alertIs = alertIs;
    }

    public void setGoToIs(Boolean goToIs) {
        this.goToIs = goToIs;
    }

    public void setId(String id) {
        this.id = id;
    }
}
