/*
 * A serializable photo record whose identity is its URL alone.
 */
package com.yc.countryphoto.entity;

import java.io.Serializable;
import java.util.Objects;

public class PhotoEntity implements Serializable {
    public String url;
    public String name;
    public String savePath;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PhotoEntity that = (PhotoEntity) o;
        // Photos with the same url are equal whatever their name or save path, and two null urls
        // are equal too. Collections therefore treat them as duplicates.
        return Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url);
    }
}
