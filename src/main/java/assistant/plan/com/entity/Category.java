/*
 * Serializable value object for a category: id, title, hex colour string and a count. An id of -1
 * means none has been assigned yet, and the two-argument constructor leaves it at -1.
 */
package assistant.plan.com.entity;

import java.io.Serializable;

public class Category implements Serializable{
      protected long idCategory =-1;
      protected String titleCategory ;
      /**
       * Colour kept when the no-argument constructor is used.
       */
      protected  String hexaColor = "#0A0A0A";

    /**
     * No constructor sets this; it starts at 0, changes only through the setter and is printed by
     * toString.
     */
    protected int numberCountCategory = 0;

    public Category() {
    }

    public Category(long idCategory, String titleCategory, String hexaColor) {
        this.idCategory = idCategory;
        this.titleCategory = titleCategory;
        this.hexaColor = hexaColor;
    }

    public Category(String titleCategory, String hexaColor) {
        this.titleCategory = titleCategory;
        this.hexaColor = hexaColor;
    }

    public long getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(long idCategory) {
        this.idCategory = idCategory;
    }

    public String getTitleCategory() {
        return titleCategory;
    }

    public void setTitleCategory(String titleCategory) {
        this.titleCategory = titleCategory;
    }

    public String getHexaColor() {
        return hexaColor;
    }

    public void setHexaColor(String hexaColor) {
        this.hexaColor = hexaColor;
    }

    public int getNumberCountCategory() {
        return numberCountCategory;
    }

    public void setNumberCountCategory(int numberCountCategory) {
        this.numberCountCategory = numberCountCategory;
    }

    @Override
    public String toString() {
        return "Category{" +
                "idCategory=" + idCategory +
                ", titleCategory='" + titleCategory + '\'' +
                ", hexaColor='" + hexaColor + '\'' +
                ", numberCountCategory=" + numberCountCategory +
                '}';
    }


}
