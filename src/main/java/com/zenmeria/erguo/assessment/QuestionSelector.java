/*
 * Chooses the next question from the estimator's current ability and answer count. It records each
 * returned id in usedIds, so a question returned once is skipped on later calls.
 */
package com.zenmeria.erguo.assessment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/** Adaptive question selection: picks the unused question closest to the current ability, cycling through dimensions after the first three rounds. */
public class QuestionSelector {

    public final List<Question> questions;
    public final Set<String> usedIds = new HashSet<>();
    public final Dimension[] dimensions = {Dimension.VOCAB, Dimension.GRAMMAR, Dimension.READING};
    public final Random random;

    public QuestionSelector(List<Question> questions) {
        this.questions = questions;
        this.random = new Random();
    }

    public Question selectNext(AbilityEstimator estimator) {
        double theta = estimator.getAbility();
        int round = estimator.getRecordCount();
        Dimension targetDim;

        // Answer counts 0 to 2 allow any dimension. From count 3 the target cycles through VOCAB,
        // GRAMMAR and READING, so count 6 targets VOCAB again.
        if (round < 3) {
            targetDim = null;
        } else {
            targetDim = dimensions[(round - 3) % dimensions.length];
        }

        List<Question> candidates = new ArrayList<>();
        for (Question q : questions) {
            if (usedIds.contains(q.getId())) continue;
            if (targetDim != null && q.getDimension() != targetDim) continue;
            candidates.add(q);
        }

        // When the target dimension is used up, any unused question is accepted; if none remains,
        // null is returned.
        if (candidates.isEmpty() && targetDim != null) {
            for (Question q : questions) {
                if (!usedIds.contains(q.getId())) candidates.add(q);
            }
        }

        if (candidates.isEmpty()) return null;

        Question best = null;
        double bestScore = Double.MAX_VALUE;
        for (Question q : candidates) {
            // 随机抖动: 难度相近的题目之间随机选取
            double score = Math.abs(q.getDifficulty() - theta) + random.nextDouble() * 0.3;
            if (score < bestScore) {
                bestScore = score;
                best = q;
            }
        }
        if (best != null) usedIds.add(best.getId());
        return best;
    }
}
