/*
 * Decides after each answer whether the test ends, based on the answer count and the estimator's
 * standard error.
 */
package com.zenmeria.erguo.assessment;

/** Determines when the adaptive test should stop. */
public class StopCondition {

    public final double threshold;
    public final int minQuestions;
    public final int maxQuestions;

    public StopCondition() {
        // The argument order is min, max, threshold, so the default is 15 to 24 questions with a
        // 0.4 cutoff.
        this(15, 24, 0.4);
    }

    public StopCondition(int minQuestions, int maxQuestions, double threshold) {
        this.minQuestions = minQuestions;
        this.maxQuestions = maxQuestions;
        this.threshold = threshold;
    }

    public boolean shouldStop(AbilityEstimator estimator) {
        int completed = estimator.getRecordCount();
        // The cap is checked first, so at 24 answers the test ends whatever the error is.
        if (completed >= maxQuestions) return true;
        if (completed < minQuestions) return false;
        return estimator.getStandardError() < threshold;
    }
}
