package app.stream;

import java.util.function.Supplier;

import kotlin.sequences.Sequence;
import kotlin.streams.jdk8.StreamsKt;

public final class SequenceSupplier implements Supplier {
    public final Sequence sequence;

    public SequenceSupplier(Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Object get() {
        // Every get() builds a new stream of, always with the same captured sequence.
        return StreamsKt.asStream(sequence).spliterator();
    }
}
