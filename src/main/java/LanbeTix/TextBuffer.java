/*
 * Wraps a StringBuilder and adds a ":" separator before each part except the first.
 */
package LanbeTix;

/**
 * Text being built, such as a name made of ":"-separated parts.
 */
class TextBuffer {
    private final StringBuilder text = new StringBuilder();

    public void clear() {
        this.text.setLength(0);
    }

    public void append(String s) {
        this.text.append(s);
    }

    public void appendPart(String part) {
        // Example: appendPart("t1") then appendPart("col") gives "t1:col"; after clear, the next
        // part gets no separator.
        if (this.text.length() > 0) {
            this.text.append(':');
        }

        this.text.append(part);
    }

    public int length() {
        return this.text.length();
    }

    public String getText() {
        return this.text.toString();
    }

    public boolean endsWith(String s) {
        return getText().endsWith(s);
    }

    /**
     * This overload takes a String and does not override Object.equals.
     */
    public boolean equals(String s) {
        return getText().equals(s);
    }
}
