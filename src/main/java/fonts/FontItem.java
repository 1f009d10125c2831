package fonts;

/**
 * A font of the server's font list, as the editor's font download hands it on.
 */
public class FontItem {
}
