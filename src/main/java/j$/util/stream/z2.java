/*
 * A sink stage holding a comparator; n() records in c that it was called and returns false.
 */
package j$.util.stream;

import java.util.Comparator;

public abstract class z2 extends g2 {
    public final Comparator b;
    public boolean c;

    public z2(k2 sink, Comparator comparator) {
        super(sink);
        this.b = comparator;
    }

    @Override
    public final boolean n() {
        c = true;
        return false;
    }
}
