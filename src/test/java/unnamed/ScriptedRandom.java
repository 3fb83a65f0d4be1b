package unnamed;

import java.util.Random;

/** A Random whose nextInt(bound) answers the given values in turn, then bound - 1. */
final class ScriptedRandom extends Random {
    private final int[] values;
    private int next;

    ScriptedRandom(int... values) {
        this.values = values;
    }

    public int nextInt(int bound) {
        if (next < values.length) {
            return values[next++];
        }
        return bound - 1;
    }
}
