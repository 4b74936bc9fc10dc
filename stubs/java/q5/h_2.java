// Stand-in for kotlin.sequences.SequencesKt__SequencesKt (shrunk q5.h_2): hands on to kotlin-stdlib.
package q5;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

@SuppressWarnings({"rawtypes", "unchecked"})
class h_2 {
    /** asSequence: a sequence that can be iterated once. */
    public static Sequence a(Iterator iterator) {
        return SequencesKt.asSequence(iterator);
    }
}
