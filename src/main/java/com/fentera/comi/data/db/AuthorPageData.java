/*
 * Holds one row of the AUTHOR_PAGE_DATA table: an author id used as the key and a text field,
 * which AuthorPageDataDao reads and writes through these accessors.
 */
package com.fentera.comi.data.db;

public class AuthorPageData {

    private long author_id;
    private String author_json;

    public AuthorPageData(long author_id, String author_json) {
        this.author_id = author_id;
        this.author_json = author_json;
    }

    public AuthorPageData() {
    }

    /**
     * Leaves author_json null until set.
     */
    public AuthorPageData(long author_id) {
        this.author_id = author_id;
    }

    public long getAuthor_id() {
        return this.author_id;
    }

    public void setAuthor_id(long author_id) {
        this.author_id = author_id;
    }

    public String getAuthor_json() {
        return this.author_json;
    }

    public void setAuthor_json(String author_json) {
        this.author_json = author_json;
    }
}
