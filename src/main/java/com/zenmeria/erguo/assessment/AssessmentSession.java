/*
 * Runs one adaptive assessment over a question pool. AbilityEstimator holds the shared state, and
 * the selector and stop condition each read it. A caller calls nextQuestion and then recordAnswer
 * in a loop until nextQuestion returns null or isFinished is true, and then calls buildResult.
 * getProgress mixes the answer count with how far the standard error has dropped.
 */
package com.zenmeria.erguo.assessment;

import java.util.List;

/**
 * 统筹整场测定的状态
 */
public class AssessmentSession {

    public final AbilityEstimator estimator;
    public final QuestionSelector selector;
    public final StopCondition stopCondition;

    public AssessmentSession(List<Question> pool) {
        this.estimator = new AbilityEstimator();
        this.selector = new QuestionSelector(pool);
        this.stopCondition = new StopCondition();
    }

    /**
     * 选下一道题
     * 已经满足停止条件时返回 null
     */
    public Question nextQuestion() {
        // The stop check runs first, so the selector is never asked for a question once the stop
        // condition holds.
        if (isFinished()) return null;
        return selector.selectNext(estimator);
    }

    /**
     * 记录用户刚做完的答案，并更新内部能力值
     */
    public void recordAnswer(Question question, int selectedIndex, long timeSpentMs) {
        AnswerRecord record = new AnswerRecord(question, selectedIndex, timeSpentMs);
        estimator.recordAnswer(record);
    }

    /** 测定是否已满足结束条件 */
    public boolean isFinished() {
        return stopCondition.shouldStop(estimator);
    }

    /** 拿当前能力值 theta */
    public double getTheta() {
        return estimator.getAbility();
    }

    /** 当前答题数 */
    public int getAnsweredCount() {
        return estimator.getRecordCount();
    }

    /**
     * 当前预估进度 0.0 ~ 1.0
     * 轮数占比和 SE 收敛度取大值
     */
    public float getProgress() {
        // Progress counts 15 answers as complete. For example, 6 answers give 0.4, while an SE of
        // 1.5 gives (3.0 - 1.5) / 2.6 ≈ 0.58, so the larger value, 0.58, is used. The result is
        // clamped to 0..1.
        float byRounds = (float) estimator.getRecordCount() / 15f;
        float bySe = (float) ((3.0 - estimator.getStandardError()) / 2.6); // SE=3.0→0%, SE=0.4→100%
        float p = Math.max(byRounds, bySe);
        return p < 0f ? 0f : (p > 1f ? 1f : p);
    }

    /** 答完后收口成最终结果 */
    public AssessmentResult buildResult() {
        return AssessmentResult.fromEstimator(estimator);
    }
}
