// Stand-in for the android-pickers fork (cn.addapp.pickers): the look of the lines a WheelView
// draws around its selected row.
package cn.addapp.pickers.common;

public class LineConfig {
    private int color = 0xFFD0D0D0;
    private int alpha = 255;
    private boolean visible = true;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
