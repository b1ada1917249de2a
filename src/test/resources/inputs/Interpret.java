// Static int methods in the form the control-flow stage reads, for the interpretation graph.
class Interpret {

    static int count(int x) {
        while (x > 0) {
            x = x - 1;
        }
        return x;
    }

    static int sum(int n) {
        int r;
        if (n > 0) {
            // Each call adds n to the sum below it: sum(3) = 0 + 1 + 2 + 3 = 6.
            r = sum(n - 1);
            r = r + n;
        } else {
            r = 0;
        }
        return r;
    }

    static int check(int x) {
        assert x > 0;
        return x;
    }

    static int up(int y) {
        // For positive y the loop only grows y, until int overflow makes it negative.
        while (y > 0) {
            y = y + 1;
        }
        return y;
    }

    static int clamp(int x) {
        // Only 5..8 pass, giving 4..1.
        if (x >= 5 && x <= 9 && x != 9) {
            x = 9 - x;
        } else {
            x = 2 * x;
        }
        // Negative values and those of at least 4 become 0: 5 goes to 4 and then 0, and 1 goes to
        // 2 and then 3.
        if (x < 0 || !(x < 4)) {
            x = 0;
        } else {
            x = x + 1;
        }
        return x;
    }
}
