package com.dz.business.base.search.intent;

import com.dz.foundation.router.RouteIntent;

/**
 * Opens the list of one author's books.
 */
public class AuthorPageIntent extends RouteIntent {
    private String author;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
