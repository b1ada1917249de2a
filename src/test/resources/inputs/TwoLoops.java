// One problem per SCC: two loops one after the other.
class TwoLoops {
    static int run(int x, int y) {
        while (x > 0) {
            x = x - 1;
        }
        while (y < 10) {
            y = y + 2;
        }
        return x + y;
    }
}
