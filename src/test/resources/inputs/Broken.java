/**
 * A single static int method, twice, taking an int and returning y * 2.
 */
class Broken {
    static int twice(int x) {
        int y = x +;
        return y * 2;
    }
}
