// Two classes with static int and boolean methods, read by aprove.Main with a start term.
class Count {
    static int limit = 10;

    static int count(int x, int y) {
        int steps = 0;
        // Continuing outer skips the rest of the for loop and the y-- whenever x + i is even.
        outer: while (x > 0 && y != 0) {
            for (int i = 0; i < y; i++) {
                if (Util.isEven(x + i)) {
                    continue outer;
                }
                // x drops by 1 when i is even and by 2 when i is odd.
                x = x - 1 - i % 2;
                steps++;
            }
            if (steps > limit)
                break;
            else
                y--;
        }
        // x & 3 is always 0..3; 017 is the octal literal for 15, and case 1 falls through into
        // default.
        switch (x & 3) {
            case 0:
                steps += 2;
                break;
            case 1:
            case 017:
                // Multiplication binds before the shift, so steps becomes steps * 32.
                steps = steps * 0x10 << 1;
            default:
                assert steps >= 0 : 'c';
        }
        do {
            steps -= 1;
        } while (steps > 100);
        return -steps + (x ^ y);
    }
}

class Util {
    static final boolean STRICT = true;

    static boolean isEven(int n) {
        boolean even = n % 2 == 0;
        // With STRICT true, only even is returned.
        return STRICT ? even : !even || n > 2 * (n / 2);
    }
}
