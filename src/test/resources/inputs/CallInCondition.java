// Job 3 of the translation to QDP problems: the loop's condition uses the result of a call.
class CallInCondition {
    static int half(int n) {
        return n / 2;
    }

    static int loop(int x) {
        while (half(x) > 0) {
            x = x - 1;
        }
        return x;
    }
}
