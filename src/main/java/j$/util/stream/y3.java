/*
 * Wraps a source spliterator with a skip and a limit, and passes on only the elements that the
 * inherited d() and b() admit. The object is its own Consumer: tryAdvance pulls one source element
 * into f and forwards it when b(1) returns 1. forEachRemaining buffers up to c elements per round
 * in an f3, asks b how many may pass, and forwards that many. When d() reports a state other than
 * MAYBE_MORE or NO_MORE, it hands the rest straight to the source.
 */
package j$.util.stream;

import j$.util.Objects;
import j$.util.Spliterator;
import j$.util.function.Consumer$_CC;

import java.util.Comparator;
import java.util.function.Consumer;

@SuppressWarnings("WeakerAccess")
public final class y3 extends A3 implements Spliterator, Consumer {

    /**
     * Holds the element just read from the source until it is forwarded.
     */
    public Object f;

    public y3(Spliterator source,
              long skip,
              long limit)  {
        super(source, skip, limit);
    }

    @Override
    public final Spliterator c(Spliterator split) {
        // The split part is wrapped with this object as its parent.
        return new y3(split, this);
    }

    public y3(Spliterator split, A3 parent) {
        super(split, parent);
    }

    // Consumer interface
    @Override
    public final void accept(Object value) {
        this.f = value;
    }

    public final Consumer andThen(Consumer after) {
        return Consumer$_CC.$default$andThen(this, after);
    }

    @Override
    public final Comparator getComparator() {
        throw new IllegalStateException();
    }

    @Override
    public final long getExactSizeIfKnown() {
        return j$.com.android.tools.r8.a.p(this);
    }

    @Override
    public final boolean hasCharacteristics(int characteristics) {
        return j$.com.android.tools.r8.a.r(this, characteristics);
    }

    @Override
    public final boolean tryAdvance(Consumer action) {
        Objects.requireNonNull(action);
        // Repeats while b(1) admits no element, so skipped elements are read and dropped. It stops
        // on NO_MORE or when the source runs dry.
        for (;;) {
            z3 s = d();
            if (s == z3.NO_MORE)
                return false;

            if (a_2.tryAdvance(this)) {
                long p = b(1L);
                if (p == 1L) {
                    action.accept(f);
                    // Cleared so that the forwarded element is not kept referenced.
                    f = null;
                    return true;
                }
            }
            else
                return false;
        }
    }

    @Override
    public final void forEachRemaining(Consumer action) {
        Objects.requireNonNull(action);
        z3 s;
        Spliterator spl = a_2;
        f3 buffer = null;

        while ((s = d()) != z3.NO_MORE) {
            if (s == z3.MAYBE_MORE) {
                int size = c;
                if (buffer == null)
                    buffer = new f3(size);
                else
                    buffer.a_2 = 0;

                // Fill the buffer with up to one chunk of elements
                long count = 0;
                // The loop body is empty because tryAdvance stores each element into the buffer.
                // With size 128, at most 128 elements are read.
                do {} while (spl.tryAdvance(buffer) && (++count < size));

                // An empty round means the source is exhausted.
                if (count == 0)
                    return;

                // Only the first permitted buffered elements are forwarded; the remainder of the
                // round is dropped.
                long permitted = b(count);
                for (int i=0; i < permitted; i++)
                    action.accept(buffer.b[i]);
            } else {
                spl.forEachRemaining(action);
                return;
            }
        }
    }
}
