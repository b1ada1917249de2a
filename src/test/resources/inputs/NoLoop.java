// Job 4 of the translation to QDP problems: no loop and no recursion.
class NoLoop {
    static int twice(int n) {
        return n + n;
    }

    static int sum(int a, int b) {
        int c = twice(a);
        return c + b;
    }
}
