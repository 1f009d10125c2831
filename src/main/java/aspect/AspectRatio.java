/*
 * Stores two ints and returns them unchanged; nothing here reduces the pair or rejects zero or
 * negative values.
 */
package aspect;

/**
 * The width:height ratio of a poster, e.g. new AspectRatio(3, 4).
 */
public class AspectRatio {
    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
