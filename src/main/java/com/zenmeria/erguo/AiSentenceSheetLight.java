/*
 * Subclass of AiSentenceSheet whose only addition is a factory. newInstance stores the sentence
 * and translation under the parent's argument keys and turns null into an empty string, so both
 * arguments are always present as strings.
 */
package com.zenmeria.erguo;

import android.os.Bundle;

/**
 * The AI sentence sheet opened from the word detail page: the same analysis and breakdown as
 * {@link AiSentenceSheet}, with the same dark sheet.
 */
public class AiSentenceSheetLight extends AiSentenceSheet {

    public static AiSentenceSheetLight newInstance(String sentence, String translation) {
        AiSentenceSheetLight sheet = new AiSentenceSheetLight();
        Bundle args = new Bundle();
        args.putString(ARG_SENTENCE, sentence != null ? sentence : "");
        args.putString(ARG_TRANSLATION, translation != null ? translation : "");
        sheet.setArguments(args);
        return sheet;
    }
}
