/*
 * Stores a kind code and three functions, and Q() builds the matching sink from them. Kinds 0 and
 * 1, and any other value, take a Supplier, an Obj*Consumer accumulator and an n_2 combiner. Kind 2
 * takes a seed value with a BiFunction and a BinaryOperator. Kind 3 takes a Supplier and two
 * BiConsumers.
 */
package j$.util.stream;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BinaryOperator;
import java.util.function.ObjDoubleConsumer;
import java.util.function.ObjIntConsumer;
import java.util.function.ObjLongConsumer;
import java.util.function.Supplier;

public final class z1 extends u1 {

    // Selects which sink type Q() creates
    public final int h;
    public final Object j;
    public final Object k;
    public final Object i;

    public z1(Z2 helper, Object combiner, Object accumulator, Object seed, int kind) {
        super();
        h = kind;
        j = combiner;
        k = accumulator;
        // i is a Supplier for every kind except 2, where it is the seed value itself.
        i = seed;
    }

    @Override
    public final P1 Q() {
        switch (h) {
            case 0:
                return new w1((Supplier) i, (ObjLongConsumer) k, (n_2) j);
            case 1:
                return new C1((Supplier) i, (ObjDoubleConsumer) k, (n_2) j);
            case 2:
                return new E1(i, (BiFunction) k, (BinaryOperator) j);
            case 3:
                return new I1((Supplier) i, (BiConsumer) k, (BiConsumer) j);

            // Any kind outside 0 to 3, such as 4, gets the int sink.
            default:
                return new M1((Supplier) i, (ObjIntConsumer) k, (n_2) j);
        }
    }
}
