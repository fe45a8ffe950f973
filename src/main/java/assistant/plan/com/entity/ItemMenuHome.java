/*
 * Public-field item for a home menu: a drawable id, an optional colour resource id and the text
 * strings passed as varargs, stored as the array given. The colour id stays -1 when the first
 * constructor is used, and no constructor sets sizeImage, so it stays null until assigned.
 */
package assistant.plan.com.entity;

public class ItemMenuHome {
    public int idDrawableImage =-1 ;
    public String[] listTextItem ;

    public int[] sizeImage ;
    public  int idColorDrawableImage = -1 ;
    public ItemMenuHome(int idDrawableImage, String... items) {
        this.idDrawableImage = idDrawableImage;

        this.listTextItem = items;

    }
    public ItemMenuHome(int idDrawableImage , int idColorDrawableImage, String... items) {
        this.idDrawableImage = idDrawableImage;
        this.idColorDrawableImage = idColorDrawableImage;
        this.listTextItem = items;

    }

}
