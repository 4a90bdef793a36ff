package com.ixrovik.liriklagu.papink;

/**
 * One row of the db_bookmark table, as the bookmarks list reads it.
 */
public class sampleDataBookmark {
    private String id, judul, isi;
    
    public sampleDataBookmark(String id, String judul, String isi) {
        this.id = id;
        this.judul = judul;
        this.isi = isi;
    }
    
    public String getId() {
        return id;
    }
    
    public String getJudul() {
        return judul;
    }
    
    public String getIsi() {
        return isi;
    }
}
