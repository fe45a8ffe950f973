/*
 * Pairs a label with a drawable resource id for one spinner row, the shape each add-chat spinner
 * option is built from.
 */
package assistant.plan.com.entity;

public class ItemSpinner {
    public int idDrawableImage;
    public String contentTextSpinner;

    public ItemSpinner(String contentTextSpinner, int idDrawableImage) {
        this.contentTextSpinner = contentTextSpinner;
        this.idDrawableImage = idDrawableImage;
    }
}
