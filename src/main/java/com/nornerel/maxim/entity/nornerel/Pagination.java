package com.nornerel.maxim.entity.nornerel;

/**
 * Paging block of a list reply. nextPage is 0 when the reply has none.
 */
public class Pagination {

    private int count;
    private int perPage;
    private int currentPage;
    private int nextPage;
    private int totalPages;

    public Pagination(int count, int perPage, int currentPage, int nextPage, int totalPages) {
        this.count = count;
        this.perPage = perPage;
        this.currentPage = currentPage;
        this.nextPage = nextPage;
        this.totalPages = totalPages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getNextPage() {
        return nextPage;
    }
}
