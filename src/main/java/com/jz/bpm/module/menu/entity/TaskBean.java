/*
 * Holds a category id and category name together with the TasjCount integer, all read and written
 * through plain accessors. TasjCount starts at 0 and the strings start at null.
 */
package com.jz.bpm.module.menu.entity;

public class TaskBean {
        int TasjCount;
        String CategoryId;

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    String CategoryName;

        public int getTasjCount() {
            return TasjCount;
        }

        public void setTasjCount(int tasjCount) {
            TasjCount = tasjCount;
        }

        public String getCategoryId() {
            return CategoryId;
       }

        public void setCategoryId(String categoryId) {
            this.CategoryId =categoryId;
        }

}
