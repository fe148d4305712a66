/*
 * Holds an optional name, index and condition; a null name or condition, or an index of 0 or less,
 * marks that part absent, as the has methods report.
 */
package LanbeTix;

import java.util.function.Predicate;

/**
 * Selects objects by name, 1-based index and condition; each part is optional.
 */
class ObjectFilter {
    private final String name;
    private final int index;
    private final Predicate<DbObject> condition;

    ObjectFilter(String name, int index, Predicate<DbObject> condition) {
        this.name = name;
        this.index = index;
        this.condition = condition;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public String getName() {
        return this.name;
    }

    public boolean hasIndex() {
        return this.index > 0;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean hasCondition() {
        return this.condition != null;
    }

    public boolean accepts(DbObject o) {
        // Throws NullPointerException when no condition was given, so hasCondition must be checked
        // first.
        return this.condition.test(o);
    }
}
