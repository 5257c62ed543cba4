/*
 * Builds the fixed pool of sixteen multiple-choice questions that the adaptive test draws from.
 * Each entry holds an id, an integer equal to the digit after 'p' in that id, a dimension, and a
 * difficulty on the same scale that QuestionSelector compares with the estimated ability. It also
 * holds the prompt, four options, the zero-based index of the correct option and a Chinese
 * explanation.
 */
package com.zenmeria.erguo.assessment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 题库：共 16 题，按难度递增排列，覆盖词汇/语法/阅读。 */
public class QuestionBank {

    /**
     * A new ArrayList is built on every call, so a caller may change its copy without affecting
     * later calls. QuestionSelector picks by distance from the ability, not by position in the
     * list.
     */
    public static List<Question> buildQuestions() {
        List<Question> q = new ArrayList<>();

        // There are two questions for each integer group from 0 to 7, and each group's
        // difficulties fall between its neighbours'. For example, group 0 spans 0.5 to 0.8 and
        // group 1 spans 1.8 to 2.0.
        q.add(new Question("p0_v_001", 0, Dimension.VOCAB, 0.5,
            "What color is the sun?",
            Arrays.asList("Blue", "Yellow", "Black", "Green"), 1, "太阳是黄色的。"));
        // The answer index 0 selects "am", as the explanation confirms; an index outside 0 to 3
        // would point past the four options.
        q.add(new Question("p0_g_001", 0, Dimension.GRAMMAR, 0.8,
            "I ___ a student.",
            Arrays.asList("am", "is", "are", "be"), 0, "第一人称单数用 am。"));

        // Prompts may be written in Chinese or English, while every explanation is in Chinese.
        q.add(new Question("p1_v_001", 1, Dimension.VOCAB, 1.8,
            "选出与 'happy' 意思最接近的词。",
            Arrays.asList("sad", "glad", "angry", "tired"), 1, "glad 和 happy 都是高兴的意思。"));
        q.add(new Question("p1_g_001", 1, Dimension.GRAMMAR, 2.0,
            "He ___ to school yesterday.",
            Arrays.asList("go", "goes", "went", "going"), 2, "yesterday 提示过去时,用 went。"));

        q.add(new Question("p2_v_001", 2, Dimension.VOCAB, 2.8,
            "The 'remarkable' achievement closest in meaning to:",
            Arrays.asList("ordinary", "notable", "boring", "small"), 1, "remarkable = 引人注目的 = notable。"));
        // READING has only four questions, with difficulties 3.0, 5.3, 7.8 and 9.2. A READING
        // round at a low ability therefore still gets the 3.0 question as the closest one.
        q.add(new Question("p2_r_001", 2, Dimension.READING, 3.0,
            "'She kept her promise despite the rain.' This means she:",
            Arrays.asList("stayed home", "did what she said", "got angry", "forgot"), 1, "kept her promise = 履行了承诺。"));

        q.add(new Question("p3_g_001", 3, Dimension.GRAMMAR, 4.0,
            "If I ___ you, I would take the job.",
            Arrays.asList("am", "was", "were", "be"), 2, "虚拟语气中 be 动词统一用 were。"));
        q.add(new Question("p3_v_001", 3, Dimension.VOCAB, 4.2,
            "'reluctant' means:",
            Arrays.asList("eager", "unwilling", "confident", "fast"), 1, "reluctant = 不情愿的。"));

        q.add(new Question("p4_v_001", 4, Dimension.VOCAB, 5.0,
            "The plan was ___ due to bad weather.",
            Arrays.asList("postponed", "imposed", "exposed", "composed"), 0, "postpone = 推迟,符合语境。"));
        q.add(new Question("p4_r_001", 4, Dimension.READING, 5.3,
            "'The proposal was met with skepticism.' Skepticism implies:",
            Arrays.asList("enthusiasm", "doubt", "agreement", "ignorance"), 1, "skepticism = 怀疑态度。"));

        q.add(new Question("p5_v_001", 5, Dimension.VOCAB, 6.2,
            "The committee will ___ the matter further.",
            Arrays.asList("deliberate on", "deliberate", "deliberating", "deliberated"), 0, "deliberate on sth = 仔细考虑某事。"));
        // This is the last of the four GRAMMAR questions. Once all four are used, a GRAMMAR round
        // falls back to any unused question.
        q.add(new Question("p5_g_001", 5, Dimension.GRAMMAR, 6.5,
            "Hardly ___ when the phone rang.",
            Arrays.asList("I had sat down", "had I sat down", "I sat down", "did I sit down"), 1, "Hardly 置于句首,主谓倒装。"));

        q.add(new Question("p6_v_001", 6, Dimension.VOCAB, 7.5,
            "His arguments were both 'cogent' and persuasive. 'Cogent' means:",
            Arrays.asList("confused", "compelling", "lengthy", "humorous"), 1, "cogent = 有说服力的、令人信服的。"));
        q.add(new Question("p6_r_001", 6, Dimension.READING, 7.8,
            "'The findings undermine the conventional wisdom.' This suggests:",
            Arrays.asList("support it", "weaken it", "ignore it", "explain it"), 1, "undermine = 削弱、动摇。"));

        q.add(new Question("p7_v_001", 7, Dimension.VOCAB, 8.8,
            "The author's tone is decidedly 'sardonic'. This means:",
            Arrays.asList("mocking", "sincere", "joyful", "neutral"), 0, "sardonic = 讥讽的、冷嘲的。"));
        // At 9.2 this is the hardest question, so any ability above it is matched to whichever
        // unused question is closest below it.
        q.add(new Question("p7_r_001", 7, Dimension.READING, 9.2,
            "'The thesis is predicated on a flawed assumption.' This means:",
            Arrays.asList("supported by", "based on", "opposed to", "irrelevant to"), 1, "predicated on = 以...为前提/基础。"));

        // The list has eight VOCAB, four GRAMMAR and four READING questions.
        return q;
    }
}
