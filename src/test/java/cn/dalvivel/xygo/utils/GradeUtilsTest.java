/*
 * Checks GradeUtils.getUserGrade on both sides of each band edge, such as 99 and 100. Each score
 * is paired by index with its expected grade, and -1 expects a grade other than 0's.
 */
package cn.dalvivel.xygo.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GradeUtilsTest {
    @Test
    public void eachBandStartsAtItsLowerBound() {
        long[] score = {-1, 0, 1, 99, 100, 999, 1000, 9999, 10000, 99999, 100000, 499999, 500000, 999999, 1000000,
                4999999, 5000000, 9999999, 10000000};
        String[] grade = {"留级生", "幼儿园", "小学生", "小学生", "初中生", "初中生", "高中生", "高中生", "大学生", "大学生",
                "研究生", "研究生", "博士", "博士", "硕士", "硕士", "教授", "教授", "校长"};
        for (int i = 0; i < score.length; i++) assertEquals("score " + score[i], grade[i], GradeUtils.getUserGrade(score[i]));
    }
}
