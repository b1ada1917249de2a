// The loop calls a method whose assert can fail; read by JavaToQDPTest with the start term loop(x).
class AssertInCall {
    static int dec(int n) {
        assert n != 5;
        return n - 1;
    }

    static int loop(int x) {
        while (x > 0) {
            x = dec(x);
        }
        return x;
    }
}
