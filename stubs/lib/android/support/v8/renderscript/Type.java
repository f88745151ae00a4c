package android.support.v8.renderscript;

/** Stand-in for the RenderScript support library's Type: the size of an allocation. */
public class Type {
    /**
     * Only a count; the library's Type also carries an element and dimensions.
     */
    private final int count;

    Type(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
