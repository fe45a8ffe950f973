package assistant.plan.com.common.CustomView.Colorpicker;

/**
 * One swatch of the colour grid.
 */
public class ColorPal {
    private int color;
    private boolean selected;

    public ColorPal(int color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }

    public int getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
