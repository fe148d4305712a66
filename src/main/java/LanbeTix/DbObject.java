/*
 * Holds a name fixed at construction, with no other state.
 */
package LanbeTix;

/**
 * A named database object.
 */
class DbObject {
    private final String name;

    DbObject(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
