/*
 * Extends the base tab with four string fields (title, background, color and lace) plus an int
 * margin. None of them is parsed or checked here.
 */
package vip.tetao.coupons.module.bean.tab;

public class TextTabBean extends BaseTabBean {
    private String title;
    private String background;
    private String color;
    private String lace;
    private int margin;

    public TextTabBean() {
        super();
    }

    public String getBackground() {
        return background;
    }

    public String getColor() {
        return color;
    }

    public String getLace() {
        return lace;
    }

    public int getMargin() {
        return margin;
    }

    public String getTitle() {
        return title;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setLace(String lace) {
        this.lace = lace;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves every added string field null and margin at 0.
     */
    public TextTabBean(String name) {
        super(name);
    }

    /**
     * Sets all added fields except lace, which stays null until setLace is called.
     */
    public TextTabBean(String name, String title, String background, String color, int margin) {
        super(name);
        this.title = title;
        this.background = background;
        this.color = color;
        this.margin = margin;
    }

}
