package com.nornerel.maxim.entity.nexthub;

/**
 * Paging block of a billing list reply. All five values are kept as given; nothing reads them back
 * yet.
 */
public class NH_Pagination {

    private int count;
    private int perPage;
    private int currentPage;
    private int lastPage;
    private int total;

    public NH_Pagination(int count, int perPage, int currentPage, int lastPage, int total) {
        this.count = count;
        this.perPage = perPage;
        this.currentPage = currentPage;
        this.lastPage = lastPage;
        this.total = total;
    }
}
