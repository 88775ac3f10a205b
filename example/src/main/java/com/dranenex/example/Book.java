/*
 * Persistent book entity mapped to the table book, with a string key filled by Hibernate's uuid
 * generator and plain title and price columns.
 */
package com.dranenex.example;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/***
 * 应用端实体示例：图书
 */
@Entity
@Table(name = "book")
public class Book {
    /**
     * The key is assigned by the generator on persist, which gives the 32-character ids the tests
     * check, whatever id the request sent.
     */
    @Id
    @GenericGenerator(name = "hibernate-uuid", strategy = "uuid")
    @GeneratedValue(generator = "hibernate-uuid")
    private String id;
    private String title;
    private int price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
