/*
 * Plain holder of paging state as public fields, with no logic tying them together. Nothing checks
 * that currentPage stays within totalPage or that next and prev agree.
 */
package com.dalvavo.crazy.drawing.bean;

public class Pagination {

    public int currentPage;
    public int pageSize;
    public int count;
    public int totalPage;
    public int first;
    public boolean firstPage;
    public boolean lastPage;
    public int next;
    public boolean notCount;
    public int prev;
    public boolean disabled;
    public String orderBy;

    /**
     * Prints every field, with orderBy quoted and placed before next, out of declaration order.
     */
    @Override
    public String toString() {
        return "Pagination{" +
                "currentPage=" + currentPage +
                ", pageSize=" + pageSize +
                ", count=" + count +
                ", totalPage=" + totalPage +
                ", first=" + first +
                ", firstPage=" + firstPage +
                ", lastPage=" + lastPage +
                ", orderBy='" + orderBy + '\'' +
                ", next=" + next +
                ", notCount=" + notCount +
                ", prev=" + prev +
                ", disabled=" + disabled +
                '}';
    }
}
