/*
 * Loops.main counts Collatz steps from 27, checks the count with an assert, and stores a combined
 * value in Counter.total, adding grid's count from a labeled nested loop. Counter holds the static
 * state that both classes share: collatz sets done, and main writes total.
 */
package examples;

import java.util.List;
import java.io.*;

/** Counts the steps of a few integer loops; Counter keeps the shared state. */
public class Loops {
    static int limit = 100;

    public static void main(String[] args) {
        int n = Counter.collatz(27);
        // && binds tighter than ||.
        boolean ok = n > 0 && n <= limit || !Counter.done;
        assert ok : "no steps";
        // By precedence, 1 << 3 is 8, 5 & 3 is 1, 1 ^ 1 is 0, and 8 | 0 gives 8.
        int mask = 1 << 3 | 5 & 3 ^ 1;
        Counter.total = n + 2 * 3 - (n - 1) % 4 + grid(n, mask);
    }

    static int grid(int rows, int cols) {
        int hits = 0;
        outer:
        for (int i = 0; i < rows; i++) {
            int j = 0;
            while (j < cols) {
                if (i * j > limit) {
                    // Leaves both loops at once.
                    break outer;
                } else if ((i + j) % 2 == 0) {
                    // Cells with an even i + j advance j by 2 without counting a hit.
                    j += 2;
                    continue;
                }
                hits++;
                j = j + 1;
            }
        }
        return hits;
    }
}

class Counter {
    static boolean done = false;
    static int total;

    // Steps of the Collatz sequence from x down to 1.
    static int collatz(int x) {
        int steps = 0;
        // The body runs at least once, so collatz(1) goes 1, 4, 2, 1 and returns 3.
        do {
            switch (x % 2) {
                case 0:
                    x = x / 2;
                    break;
                default:
                    x = 3 * x + 1;
            }
            steps++;
        } while (x != 1);
        assert steps >= 0;
        done = true;
        return steps;
    }

    static int sign(int x) {
        // The nested conditional yields -1, 0 or 1.
        return x < 0 ? -1 : x == 0 ? 0 : 1;
    }
}
