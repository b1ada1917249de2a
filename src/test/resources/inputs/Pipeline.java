// One program with what each of the Java rewriting processors takes apart: aprove.Main runs them all.
class Pipeline {
    static final int LIMIT = 40;
    static int calls;

    static int run(int x, int y) {
        int total = 0, steps = 0, k = x;
        for (int i = 0; i < 5; i++) {
            // Cases fall through: case 0 runs into case 1, and default runs into case 3 unless it
            // returns; a negative k + i gives a negative remainder and lands in default.
            switch ((k + i) % 4) {
                case 0:
                    total += i;
                case 1:
                    // half divides with truncation toward zero.
                    total = total * 2 - Util.half(y);
                    break;
                default:
                    if (total > LIMIT) {
                        return total;
                    }
                case 3:
                    total -= k++;
            }
            if (total < -LIMIT) {
                break;
            }
            note(total);
        }
        // Each evaluation of the condition calls next, which increments calls.
        while (next(k) > 0) {
            k--;
            if (k % 3 == 0) {
                continue;
            }
            steps += 2;
        }
        do {
            steps = steps + Util.half(Util.half(steps) + 7) + 1;
        } while (steps < 10 && steps > -10);
        assert steps != 77777 : "steps";
        // The result depends on calls, so it counts every call to next and note.
        return total + steps * 100 + calls;
    }

    static int next(int v) {
        calls++;
        return v;
    }

    static void note(int t) {
        if (t > 5) {
            calls += 2;
            return;
        }
        calls--;
    }
}

class Util {
    static int half(int n) {
        return n / 2;
    }
}
