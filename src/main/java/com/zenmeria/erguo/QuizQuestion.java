/*
 * Holds one practice question in one-letter fields, filled by four static factories, one per kind
 * of source question. Each factory picks the Type, copies the texts it needs into the matching
 * fields and keeps the source SelectionQuestion in m. parseLetters turns a letter answer into
 * option indices and decides whether a cloze is single or multiple choice.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.expose.SelectionQuestion;

/**
 * One question of the after-episode practice, built from a {@link SelectionQuestion} of the
 * episode's exam. The one-letter fields are read by WordQuizActivity.
 */
public class QuizQuestion {

    /**
     * Chosen by the factories. Word questions rotate among the first three; the other types each
     * have their own factory.
     */
    public enum Type {
        WORD_CHOICE, WORD_AUDIO_CHOICE, WORD_SPELLING, CLOZE_SINGLE, CLOZE_MULTI, LISTEN_CHOICE, LISTEN_SPELLING
    }

    /** question type */
    public Type a;
    /** word or text shown / spoken */
    public String b;
    /** phonetic */
    public String c;
    /** hint: the word's meaning */
    public String d;
    /** example sentence, English */
    public String e;
    /** example sentence, Chinese */
    public String f;
    /** options */
    public String[] g = new String[0];
    /** indices of the correct options */
    public int[] h = new int[]{0};
    /** sentence with the blank "___" */
    public String i;
    /** text to read aloud */
    public String j;
    /** Chinese of the spoken text */
    public String k;
    /** answer to spell */
    public String l;
    /** the question this one was built from */
    public SelectionQuestion m;

    /** Word questions take turns by id: meaning by word, meaning by sound, spelling by sound. */
    public static QuizQuestion fromWordQuestion(SelectionQuestion source, String word, String spell, String[] options,
                                                int correctIndex, String wordExp, String enText, String zhText) {
        QuizQuestion q = new QuizQuestion();
        Type[] types = {Type.WORD_CHOICE, Type.WORD_AUDIO_CHOICE, Type.WORD_SPELLING};
        // The id picks the type in turn. For example, id 7 gives 7 % 3 = 1, which is
        // WORD_AUDIO_CHOICE, and id -4 gives 4 % 3 = 1 as well.
        q.a = types[Math.abs(source.getId()) % types.length];
        // A null word becomes "", so the answer to spell, l, is never null.
        q.b = word != null ? word : "";
        q.c = spell;
        q.d = wordExp;
        q.e = enText;
        q.f = zhText;
        // The options array is stored as given, not copied.
        q.g = options;
        q.h = new int[]{correctIndex};
        q.l = q.b;
        q.m = source;
        return q;
    }

    /** A right answer naming several options ("A,C") makes a multiple-choice cloze. */
    public static QuizQuestion fromCloze(SelectionQuestion source, String sentence, String[] options,
                                         int correctIndex, String enText, String zhText) {
        QuizQuestion q = new QuizQuestion();
        int[] multi = parseLetters(source.getRightAnswer());
        // "A,C" parses to {0, 2}, which has length 2, so the question becomes CLOZE_MULTI with h =
        // {0, 2}. "B" parses to {1}, so it stays CLOZE_SINGLE and uses correctIndex rather than
        // the parsed letter.
        q.a = multi != null && multi.length > 1 ? Type.CLOZE_MULTI : Type.CLOZE_SINGLE;
        q.h = q.a == Type.CLOZE_MULTI ? multi : new int[]{correctIndex};
        q.b = source.getWord();
        q.i = sentence;
        q.g = options;
        q.e = enText;
        q.f = zhText;
        // A cloze reads its English example aloud and shows the Chinese beside it, so both texts
        // fill the read-aloud fields too.
        q.j = enText;
        q.k = zhText;
        q.m = source;
        return q;
    }

    /**
     * A listening choice uses the line both as the shown text and as the text read aloud.
     */
    public static QuizQuestion fromListen(SelectionQuestion source, String line, String zhText, String[] options,
                                          int correctIndex) {
        QuizQuestion q = new QuizQuestion();
        q.a = Type.LISTEN_CHOICE;
        q.b = line;
        q.j = line;
        q.k = zhText;
        q.g = options;
        q.h = new int[]{correctIndex};
        q.m = source;
        return q;
    }

    public static QuizQuestion fromListenPractice(SelectionQuestion source, String line, String zhText, String sentence,
                                                  String rightAnswer, String[] options, int correctIndex) {
        QuizQuestion q = new QuizQuestion();
        q.a = Type.LISTEN_SPELLING;
        q.b = line;
        q.j = line;
        q.k = zhText;
        // The hint and Chinese fields repeat the line and its translation, presumably so screens
        // that read d and f can show them.
        q.d = line;
        q.f = zhText;
        q.i = sentence;
        // A null answer becomes "", and surrounding spaces are trimmed so they don't count against
        // the typed answer.
        q.l = rightAnswer != null ? rightAnswer.trim() : "";
        q.g = options;
        q.h = new int[]{correctIndex};
        q.m = source;
        return q;
    }

    /** "A,C" or "AC" gives {0, 2}; anything that is not only letters A-D gives null. */
    static int[] parseLetters(String answer) {
        if (answer == null) return null;
        String s = answer.replace(",", "").replace(" ", "").toUpperCase();
        if (s.isEmpty()) return null;
        int[] idx = new int[s.length()];
        for (int n = 0; n < s.length(); n++) {
            char ch = s.charAt(n);
            if (ch < 'A' || ch > 'D') return null;
            idx[n] = ch - 'A';
        }
        return idx;
    }
}
