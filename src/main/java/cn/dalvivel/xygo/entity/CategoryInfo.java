/*
 * Category list response whose public entries each pair an int cateType with a cateName, set
 * through the constructor or directly.
 */
package cn.dalvivel.xygo.entity;

import java.util.List;

public class CategoryInfo extends BaseBean {

    public List<CategoryListBean> categoryList;

    public static class CategoryListBean {

        public int cateType;
        public String cateName;

        public CategoryListBean(int cateType, String cateName) {
            this.cateType = cateType;
            this.cateName = cateName;
        }
    }
}
