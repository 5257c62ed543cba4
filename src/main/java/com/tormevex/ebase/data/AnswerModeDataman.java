/*
 * Stores per-id flag records in preferences through SuperDataMan's static helpers, as JSON made by
 * the shared Gson from ETMan. One key holds a JSON array of all known ids. Each id's record lives
 * under a key made of a fixed prefix plus the id. Every read parses preferences afresh, and every
 * change writes back immediately. Adding an id appends it to the list and then saves a default
 * record. Flag setters add unknown ids first, so a record exists before it is changed.
 */
package com.tormevex.ebase.data;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;

import java.util.ArrayList;
import java.util.List;

public class AnswerModeDataman {

    private static AnswerModeDataman answerModeDataman;

    /**
     * Lazily creates the shared manager; the other methods are not synchronized.
     */
    public synchronized static AnswerModeDataman getManager() {
        if (answerModeDataman == null) {
            answerModeDataman = new AnswerModeDataman();
        }
        return answerModeDataman;
    }

    public void turnOffAll() {
        setAllFlags(false);
    }

    /**
     * Returns true the first time, or while nothing has been stored, and false afterwards, because
     * it writes false before returning.
     */
    public boolean consumeFirstAppFlag() {
        boolean flag = SuperDataMan.getPref("book_acswer_model_frist_app", true);
        SuperDataMan.putBoolean("book_acswer_model_frist_app", false);
        return flag;
    }

    public final List<String> getIds() {
        String text = SuperDataMan.getPref("book_acswer_mode_id", "[]");
        // Parsed with a raw List type; saveIds writes ids as JSON strings, so contains works with
        // String ids.
        return ETMan.getInstance().getGson().fromJson(text, List.class);
    }

    public final List<AnswerModeActicle> loadAllActicles() {
        List<String> ids = getIds();
        List<AnswerModeActicle> list = new ArrayList<AnswerModeActicle>();
        for (int i = 0; i < ids.size(); i++) {
            // Walks the id list in order, so records come back in the order their ids were added.
            String key = "book_acswer_mode_acticle_" + ids.get(i);
            String text = SuperDataMan.getPref(key, "[]");
            list.add(ETMan.getInstance().getGson().fromJson(text, AnswerModeActicle.class));
        }

        return list;
    }

    public final AnswerModeActicle loadActicle(String id) {
        String key = "book_acswer_mode_acticle_" + id;
        // A missing entry parses from an empty JSON object into a record whose fields are all
        // null, which is why the flag setters assign the id again.
        String text = SuperDataMan.getPref(key, "{}");
        return ETMan.getInstance().getGson().fromJson(text, AnswerModeActicle.class);
    }

    public final AnswerModeActicle getActicle(String id) {
        return loadActicle(id);
    }

    public boolean hasId(Long id) {
        return containsId(String.valueOf(id));
    }

    public List<AnswerModeActicle> getAll() {
        return loadAllActicles();
    }

    public boolean getAllAlert() {
        return SuperDataMan.getPref("book_acswer_model_all_alert", true);
    }

    public AnswerModeActicle getSingle(Long id) {
        return getActicle(String.valueOf(id));
    }

    public final boolean containsId(String id) {
        // Loads and parses the whole id list on every call, with no caching.
        return getIds().contains(id);
    }

    public void addId(Long id) {

        addIdIfAbsent(String.valueOf(id));

    }

    public final void addIdIfAbsent(String id) {
        if (containsId(id)) {
            return;
        }
        appendId(id);
        // The id list and the record are two separate preference writes, the list first.
        createDefaultActicle(id);
    }

    public void turnOnAll() {
        setAllFlags(true);
    }

    /**
     * Changes only records already stored; the global default that createDefaultActicle reads is
     * left as it is.
     */
    public final void setAllFlags(Boolean flag) {

        List<AnswerModeActicle> allList = loadAllActicles();

        for (int i = 0; i < allList.size(); i++) {
            allList.get(i).setGoToIs(flag);
            allList.get(i).setAlertIs(flag);
        }

        saveAllActicles(allList);
    }

    public void forceAddId(Long id) {
        forceAddIdString(String.valueOf(id));
    }

    /**
     * Appends with no duplicate check and overwrites any stored record with defaults, so calling
     * it for a known id lists that id twice.
     */
    public final void forceAddIdString(String id) {
        appendId(id);
        createDefaultActicle(id);
    }

    public final void appendId(String id) {
        // Reads, appends and writes back the full list.
        List<String> ids = getIds();
        ids.add(id);
        saveIds(ids);
    }

    public final void saveIds(List<String> ids) {
        String text = ETMan.getInstance().getGson().toJson(ids);
        SuperDataMan.putString("book_acswer_mode_id", text);
    }

    public final void saveActicle(AnswerModeActicle actcile) {
        String text = ETMan.getInstance().getGson().toJson(actcile);
        SuperDataMan.putString("book_acswer_mode_acticle_" + actcile.getId(), text);
    }

    public final void createDefaultActicle(String id) {
        AnswerModeActicle actcile = new AnswerModeActicle();
        actcile.setId(id);
        // New records always start with alert off; goTo follows the stored global default, which
        // is true when unset.
        boolean flag = SuperDataMan.getPref("book_acswer_model_all", true);
        actcile.setAlertIs(false);
        actcile.setGoToIs(flag);
        saveActicle(actcile);
    }

    public final void saveAllActicles(List<AnswerModeActicle> list) {
        for (int i = 0; i < list.size(); i++) {
            saveActicle(list.get(i));
        }
    }

    public void setAlertIs(Long id, boolean flag) {
        setAlertFlag(String.valueOf(id), flag);
    }

    public void setAllAlert(boolean flag) {
        SuperDataMan.putBoolean("book_acswer_model_all_alert", flag);
    }

    public void setGoToIs(Long id, boolean flag) {
        setGoToFlag(String.valueOf(id), flag);
    }

    public final void setAlertFlag(String id, boolean alertIs) {
        if (!containsId(id)) {
            forceAddIdString(id);
        }
        // For a newly added id this loads the default record just saved, so only the given flag
        // differs from the defaults.
        AnswerModeActicle actcile = getActicle(id);
        actcile.setId(id);
        actcile.setAlertIs(alertIs);
        saveActicle(actcile);
    }

    public final void setGoToFlag(String id, boolean goToIs) {
        if (!containsId(id)) {
            forceAddIdString(id);
        }
        AnswerModeActicle actcile = getActicle(id);
        actcile.setId(id);
        actcile.setGoToIs(goToIs);
        saveActicle(actcile);
    }

    public void setSingle(Long id, boolean alertIs, boolean goToIs) {
        // goToIs is forced to true while the first-app flag is unconsumed, or while the all-alert
        // setting is true or unset; e.g. setSingle(7L, false, false) with neither value stored
        // saves goTo as true. The caller's value stands only when both are false.
        if (SuperDataMan.getPref("book_acswer_model_frist_app", true)){
            goToIs = true;
        }
        if (SuperDataMan.getPref("book_acswer_model_all_alert", true)){
            goToIs = true;
        }
        setSingleFlags(String.valueOf(id), alertIs, goToIs);
    }

    public final void setSingleFlags(String id, boolean alertIs, boolean goToIs) {
        if (!containsId(id)) {
            forceAddIdString(id);
        }
        // Builds a fresh record instead of loading the stored one, so both flags are replaced
        // together.
        AnswerModeActicle actcile = new AnswerModeActicle(id,
                alertIs, goToIs);
        saveActicle(actcile);
    }
}
