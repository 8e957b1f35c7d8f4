/*
 * Immutable article row as DatabaseHelper reads it from the articles table, in the column order
 * id, title, description, detail, image.
 */
package com.cydaZa.guidefor.howto.model;

/**
 * One how-to article: its title, an HTML description for the list row and the HTML detail page.
 */
public class Article {

    /**
     * Primary key in the articles table; favorite marks and the id extra passed to Details both
     * refer to it.
     */
    private int id;
    private String title;
    private String description;
    private String detail;
    private String imageName;

    public Article(int id, String title, String description, String detail, String imageName) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.detail = detail;
        this.imageName = imageName;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    // Name of the drawable shown beside the title
    public String getImageName() {
        return imageName;
    }
}
