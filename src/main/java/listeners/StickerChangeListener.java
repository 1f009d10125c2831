/*
 * A one-method callback for the sticker tint choice, which StickerPickListener extends.
 */
package listeners;

/**
 * Receives the sticker colour panel's choice; -1 removes the tint.
 */
public interface StickerChangeListener {
    void onChangeStickerColor(int color);
}
