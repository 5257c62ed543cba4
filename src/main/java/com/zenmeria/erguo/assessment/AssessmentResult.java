/*
 * Holds the final assessment outcome: the ability value, the level index with its level name, CEFR
 * label and estimated vocabulary size, the per-dimension scores, and the weakest and strongest
 * dimension. fromEstimator derives all of these from an AbilityEstimator, and describe turns them
 * into a one-sentence summary.
 */
package com.zenmeria.erguo.assessment;

import java.util.EnumMap;
import java.util.Map;

public class AssessmentResult {

    public final double theta;
    public final int levelIndex;
    public final String levelName;
    public final String cefr;
    public final int vocab;
    public final Map<Dimension, Double> dimScores;
    public final Dimension weakest;
    public final Dimension strongest;

    public AssessmentResult(double theta, int levelIndex, String levelName, String cefr,
                             int vocab, Map<Dimension, Double> dimScores,
                             Dimension weakest, Dimension strongest) {
        this.theta = theta;
        this.levelIndex = levelIndex;
        this.levelName = levelName;
        this.cefr = cefr;
        this.vocab = vocab;
        // Stores the given map reference, and getDimScores hands out that same map.
        this.dimScores = dimScores;
        this.weakest = weakest;
        this.strongest = strongest;
    }

    /**
     * Build from estimator — convenience factory
     */
    public static AssessmentResult fromEstimator(AbilityEstimator estimator) {
        double theta = estimator.getAbility();
        // Map theta to level (8 levels)
        String[] levelNames = {"小学", "初中", "高中", "大学", "四级", "六级", "考研/雅思", "托福"};
        String[] cefrLevels = {"A1", "A2", "B1", "B1+", "B2", "B2+", "C1", "C1+"};
        int[] vocabSizes = {600, 1600, 3500, 4000, 4500, 6000, 7000, 8500};
        // Each 1.25 of theta is one level, truncated and clamped to 0..7. Theta 6.0 gives 4.8, so
        // index 4: 四级, B2 and 4500 words. The three arrays must keep eight entries in matching
        // order.
        int levelIdx = (int) (theta / 1.25);
        if (levelIdx < 0) levelIdx = 0;
        if (levelIdx > 7) levelIdx = 7;

        Map<Dimension, Double> dims = new EnumMap<>(Dimension.class);
        for (Dimension d : Dimension.values()) {
            dims.put(d, estimator.estimateByDimension(d));
        }

        // These defaults apply only if no entry replaces them; with min starting at MAX_VALUE, the
        // first entry sets both. Strict comparisons keep the first dimension in enum order on
        // ties.
        Dimension weakest = Dimension.GRAMMAR;
        Dimension strongest = Dimension.VOCAB;
        double minScore = Double.MAX_VALUE, maxScore = -Double.MAX_VALUE;
        for (Map.Entry<Dimension, Double> e : dims.entrySet()) {
            if (e.getValue() < minScore) { minScore = e.getValue(); weakest = e.getKey(); }
            if (e.getValue() > maxScore) { maxScore = e.getValue(); strongest = e.getKey(); }
        }

        return new AssessmentResult(theta, levelIdx, levelNames[levelIdx],
                cefrLevels[levelIdx], vocabSizes[levelIdx], dims, weakest, strongest);
    }

    public double getTheta() { return theta; }
    public int getLevelIndex() { return levelIndex; }
    public String getLevelName() { return levelName; }
    public String getCefr() { return cefr; }
    public int getVocab() { return vocab; }
    public Map<Dimension, Double> getDimScores() { return dimScores; }
    public Dimension getWeakest() { return weakest; }
    public Dimension getStrongest() { return strongest; }

    public String describe() {
        // No Locale is passed, so the number is formatted with the default locale.
        return String.format(
            "你当前的英语水平大致在【%s】(对应 %s),估计词汇量约 %d。" +
            "三项中【%s】是你的强项,【%s】是相对短板,建议优先在此发力。",
            levelName, cefr, vocab,
            strongest.getLabel(), weakest.getLabel());
    }
}
