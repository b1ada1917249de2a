// Job 1 of the translation to QDP problems: a decreasing while loop.
class CountDown {
    static int count(int x) {
        while (x > 0) {
            x = x - 1;
        }
        return x;
    }
}
