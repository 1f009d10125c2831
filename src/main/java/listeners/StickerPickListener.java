package listeners;

/**
 * The sticker tools' host.
 */
public interface StickerPickListener extends StickerChangeListener {
}
