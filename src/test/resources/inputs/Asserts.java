// Asserts with and without a message, read by aprove.Main with the start term check(x).
class Asserts {
    static int check(int x) {
        assert x > 0 : "x must be positive";
        int y = x * 2;
        if (y > 10)
            assert y % 3 != 0 : y;
        assert y != 8;
        return y;
    }
}
