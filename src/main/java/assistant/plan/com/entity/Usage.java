/*
 * Read-only description of a usage entry: name, image resource id, a list of Guide items and
 * whether it has a script. The list is stored as passed, so later changes the caller makes to it
 * show through getGuides.
 */
package assistant.plan.com.entity;

import java.util.ArrayList;

public class Usage {
    private String name;
    private ArrayList<Guide> guides;
    private int image;
    private boolean hasScript;

    public Usage(String name, int image, ArrayList<Guide> guide, boolean hasScript) {
        this.name = name;
        this.guides = guide;
        this.image = image;
        this.hasScript = hasScript;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Guide> getGuides() {
        return guides;
    }

    public int getImage() {
        return image;
    }
    public boolean hasScript(){
        return hasScript;
    }
}
