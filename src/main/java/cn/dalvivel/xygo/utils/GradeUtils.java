/*
 * Converts a user's numeric grade value into a rank label.
 */
package cn.dalvivel.xygo.utils;

public class GradeUtils {

    /**
     * 获取用户等级
     *
     * @param userGradeNumber
     * @return
     */
    public static String getUserGrade(long userGradeNumber) {
        String userGrade = "";
        // Each lower bound is inclusive and each upper bound exclusive, and the bands are
        // contiguous across every long value. So 99 gives 小学生, 100 gives 初中生, 999999 gives 博士 and
        // 1000000 gives 硕士. The final empty default is never returned.
        if (userGradeNumber < 0) {
            userGrade = "留级生";
        } else if (userGradeNumber == 0) {
            userGrade = "幼儿园";
        } else if (userGradeNumber > 0 && userGradeNumber < 100) {
            userGrade = "小学生";
        } else if (userGradeNumber >= 100 && userGradeNumber < 1000) {
            userGrade = "初中生";
        } else if (userGradeNumber >= 1000 && userGradeNumber < 10000) {
            userGrade = "高中生";
        } else if (userGradeNumber >= 10000 && userGradeNumber < 100000) {
            userGrade = "大学生";
        } else if (userGradeNumber >= 100000 && userGradeNumber < 500000) {
            userGrade = "研究生";
        } else if (userGradeNumber >= 500000 && userGradeNumber < 1000000) {
            userGrade = "博士";
        } else if (userGradeNumber >= 1000000 && userGradeNumber < 5000000) {
            userGrade = "硕士";
        } else if (userGradeNumber >= 5000000 && userGradeNumber < 10000000) {
            userGrade = "教授";
        } else if (userGradeNumber >= 10000000) {
            userGrade = "校长";
        }
        return userGrade;
    }
}
