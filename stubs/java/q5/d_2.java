// Stand-in for kotlin.sequences.Sequence under its shrunk name q5.d_2; wrap a kotlin sequence
// as `seq::iterator`.
package q5;

import kotlin.sequences.Sequence;

public interface d_2<T> extends Sequence<T> {
}
