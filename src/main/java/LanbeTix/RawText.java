package LanbeTix;

/**
 * Text kept as it was given, apart from strings.
 */
public class RawText {
    private final String text;

    private RawText(String text) {
        this.text = text;
    }

    /**
     * Keeps the text unchanged, and toString returns it.
     */
    public static RawText parse(String text) {
        return new RawText(text);
    }

    @Override
    public String toString() {
        return this.text;
    }
}
