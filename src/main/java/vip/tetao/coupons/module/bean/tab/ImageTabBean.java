/*
 * Extends the base tab with an icon string, two ints h and w, and an int line that defaults to 0.
 */
package vip.tetao.coupons.module.bean.tab;

public class ImageTabBean extends BaseTabBean {
    private String icon;
    private int h;
    private int w;
    private int line = 0;

    /**
     * Only this constructor sets h and w to -1; the argument constructors store whatever the
     * caller passes.
     */
    public ImageTabBean() {
        super();
        h = -1;
        w = -1;
    }

    public int getH() {
        return h;
    }

    public String getIcon() {
        return icon;
    }

    public int getLine() {
        return line;
    }

    public int getW() {
        return w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setW(int w) {
        this.w = w;
    }

    /**
     * Takes w before h in its arguments, and line stays at its default of 0.
     */
    public ImageTabBean(String name, String icon, int w, int h) {
        super(name);
        this.icon = icon;
        this.h = h;
        this.w = w;
    }

    /**
     * Same argument order as the four-argument form, with line added at the end.
     */
    public ImageTabBean(String name, String icon, int w, int h, int line) {
        super(name);
        this.line = line;
        this.icon = icon;
        this.h = h;
        this.w = w;
    }
}
