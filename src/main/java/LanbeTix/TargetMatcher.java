/*
 * Tracks which database object is current during a walk and how many objects have been entered,
 * counting separately those whose name matches the buffered name, so that matches can test an
 * object against a filter's name, position and condition. enter must be called for each object in
 * turn before matches is asked about it, and reset clears counts, name, target and depth for
 * reuse.
 */
package LanbeTix;

class TargetMatcher {
    private DbObject target;
    private DbObject current;

    /**
     * Objects entered since reset; it is 1 after the first enter, so filter indexes are compared
     * one-based.
     */
    private int changeCount;
    private TextBuffer nameBuffer;
    /**
     * Entered objects whose name matched nameBuffer when they were entered.
     */
    private int matchCount;
    private int depth;

    public TargetMatcher() {
        this.nameBuffer = new TextBuffer();
        reset();
    }

    public void reset() {
        this.nameBuffer.clear();
        this.changeCount = 0;
        this.matchCount = 0;
        this.depth = -1;
        this.target = null;
        this.current = null;
    }

    public int getDepth() {
        return this.depth;
    }

    public DbObject getTarget() {
        return this.target;
    }

    public DbObject getCurrent() {
        return this.current;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setTarget(DbObject target) {
        this.target = target;
    }

    public void appendName(String part) {
        this.nameBuffer.appendPart(part);
    }

    public void enter(DbObject current) {
        this.current = current;
        this.changeCount++;
        // With nothing buffered, matchCount stays at 0.
        if (nameBuffer.length() > 0) {
            if (nameMatches(current, nameBuffer.getText())) {
                this.matchCount++;
            }
        }
    }

    public boolean matches(DbObject o, ObjectFilter filter) {
        // Only the object last passed to enter can match, compared by identity.
        if (current != o) {
            return false;
        }

        if (filter.hasName()) {
            if (!nameMatches(o, filter.getName())) {
                return false;
            }
        }

        if (filter.hasIndex()) {
            // Without a name the index counts every entered object; with one, only those that
            // matched the buffered name.
            if (!filter.hasName()) {
                if (changeCount != filter.getIndex()) {
                    return false;
                }
            } else if (matchCount != filter.getIndex()) {
                return false;
            }
        }

        if (filter.hasCondition()) {
            if (!filter.accepts(o)) {
                return false;
            }
        }

        return true;
    }

    // A name matches exactly or as the ":"-separated suffix of the object's name
    private boolean nameMatches(DbObject o, String filterName) {
        TextBuffer filterText = new TextBuffer();
        filterText.appendPart(filterName);
        if (filterText.equals(o.getName())) {
            return true;
        }

        TextBuffer objectName = new TextBuffer();
        objectName.append(o.getName());
        TextBuffer suffix = new TextBuffer();
        suffix.append(":");
        suffix.append(filterText.getText());
        // The strict length test needs at least one character before the colon: filter item
        // matches ns:item but not :item.
        if (suffix.length() < objectName.length()) {
            if (objectName.endsWith(suffix.getText())) {
                return true;
            }
        }

        return false;
    }
}
