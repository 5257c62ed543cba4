/*
 * Keeps a running ability estimate on a 0–10 scale from a growing list of answer records, and
 * re-estimates it after each answer passed to recordAnswer. While every answer is correct, or
 * every answer is wrong, it only steps the ability by 1.5 and shrinks the error. Once both kinds
 * exist, it runs a Newton–Raphson maximum-likelihood fit under the logistic model and then sets
 * the standard error from the summed Fisher information. estimateByDimension reads the same
 * records to give a score for one dimension.
 */
package com.zenmeria.erguo.assessment;

import java.util.ArrayList;
import java.util.List;

/**
 * 能力值估计器 — 真实的IRT参数模型（Item Response Theory）。
 */
public class AbilityEstimator {

    public double ability;  // 当前估计的能力值 (0-10)
    public double standardError;  // 标准误差
    public final List<AnswerRecord> records;

    public AbilityEstimator() {
        this.ability = 5.0;  // 初始能力值为5
        this.standardError = 3.0;  // 初始标准误差较大
        this.records = new ArrayList<>();
    }

    public int getRecordCount() {
        return records.size();
    }

    public double getAbility() {
        return ability;
    }

    public double getStandardError() {
        return standardError;
    }

    public List<AnswerRecord> getRecords() {
        return records;
    }

    /**
     * IRT概率函数：给定能力theta，回答难度b的题目得到答案y的概率
     * P(y=1|theta) = 1 / (1 + exp(-a*(theta - b)))
     */
    public final double probability(double theta, double difficulty, double discrimination) {
        // When theta equals difficulty the exponent is zero, so the result is 0.5; a larger
        // discrimination makes the curve steeper around that point.
        return 1.0 / (1.0 + Math.exp(-discrimination * (theta - difficulty)));
    }

    /**
     * 单题的Fisher信息量：a^2 * P * (1 - P)
     */
    public final double information(double theta, double difficulty, double discrimination) {
        double p = probability(theta, difficulty, discrimination);
        // This peaks where P is 0.5: with discrimination 1 and theta equal to difficulty, it gives
        // 0.25.
        return discrimination * discrimination * p * (1 - p);
    }

    /**
     * 记录答案并重新估计能力值。
     */
    public void recordAnswer(AnswerRecord record) {
        records.add(record);
        boolean allCorrect = true;
        boolean allWrong = true;
        // The scan includes the record just added, so these flags describe the whole history.
        for (AnswerRecord r : records) {
            if (r.isCorrect()) {
                allWrong = false;
            } else {
                allCorrect = false;
            }
        }

        if (allCorrect) {
            // 全对：能力上调，标准误差缩小
            ability = Math.min(ability + 1.5, 10.0);
            // Starting from ability 5 and error 3.0, one correct answer gives 6.5 and 2.55; in
            // this path the error never drops below 0.3.
            standardError = Math.max(standardError * 0.85, 0.3);
            return;
        }

        if (allWrong) {
            // This mirrors the all-correct case, stepping down and clamping at 0.
            ability = Math.max(ability - 1.5, 0.0);
            standardError = Math.max(standardError * 0.85, 0.3);
            return;
        }

        // 使用牛顿迭代法（最大似然）估计能力
        double estimatedTheta = ability;
        final int maxIterations = 20;
        
        for (int i = 0; i < maxIterations; i++) {
            double gradient = 0;
            double hessian = 0;

            for (AnswerRecord r : records) {
                Question q = r.getQuestion();
                double p = probability(estimatedTheta, q.getDifficulty(), q.getDiscrimination());
                double response = r.isCorrect() ? 1.0 : 0.0;
                double weight = q.getDiscrimination();
                
                // These are the first and second derivatives of the log-likelihood in theta, with
                // each term weighted by discrimination.
                gradient += weight * (response - p);
                hessian -= weight * weight * p * (1 - p);
            }

            // A near-zero hessian would make the step huge, so the loop stops and keeps the
            // current theta.
            if (Math.abs(hessian) < 1e-6) break;

            double delta = gradient / hessian;
            // This is a Newton step: subtracting gradient over a negative hessian moves theta
            // toward the likelihood maximum.
            estimatedTheta -= delta;

            // 边界约束
            if (estimatedTheta < 0) estimatedTheta = 0;
            if (estimatedTheta > 10) estimatedTheta = 10;

            // 收敛检查
            if (Math.abs(delta) < 0.001) break;
        }

        // If 20 iterations pass without convergence, the last clamped value is kept.
        ability = estimatedTheta;

        // 计算标准误差（Fisher信息）
        double info = 0;
        for (AnswerRecord r : records) {
            Question q = r.getQuestion();
            info += information(ability, q.getDifficulty(), q.getDiscrimination());
        }
        if (info > 0) {
            // With total information 4 this gives 0.5; if the information is zero, the previous
            // error is kept.
            standardError = 1.0 / Math.sqrt(info);
            // 标准误差范围约束
            if (standardError < 0.2) standardError = 0.2;
            if (standardError > 3.0) standardError = 3.0;
        }
    }

    /**
     * 按维度估算能力（用于维度分析）
     */
    public double estimateByDimension(Dimension dim) {
        double total = 0;
        double correctWeighted = 0;
        int count = 0;

        for (AnswerRecord r : records) {
            if (r.getQuestion().getDimension() == dim) {
                total += r.getQuestion().getDifficulty();
                if (r.isCorrect()) correctWeighted++;
                count++;
            }
        }

        // When this dimension has no answers, the overall ability is returned.
        if (count == 0) return ability;
        double avgDiff = total / count;
        double ratio = correctWeighted / count;
        // The correct share shifts the average difficulty by up to 2 either way: an average
        // difficulty of 6 with 3 of 4 correct gives 6 + 0.25 × 4 = 7, which is then clamped to
        // 0..10.
        double estimate = avgDiff + (ratio - 0.5) * 4;
        return Math.max(0, Math.min(10, estimate));
    }
}
